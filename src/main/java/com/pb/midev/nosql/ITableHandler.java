package com.pb.midev.nosql;

import com.mapinfo.midev.data.CursorProperties;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.language.ISearch;

import java.util.Map;
import java.util.Properties;

/**
 * Backend for one table. NoSQLTable loads the class named by TableHandlerClass through its
 * no-argument constructor, calls init, then reads the metadata once.
 */
public interface ITableHandler {

    String PROPERTY_KEY_CONNECTION_STRING = "ConnectionString";
    String PROPERTY_KEY_TABLENAME = "TableName";
    String PROPERTY_KEY_HANDLER_CLASS = "TableHandlerClass";


    /**
     * Configure the handler class.
     * @param properties the table definition properties
     */
    void init(Properties properties) ;

    NoSQLTableMetadata getTableMetadata();

    ICursor search(NoSQLTable table, ISearch search, Map<CursorProperties, Object> cursorProperties);

    /**
     * Release what init took; called when the table closes.
     */
    default void close() {
    }
}
