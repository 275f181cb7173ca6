/*
 * Checks that `NoSQLDataProvider` reuses an open data source for an equal definition and creates a
 * new one after close, and that opening a table without a handler-class property fails with a
 * known message.
 */
package com.pb.midev.nosql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;

public class NoSQLDataProviderTest {

    @Test
    public void dataSourceIsCachedUntilClosed() {
        // Each test uses its own database name so the cached data sources of the two tests stay
        // apart.
        NoSQLDataSource first = NoSQLDataProvider.getInstance().openDataSource(new NoSQLDataSourceDefinition("mongodb://localhost/cached"));
        assertSame(first, NoSQLDataProvider.getInstance().openDataSource(new NoSQLDataSourceDefinition("mongodb://localhost/cached")));

        first.close();
        assertTrue(first.isClosed());
        assertNotSame(first, NoSQLDataProvider.getInstance().openDataSource(new NoSQLDataSourceDefinition("mongodb://localhost/cached")));
    }

    @Test
    public void tableWithoutHandlerClassFails() {
        NoSQLDataSource dataSource = NoSQLDataProvider.getInstance().openDataSource(new NoSQLDataSourceDefinition("mongodb://localhost/nohandler"));
        Properties properties = new Properties();
        properties.setProperty(ITableHandler.PROPERTY_KEY_TABLENAME, "places");
        try {
            dataSource.openTable(new NoSQLTableDefinition(properties));
            fail();
        } catch (RuntimeException e) {
            // The message is checked on the cause, not on the exception that was thrown.
            assertEquals("Error loading handler class - not specified", e.getCause().getMessage());
        }
    }
}
