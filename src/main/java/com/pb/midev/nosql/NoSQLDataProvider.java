/*
 * A single shared provider hands out NoSQLDataSource instances and caches one per definition.
 * Definitions compare by connection string alone, so opening twice with the same string returns
 * the same data source. The entry stays until that data source closes and calls dataSourceClosing
 * to drop it.
 */
package com.pb.midev.nosql;

import com.mapinfo.midev.data.IDataProvider;
import com.mapinfo.midev.data.IDataSourceDefinition;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NoSQLDataProvider implements IDataProvider {

    private final static Logger LOGGER = LoggerFactory.getLogger(NoSQLDataProvider.class);

    private static NoSQLDataProvider INSTANCE = null;
    /**
     * Key equality is that of NoSQLDataSourceDefinition, connection string only; access is guarded
     * by synchronizing on the map itself.
     */
    private final Map<NoSQLDataSourceDefinition, NoSQLDataSource> DATA_SOURCES = new HashMap<>();

    private NoSQLDataProvider() {

    }

    public static NoSQLDataProvider getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NoSQLDataProvider();
        }

        return INSTANCE;
    }

    @Override
    public NoSQLDataSource openDataSource(IDataSourceDefinition dataSourceDefinition) {
        LOGGER.debug("Opening NoSQLDataSource: {}", dataSourceDefinition);
        NoSQLDataSourceDefinition noSQLDataSourceDefinition = toNoSQLDataSourceDefinition(dataSourceDefinition);
        NoSQLDataSource dataSource;
        synchronized (DATA_SOURCES) {
            dataSource = DATA_SOURCES.get(noSQLDataSourceDefinition);
            if (dataSource == null) {
                LOGGER.debug("NoSQLDataSource not found in cache. Creating from scratch.");
                dataSource = new NoSQLDataSource(noSQLDataSourceDefinition);
                DATA_SOURCES.put(noSQLDataSourceDefinition, dataSource);
            }
        }

        return dataSource;
    }

    private NoSQLDataSourceDefinition toNoSQLDataSourceDefinition(IDataSourceDefinition dataSourceDefinition) {
        if (dataSourceDefinition == null) {
            throw new IllegalArgumentException("Specified dataSourceDefinition cannot be null.");
        }

        // Any other definition type fails here with ClassCastException.
        return (NoSQLDataSourceDefinition) dataSourceDefinition;
    }

    void dataSourceClosing(NoSQLDataSource datasource) {
        LOGGER.debug("Closing datasource: {}", datasource);
        synchronized (DATA_SOURCES) {
            // Removing the entry makes the next openDataSource for this connection string build a
            // fresh data source.
            DATA_SOURCES.remove(datasource.getDefinition());
        }
    }

}
