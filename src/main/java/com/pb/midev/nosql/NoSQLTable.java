/*
 * A read-only table that delegates data access to a pluggable ITableHandler named in the
 * definition's TableHandlerClass property. The constructor instantiates and initialises the
 * handler, then asks it once for the metadata, which this object serves from then on. Searches
 * pass this table to the handler, and the handler builds the cursor. Every write or listener
 * method throws UnsupportedOperationException. Once the table is closed, all methods except close
 * and isClosed throw IllegalStateException. Closing unregisters the table from its data source and
 * then closes the handler.
 */
package com.pb.midev.nosql;

import com.mapinfo.midev.data.CursorProperties;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.data.IDataSourceTable;
import com.mapinfo.midev.data.IDataSourceTableListener;
import com.mapinfo.midev.data.ITableMetadata;
import com.mapinfo.midev.data.LegendMetadata;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.IFeatureCollection;
import com.mapinfo.midev.feature.IFeatureIterator;
import com.mapinfo.midev.feature.IKey;
import com.mapinfo.midev.geometry.Envelope;
import com.mapinfo.midev.language.ISearch;
import com.mapinfo.midev.language.filter.FilterSearch;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NoSQLTable implements IDataSourceTable {

    private final static Logger LOGGER = LoggerFactory.getLogger(NoSQLTable.class);

    private final NoSQLTableDefinition m_definition;
    private final NoSQLDataSource m_dataSource;
    private final ITableMetadata m_tableMetadata;
    private boolean m_closed;
    private ITableHandler m_handler;

    /**
     * The handler class is loaded through this class's class loader and needs an accessible
     * no-argument constructor. In init it receives the full definition properties, including
     * TableName and ConnectionString.
     */
    NoSQLTable(final NoSQLTableDefinition definition, final NoSQLDataSource dataSource) throws NoSQLDataProviderException {
        m_definition = definition;
        m_dataSource = dataSource;

        String handlerClassName = definition.getProperties().getProperty(ITableHandler.PROPERTY_KEY_HANDLER_CLASS);
        if (handlerClassName != null) {
            try {
                Class handlerClass = NoSQLTable.class.getClassLoader().loadClass(handlerClassName);
                m_handler = (ITableHandler) handlerClass.newInstance();
                m_handler.init(definition.getProperties());
            } catch (Exception ex) {
                LOGGER.error("Error loading handler class ", ex);
                throw new NoSQLDataProviderException("Error loading handler class " + handlerClassName + " - " + ex.getMessage(), ex);
            }
        } else {
            // A definition without TableHandlerClass cannot be opened.
            throw new NoSQLDataProviderException("Error loading handler class - not specified");
        }

        // Fetched once here and returned by getMetadata for the rest of the table's life.
        m_tableMetadata = m_handler.getTableMetadata();
        m_closed = false;

    }

    @Override
    public NoSQLTableDefinition getDefinition() {
        assertNotClosed();
        return m_definition;
    }

    @Override
    public NoSQLDataSource getDataSource() {
        assertNotClosed();
        return m_dataSource;
    }

    @Override
    public ITableMetadata getMetadata() {
        assertNotClosed();
        return m_tableMetadata;
    }

    @Override
    public ICursor search(final ISearch search) {
        // Passes null cursor properties, whereas iterator passes an empty map, so handlers receive
        // both forms.
        return search(search, null);
    }

    @Override
    public ICursor search(final ISearch search, final Map<CursorProperties, Object> cursorProperties) {
        LOGGER.debug("NoSQLTable#search(ISearch, Map)");
        assertNotClosed();

        // The handler receives this table so that its cursor can read the table's metadata, as
        // AbstractCursor's constructor does.
        return m_handler.search(this, search, cursorProperties);
    }

    @Override
    public boolean isTransient() {
        assertNotClosed();
        return false;
    }

    @Override
    public boolean isReadOnly() {
        assertNotClosed();
        // Reported as read-only to match the mutators below, all of which throw.
        return true;
    }

    @Override
    public IFeatureIterator iterator() {
        assertNotClosed();

        // Requests all attributes through a FilterSearch of "*" and returns the resulting cursor
        // as the iterator.
        FilterSearch filterSearch = new FilterSearch(new String[]{"*"});
        return search(filterSearch, Collections.<CursorProperties, Object>emptyMap());
    }

    @Override
    public void close() {
        if (!m_closed) {
            // tableClosing calls getDefinition, which asserts the table is open, so m_closed is
            // set only after the data source and the handler are done.
            m_dataSource.tableClosing(this);
            m_handler.close();
            m_closed = true;
        }
    }

    @Override
    public boolean isClosed() {
        return m_closed;
    }

    @Override
    public void clear() {
        assertNotClosed();
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeAll(final IFeatureCollection features) {
        assertNotClosed();
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove(final IFeature feature) {
        assertNotClosed();
        throw new UnsupportedOperationException();
    }

    @Override
    public void addAll(final IFeatureCollection features) {
        assertNotClosed();
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(final IFeature feature) {
        assertNotClosed();
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(final IDataSourceTableListener listener) {
        assertNotClosed();
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove(final IDataSourceTableListener listener) {
        assertNotClosed();
        throw new UnsupportedOperationException();
    }

    @Override
    public LegendMetadata getLegendMetadata(final String descriptionColumn, final Envelope view) {
        assertNotClosed();
        throw new UnsupportedOperationException();
    }

    @Override
    public IKey insert(final IFeature feature) {
        assertNotClosed();
        throw new UnsupportedOperationException();
    }

    @Override
    public List<IKey> insert(final IFeatureCollection featureCollection) {
        assertNotClosed();
        throw new UnsupportedOperationException();
    }

    @Override
    public List<IKey> insert(final IFeatureCollection featureCollection, final int commitInterval) {
        assertNotClosed();
        throw new UnsupportedOperationException();
    }

    private void assertNotClosed() {
        if (m_closed) {
            throw new IllegalStateException("Table has been closed.");
        }
    }

}
