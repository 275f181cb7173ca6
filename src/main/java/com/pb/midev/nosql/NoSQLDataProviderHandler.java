/*
 * Reads and writes the XML form of NoSQL connections and data source definitions. A connection
 * element carries a name and a connection string. A data source element names its connection and
 * table and may carry a PropertySet of extra name/value pairs. Reading a data source looks up the
 * already-read connection by name and merges the table name, that connection's string and the
 * PropertySet into one Properties object for NoSQLTableDefinition. Each read returns null, and
 * each write returns false, when the element or object is not of this handler's kind.
 */
package com.pb.midev.nosql;

import com.mapinfo.midev.data.IDataSourceDefinition;
import com.mapinfo.midev.mws.Constants;
import com.mapinfo.midev.tabledepot.TableDepot;
import com.mapinfo.midev.xml.mws.Connection;
import com.mapinfo.midev.xml.mws.DataSourceDefinition;
import com.mapinfo.midev.xml.mws.IMWSDataProviderHandler;
import com.mapinfo.midev.xml.read.IXmlReader;
import com.mapinfo.midev.xml.write.IXmlWriter;

import java.io.File;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.collections4.keyvalue.DefaultMapEntry;

public final class NoSQLDataProviderHandler implements IMWSDataProviderHandler {

    @Override
    public DataSourceDefinition readDataSourceDefinition(IXmlReader r, File workingDir, Map<String, Connection> connections, TableDepot tableDepot) {
        if (!r.isStartElement("XDPDataSourceDefinition", Constants.MXP_NAMESPACE)) {
            return null;
        }

        String id = r.getAttribute("id");
        // The id attribute is taken before readStartElement moves past the opening tag.
        r.readStartElement("XDPDataSourceDefinition", Constants.MXP_NAMESPACE);

        String dataSourceName = r.readElementString("DataSourceName", Constants.MXP_NAMESPACE);
        r.readStartElement("ConnectionMember", Constants.MXP_NAMESPACE);

        String connectionName = r.readElementString("ConnectionName", Constants.MXP_NAMESPACE);
        r.readEndElement();

        r.readStartElement("XDPDefined", Constants.MXP_NAMESPACE);
        if (!r.isStartElement("NoSQLDataSourceDefinition", Constants.MXP_NAMESPACE)) {
            return null;
        }

        r.readStartElement("NoSQLDataSourceDefinition", Constants.MXP_NAMESPACE);

        // TableName must come before the optional PropertySet, because the reader consumes
        // elements in document order.
        String tableName = r.readElementString("TableName", Constants.MXP_NAMESPACE);
        // read a properties block as another element
        Properties properties = null;
        if (r.isStartElement("PropertySet", Constants.MXP_NAMESPACE)) {
            properties = readPropertySet(r);
        }

        // These three calls close NoSQLDataSourceDefinition, XDPDefined and
        // XDPDataSourceDefinition, in that order.
        r.readEndElement();

        r.readEndElement();
        r.readEndElement();

        // The named connection must already be in connections and must hold a
        // NoSQLDataSourceDefinition; otherwise the call or cast below throws.
        Connection connection = connections.get(connectionName);
        Properties prop = new Properties();
        prop.put(ITableHandler.PROPERTY_KEY_TABLENAME, tableName);
        String connString = ((NoSQLDataSourceDefinition) connection.getDataSourceDefinition()).getConnectionString();
        prop.put(ITableHandler.PROPERTY_KEY_CONNECTION_STRING, connString);
        // PropertySet entries are added last, so an entry named TableName or ConnectionString
        // replaces the value set above. For example, a PropertySet holding TableName=roads
        // overrides the TableName element.
        if (properties != null) {
            prop.putAll(properties);
        }
        NoSQLTableDefinition tableDefinition = new NoSQLTableDefinition(prop);
        return new DataSourceDefinition(dataSourceName, tableDefinition, connection, id);
    }

    @Override
    public boolean writeDataSourceDefinition(IXmlWriter w, DataSourceDefinition dataSourceDefinition, File workingDir) {
        if (!(dataSourceDefinition.getTableDefinition() instanceof NoSQLTableDefinition)) {
            return false;
        }

        w.writeStartElement("XDPDataSourceDefinition", Constants.MXP_NAMESPACE);
        w.writeAttributeString("id", dataSourceDefinition.getID());

        w.writeElementString("DataSourceName", Constants.MXP_NAMESPACE, dataSourceDefinition.getName());

        w.writeStartElement("ConnectionMember", Constants.MXP_NAMESPACE);
        w.writeElementString("ConnectionName", Constants.MXP_NAMESPACE, dataSourceDefinition.getConnection().getName());
        w.writeEndElement();

        w.writeStartElement("XDPDefined", Constants.MXP_NAMESPACE);
        NoSQLTableDefinition tableDefinition = (NoSQLTableDefinition) dataSourceDefinition.getTableDefinition();

        w.writeStartElement("NoSQLDataSourceDefinition", Constants.MXP_NAMESPACE);
        // getName returns the TableName property, so the name round-trips through this element
        // rather than through the PropertySet.
        w.writeElementString("TableName", Constants.MXP_NAMESPACE, tableDefinition.getName());
        writePropertySet(w, tableDefinition.getProperties());
        w.writeEndElement();

        w.writeEndElement();
        w.writeEndElement();
        return true;
    }

    @Override
    public Connection readConnection(IXmlReader r) {
        if (!r.isStartElement("XDPConnection", Constants.MXP_NAMESPACE)) {
            return null;
        }

        r.readStartElement("XDPConnection", Constants.MXP_NAMESPACE);

        String connectionName = r.readElementString("ConnectionName", Constants.MXP_NAMESPACE);

        if (!r.isStartElement("NoSQLConnection", Constants.MXP_NAMESPACE)) {
            return null;
        }

        r.readStartElement("NoSQLConnection", Constants.MXP_NAMESPACE);

        String connectionString = r.readElementString("ConnectionString", Constants.MXP_NAMESPACE);

        r.readEndElement();
        r.readEndElement();

        // An empty connection string makes this constructor throw IllegalArgumentException.
        IDataSourceDefinition dataSourceDefinition = new NoSQLDataSourceDefinition(connectionString);

        return new Connection(connectionName, dataSourceDefinition);
    }

    static Properties readPropertySet(IXmlReader r) {
        Properties properties = new Properties();
        r.readStartElement("PropertySet", Constants.MXP_NAMESPACE);

        // Reads consecutive Property siblings; when a name repeats, the last value wins.
        while (r.isStartElement("Property", Constants.MXP_NAMESPACE)) {
            Map.Entry<String, String> property = readProperty(r);
            properties.put(property.getKey(), property.getValue());
        }

        r.readEndElement();
        return properties;
    }

    // the properties that readDataSourceDefinition takes from the PropertySet
    static void writePropertySet(IXmlWriter w, Properties properties) {
        w.writeStartElement("PropertySet", Constants.MXP_NAMESPACE);
        for (String name : properties.stringPropertyNames()) {
            // Leaves out the two keys that reading rebuilds from the TableName element and from
            // the connection, so that those two remain their only source.
            if (!name.equals(ITableHandler.PROPERTY_KEY_TABLENAME) && !name.equals(ITableHandler.PROPERTY_KEY_CONNECTION_STRING)) {
                w.writeStartElement("Property", Constants.MXP_NAMESPACE);
                w.writeAttributeString("name", name);
                w.writeAttributeString("value", properties.getProperty(name));
                w.writeEndElement();
            }
        }
        w.writeEndElement();
    }

    static Map.Entry<String, String> readProperty(IXmlReader r) {
        String name = r.getAttribute("name");
        String value = r.getAttribute("value");
        // Both values come from attributes, so skip moves the reader past the whole Property
        // element to the next sibling.
        r.skip();
        return new DefaultMapEntry(name, value);
    }

    @Override
    public boolean writeConnection(IXmlWriter w, Connection connection) {
        // Writes nothing for connections whose definition belongs to another provider.
        if (!(connection.getDataSourceDefinition() instanceof NoSQLDataSourceDefinition)) {
            return false;
        }

        w.writeStartElement("XDPConnection", Constants.MXP_NAMESPACE);

        w.writeElementString("ConnectionName", Constants.MXP_NAMESPACE, connection.getName());
        w.writeStartElement("NoSQLConnection", Constants.MXP_NAMESPACE);
        w.writeElementString("ConnectionString", Constants.MXP_NAMESPACE, ((NoSQLDataSourceDefinition) connection.getDataSourceDefinition()).getConnectionString());
        w.writeEndElement();
        w.writeEndElement();
        return true;
    }

}
