/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.xml.mws;

import com.mapinfo.midev.data.ITableDefinition;

/** A named table of the MWS XML: its table definition on a named connection. */
public final class DataSourceDefinition {

    private final String m_name;
    private final ITableDefinition m_tableDefinition;
    private final Connection m_connection;
    private final String m_id;

    public DataSourceDefinition(final String name, final ITableDefinition tableDefinition, final Connection connection, final String id) {
        m_name = name;
        m_tableDefinition = tableDefinition;
        m_connection = connection;
        m_id = id;
    }

    public String getName() {
        return m_name;
    }

    public ITableDefinition getTableDefinition() {
        return m_tableDefinition;
    }

    public Connection getConnection() {
        return m_connection;
    }

    public String getID() {
        return m_id;
    }
}
