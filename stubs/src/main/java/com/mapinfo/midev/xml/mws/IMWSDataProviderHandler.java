/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.xml.mws;

import com.mapinfo.midev.tabledepot.TableDepot;
import com.mapinfo.midev.xml.read.IXmlReader;
import com.mapinfo.midev.xml.write.IXmlWriter;

import java.io.File;
import java.util.Map;

/** Reads and writes a data provider's named connections and named tables in MWS XML. */
public interface IMWSDataProviderHandler {

    DataSourceDefinition readDataSourceDefinition(IXmlReader r, File workingDir, Map<String, Connection> connections, TableDepot tableDepot);

    boolean writeDataSourceDefinition(IXmlWriter w, DataSourceDefinition dataSourceDefinition, File workingDir);

    Connection readConnection(IXmlReader r);

    boolean writeConnection(IXmlWriter w, Connection connection);
}
