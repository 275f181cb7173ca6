/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.data;

import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.IFeatureCollection;
import com.mapinfo.midev.feature.IFeatureIterator;
import com.mapinfo.midev.feature.IKey;
import com.mapinfo.midev.geometry.Envelope;
import com.mapinfo.midev.language.ISearch;

import java.util.List;
import java.util.Map;

public interface IDataSourceTable {

    ITableDefinition getDefinition();

    IDataSource getDataSource();

    ITableMetadata getMetadata();

    ICursor search(ISearch search);

    ICursor search(ISearch search, Map<CursorProperties, Object> cursorProperties);

    boolean isTransient();

    boolean isReadOnly();

    IFeatureIterator iterator();

    void close();

    boolean isClosed();

    void clear();

    void removeAll(IFeatureCollection features);

    void remove(IFeature feature);

    void addAll(IFeatureCollection features);

    void add(IFeature feature);

    void add(IDataSourceTableListener listener);

    void remove(IDataSourceTableListener listener);

    LegendMetadata getLegendMetadata(String descriptionColumn, Envelope view);

    IKey insert(IFeature feature);

    List<IKey> insert(IFeatureCollection featureCollection);

    List<IKey> insert(IFeatureCollection featureCollection, int commitInterval);
}
