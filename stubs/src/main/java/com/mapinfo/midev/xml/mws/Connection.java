/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.xml.mws;

import com.mapinfo.midev.data.IDataSourceDefinition;

/** A named connection of the MWS XML. */
public final class Connection {

    private final String m_name;
    private final IDataSourceDefinition m_dataSourceDefinition;

    public Connection(final String name, final IDataSourceDefinition dataSourceDefinition) {
        m_name = name;
        m_dataSourceDefinition = dataSourceDefinition;
    }

    public String getName() {
        return m_name;
    }

    public IDataSourceDefinition getDataSourceDefinition() {
        return m_dataSourceDefinition;
    }
}
