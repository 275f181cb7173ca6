/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.feature;

public final class AttributeDefinition {

    private final String m_name;
    private final AttributeType m_dataType;

    public AttributeDefinition(final String name, final AttributeType dataType) {
        m_name = name;
        m_dataType = dataType;
    }

    public String getName() {
        return m_name;
    }

    public AttributeType getDataType() {
        return m_dataType;
    }
}
