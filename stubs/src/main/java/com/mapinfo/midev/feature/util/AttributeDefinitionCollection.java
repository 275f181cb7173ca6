/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.feature.util;

import com.mapinfo.midev.feature.AttributeDefinition;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AttributeDefinitionCollection implements Iterable<AttributeDefinition> {

    private final Map<String, AttributeDefinition> m_definitions = new LinkedHashMap<>();

    public void add(final AttributeDefinition definition) {
        m_definitions.put(definition.getName(), definition);
    }

    public boolean contains(final String name) {
        return m_definitions.containsKey(name);
    }

    public AttributeDefinition get(final String name) {
        return m_definitions.get(name);
    }

    @Override
    public Iterator<AttributeDefinition> iterator() {
        return m_definitions.values().iterator();
    }
}
