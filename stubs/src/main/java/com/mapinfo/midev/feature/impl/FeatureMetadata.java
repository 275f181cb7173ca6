/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.feature.impl;

import com.mapinfo.midev.feature.IFeatureMetadata;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;

public final class FeatureMetadata implements IFeatureMetadata {

    private final AttributeDefinitionCollection m_attributeDefinitions;

    public FeatureMetadata(final AttributeDefinitionCollection attributeDefinitions) {
        m_attributeDefinitions = attributeDefinitions;
    }

    @Override
    public AttributeDefinitionCollection getAttributeDefinitions() {
        return m_attributeDefinitions;
    }
}
