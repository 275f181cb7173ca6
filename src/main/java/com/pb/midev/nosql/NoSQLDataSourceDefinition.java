/*
 * Identifies a NoSQL connection by its connection string alone. Equality and hash use only that
 * string, which makes this definition the key of the provider's data source cache.
 */
package com.pb.midev.nosql;

import com.mapinfo.midev.data.IDataSourceDefinition;

public final class NoSQLDataSourceDefinition implements IDataSourceDefinition {

    private final String m_connectionString;

    @Override
    public NoSQLDataProvider getDataProvider() {
        return NoSQLDataProvider.getInstance();
    }

    public NoSQLDataSourceDefinition(final String connectionString) {
        // Both null and the empty string are rejected, so equals and hashCode never meet a null
        // string.
        if ((connectionString == null) || "".equals(connectionString)) {
            throw new IllegalArgumentException("Specified connectionString cannot be null or empty: " + connectionString);
        }

        m_connectionString = connectionString;
    }

    public String getConnectionString() {
        return m_connectionString;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        final NoSQLDataSourceDefinition that = (NoSQLDataSourceDefinition) o;

        if (!m_connectionString.equals(that.m_connectionString)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return m_connectionString.hashCode();
    }

}
