/*
 * Describes one NoSQL table by a Properties set whose TableName entry gives its name; the same
 * properties are passed to the table handler. Equality covers the name and every property, so a
 * definition serves as the key of a data source's table cache.
 */
package com.pb.midev.nosql;

import com.mapinfo.midev.data.IDataProvider;
import com.mapinfo.midev.data.ITableDefinition;

import java.util.Properties;

public final class NoSQLTableDefinition implements ITableDefinition {

    private final String m_tableName;
    private final Properties m_properties;

    public NoSQLTableDefinition(final Properties properties) {

        // Holds the given Properties object itself, which getProperties also returns. It must not
        // be changed while the definition is used as a map key, because equality and hash depend
        // on it.
        m_properties = properties;
        final String tableName = properties.getProperty(ITableHandler.PROPERTY_KEY_TABLENAME);
        if ((tableName == null) || "".equals(tableName)) {
            throw new IllegalArgumentException("Specified tableName cannot be null or empty: " + tableName);
        }

        m_tableName = tableName;
    }

    @Override
    public IDataProvider getDataProvider() {
        return NoSQLDataProvider.getInstance();
    }

    @Override
    public String getName() {
        return m_tableName;
    }
    
    public Properties getProperties() {
    	return m_properties;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final NoSQLTableDefinition that = (NoSQLTableDefinition) o;

        if (!m_tableName.equals(that.m_tableName)) {
            return false;
        }
        if (!m_properties.equals(that.m_properties)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        result = m_tableName.hashCode();
        // The returned hash is 31 plus the properties' hash; equal definitions have equal
        // properties, so they hash alike.
        result = 31 + m_properties.hashCode();
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("NoSQLTableDefinition{");
        sb.append("m_tableName='").append(m_tableName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
