/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.feature.impl;

import com.mapinfo.midev.feature.IFeature;

import java.util.LinkedHashMap;
import java.util.Map;

/** A feature holding its values by attribute name. */
public final class Feature implements IFeature {

    private final Map<String, Object> m_values;

    public Feature(final Map<String, Object> values) {
        m_values = values;
    }

    @Override
    public boolean isTransient() {
        return false;
    }

    @Override
    public IFeature getCopy() {
        return new Feature(new LinkedHashMap<>(m_values));
    }

    @Override
    public Object getValue(final String attributeName) {
        return m_values.get(attributeName);
    }

    @Override
    public String toString() {
        return m_values.toString();
    }
}
