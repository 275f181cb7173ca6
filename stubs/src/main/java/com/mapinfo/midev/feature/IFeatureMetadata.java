/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.feature;

import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;

public interface IFeatureMetadata {

    AttributeDefinitionCollection getAttributeDefinitions();
}
