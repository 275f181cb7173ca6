/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.data;

import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.IFeatureIterator;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;

public interface ICursor extends IFeatureIterator {

    AttributeDefinitionCollection getAttributeDefinitions();

    boolean isScrollable();

    boolean hasPrevious();

    IFeature previous();

    boolean isRewindable();

    void rewind();

    void dispose();

    boolean isDisposed();

    boolean isTransient();
}
