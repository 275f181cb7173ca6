/*
 * Holds the tables opened against one NoSQL connection. Each NoSQLTable is created on the first
 * request and returned from the cache for any equal definition after that. Opening, iterating and
 * closing all synchronize on one lock object. Closing the data source closes every table, each of
 * which removes itself from the map through tableClosing, and then asks the provider to drop this
 * data source from its cache.
 */
package com.pb.midev.nosql;

import com.mapinfo.midev.data.IDataSource;
import com.mapinfo.midev.data.IDataSourceDefinition;
import com.mapinfo.midev.data.IDataSourceTable;
import com.mapinfo.midev.data.ITableDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NoSQLDataSource implements IDataSource {

    private final static Logger LOGGER = LoggerFactory.getLogger(NoSQLDataSource.class);

    private final NoSQLDataSourceDefinition m_dataSourceDefinition;
    /**
     * Keyed by table definition equality, which compares the name and all properties; a table's
     * entry is removed when that table closes.
     */
    private final Map<NoSQLTableDefinition, NoSQLTable> m_tables;
    private boolean m_isClosed;

    private final Object m_lockObject = new Object();

    NoSQLDataSource(final NoSQLDataSourceDefinition dataSourceDefinition) {
        m_dataSourceDefinition = dataSourceDefinition;
        m_tables = new HashMap<NoSQLTableDefinition, NoSQLTable>();
    }

    @Override
    public IDataSourceDefinition getDefinition() {
        assertNotClosed();
        return m_dataSourceDefinition;
    }

    @Override
    public void close() {
        synchronized(m_lockObject) {
            if(!m_isClosed) {
                LOGGER.debug("Closing NoSQLDataSource: {}", this);
                // Iterates over a copy because each table.close calls back into tableClosing,
                // which removes entries from m_tables during the loop.
                List<NoSQLTable> tables = new ArrayList<NoSQLTable>(m_tables.values());
                for(NoSQLTable table : tables) {
                    try {
                        table.close();
                    } catch(Throwable ignored) {
                    }
                }

                m_tables.clear();

                // Must run before m_isClosed is set, because dataSourceClosing calls
                // getDefinition, and that throws once the source is closed.
                NoSQLDataProvider.getInstance().dataSourceClosing(this);

                m_isClosed = true;
            }
        }
    }

    @Override
    public boolean isClosed() {
        return m_isClosed;
    }

    @Override
    public NoSQLTable openTable(final ITableDefinition tableDefinition) {
        LOGGER.debug("Opening table: {}", tableDefinition);
        NoSQLTable table;
        synchronized(m_lockObject) {
            assertNotClosed();

            final NoSQLTableDefinition noSQLTableDefinition = castToNoSQLTableDefinition(tableDefinition);
            table = m_tables.get(noSQLTableDefinition);
            if(table == null) {

                LOGGER.debug("Table not in cache so opening.");
                try {
                    table = new NoSQLTable(noSQLTableDefinition, this);
                } catch(Exception e) {
                    // Constructor failures, such as a missing or unloadable handler class, surface
                    // as an unchecked RuntimeException that wraps the cause.
                    throw new RuntimeException(e);
                }

                m_tables.put(noSQLTableDefinition, table);
            }
        }
        return table;
    }

    @Override
    public Iterator<IDataSourceTable> iterator() {
        synchronized(m_lockObject) {
            assertNotClosed();

            // Returns a snapshot, so tables opened or closed later do not affect an iteration
            // already in progress, and the iterator's remove is refused.
            return Collections.<IDataSourceTable>unmodifiableCollection(new ArrayList<IDataSourceTable>(m_tables.values())).iterator();
        }
    }

    private void assertNotClosed() {
        if(m_isClosed) {
            throw new IllegalStateException("NoSQLDataSource is closed.");
        }
    }

    private NoSQLTableDefinition castToNoSQLTableDefinition(final ITableDefinition tableDefinition) {
        return (NoSQLTableDefinition) tableDefinition;
    }

    void tableClosing(final NoSQLTable noSQLTable) {
        LOGGER.debug("Table closing: {}", noSQLTable.getDefinition().getName());

        m_tables.remove(noSQLTable.getDefinition());
    }

}
