/*
 * Checks the XML data-provider handler found through `ServiceLoader`: it reads connection and
 * data-source definition XML, writes it back, and rereads the output to confirm a round trip. It
 * also checks that empty connection strings and empty table names are refused, and that
 * connections of another provider are not written.
 */
package com.pb.midev.nosql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mapinfo.midev.tabledepot.TableDepot;
import com.mapinfo.midev.xml.mws.Connection;
import com.mapinfo.midev.xml.mws.DataSourceDefinition;
import com.mapinfo.midev.xml.mws.IMWSDataProviderHandler;
import com.mapinfo.midev.xml.read.StaxXmlReader;
import com.mapinfo.midev.xml.write.StaxXmlWriter;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;

import org.junit.Test;

public class NoSQLDataProviderHandlerTest {

    /**
     * The `%s` takes the connection string; in `TABLE` it takes the table name, and the table's
     * `ConnectionMember` refers to the connection by the name `mongo`.
     */
    private static final String CONNECTION = "<XDPConnection xmlns='http://www.mapinfo.com/mxp'><ConnectionName>mongo</ConnectionName>"
            + "<NoSQLConnection><ConnectionString>%s</ConnectionString></NoSQLConnection></XDPConnection>";
    private static final String TABLE = "<XDPDataSourceDefinition xmlns='http://www.mapinfo.com/mxp' id='t1'><DataSourceName>Places</DataSourceName>"
            + "<ConnectionMember><ConnectionName>mongo</ConnectionName></ConnectionMember><XDPDefined><NoSQLDataSourceDefinition>"
            + "<TableName>%s</TableName><PropertySet><Property name='TableHandlerClass' value='com.pb.midev.nosql.MongoDBTableHandler'/>"
            + "<Property name='Extra' value='x'/></PropertySet></NoSQLDataSourceDefinition></XDPDefined></XDPDataSourceDefinition>";

    /**
     * Uses the first registered handler; the casts below assume it is the NoSQL one.
     */
    private final IMWSDataProviderHandler m_handler = ServiceLoader.load(IMWSDataProviderHandler.class).iterator().next();

    private Connection readConnection(String xml) {
        return m_handler.readConnection(new StaxXmlReader(new StringReader(xml)));
    }

    private DataSourceDefinition readTable(String xml) {
        Connection connection = readConnection(String.format(CONNECTION, "mongodb://127.0.0.1:27017/demo"));
        // The map supplies the connection named `mongo`, which the table definition's
        // `ConnectionMember` resolves by name.
        return m_handler.readDataSourceDefinition(new StaxXmlReader(new StringReader(xml)), null, Map.of("mongo", connection), new TableDepot());
    }

    @Test
    public void connectionIsReadAndWrittenBack() {
        Connection connection = readConnection(String.format(CONNECTION, "mongodb://127.0.0.1:27017/demo"));
        StringWriter out = new StringWriter();
        StaxXmlWriter w = new StaxXmlWriter(out);
        assertTrue(m_handler.writeConnection(w, connection));
        w.flush();

        Connection again = readConnection(out.toString());
        assertEquals("mongo", again.getName());
        assertEquals("mongodb://127.0.0.1:27017/demo", ((NoSQLDataSourceDefinition) again.getDataSourceDefinition()).getConnectionString());
    }

    @Test
    public void namedTableKeepsItsPropertySet() {
        DataSourceDefinition definition = readTable(String.format(TABLE, "places"));
        Properties expected = new Properties();
        expected.setProperty("TableName", "places");
        expected.setProperty("ConnectionString", "mongodb://127.0.0.1:27017/demo");
        expected.setProperty("TableHandlerClass", "com.pb.midev.nosql.MongoDBTableHandler");
        expected.setProperty("Extra", "x");
        // The table properties combine the `TableName` element, the connection string taken from
        // the referenced connection, and every listed `Property`, including `Extra`, which the
        // handler does not use.
        assertEquals(expected, ((NoSQLTableDefinition) definition.getTableDefinition()).getProperties());

        StringWriter out = new StringWriter();
        StaxXmlWriter w = new StaxXmlWriter(out);
        assertTrue(m_handler.writeDataSourceDefinition(w, definition, null));
        w.flush();
        assertTrue(out.toString().contains("<PropertySet>"));

        // Rereading the written XML must give back the same name, id and table definition.
        DataSourceDefinition again = readTable(out.toString());
        assertEquals("Places", again.getName());
        assertEquals("t1", again.getID());
        assertEquals(definition.getTableDefinition(), again.getTableDefinition());
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyConnectionStringIsRefused() {
        // The empty string is placed inside the `ConnectionString` element.
        readConnection(String.format(CONNECTION, ""));
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyTableNameIsRefused() {
        readTable(String.format(TABLE, ""));
    }

    @Test
    public void connectionOfAnotherProviderIsNotWritten() {
        // A connection whose lambda returns null, rather than a NoSQL definition, makes
        // `writeConnection` return false.
        assertFalse(m_handler.writeConnection(new StaxXmlWriter(new StringWriter()), new Connection("other", () -> null)));
    }
}
