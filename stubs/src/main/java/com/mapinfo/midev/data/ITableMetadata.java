/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.data;

import com.mapinfo.midev.feature.PrimaryKeyMetadata;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;
import com.mapinfo.midev.geometry.Envelope;
import com.mapinfo.midev.geometry.GeometryType;
import com.mapinfo.midev.io.CharSet;
import com.mapinfo.midev.language.ILanguage;
import com.mapinfo.midev.language.ILanguageCapabilities;
import com.mapinfo.midev.metadata.Metadata;
import com.mapinfo.midev.type.MVL;

import java.util.Collection;
import java.util.Map;

public interface ITableMetadata {

    Map<ILanguage, ILanguageCapabilities> getSupportedLanguages();

    Map<CursorProperties, Object> getSupportedCursorProperties();

    boolean isIndexed(String attributeName);

    CharSet getCharSet(String attributeName);

    void setDefaultView(String geometryAttributeName, Envelope view);

    boolean isReadOnly();

    Collection<String> getNames();

    String getDescription();

    boolean isCountKnown();

    long getCount();

    Envelope getEnvelope(String geometryAttributeName);

    Envelope getDefaultView(String geometryAttributeName);

    boolean isPredominantGeometryTypeKnown(String geometryAttributeName);

    GeometryType getPredominantGeometryType(String geometryAttributeName);

    MVL hasPointGeometries(String geometryAttributeName);

    MVL hasLineGeometries(String geometryAttributeName);

    MVL hasAreaGeometries(String geometryAttributeName);

    MVL hasTextGeometries(String geometryAttributeName);

    boolean supportsAdd();

    boolean supportsRemove();

    Metadata getMetadata();

    AttributeDefinitionCollection getAttributeDefinitions();

    PrimaryKeyMetadata getPrimaryKeyMetadata();
}
