/*
 * Adapts a pull-style source of features to the forward-only ICursor contract. A subclass supplies
 * features one at a time through nextFeature, and the base class keeps one feature read ahead so
 * hasNext can answer without consuming it. The look-ahead is filled lazily on the first hasNext or
 * next call, and each next hands out the held feature and then reads the following one. Scrolling,
 * rewinding and removal are refused, and after dispose every method except
 * getAttributeDefinitions, dispose and isDisposed throws IllegalStateException.
 */
package com.pb.midev.nosql;

import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.IFeatureMetadata;
import com.mapinfo.midev.feature.impl.FeatureMetadata;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;

public abstract class AbstractCursor implements ICursor
{

    private final IFeatureMetadata m_featureMetadata;

    private IFeature m_nextFeature;
    private boolean m_isDisposed;

    public AbstractCursor(final NoSQLTable table)
    {
        // The cursor builds its own metadata from the table's attribute definitions;
        // table.getMetadata() throws IllegalStateException if the table is already closed.
        m_featureMetadata = new FeatureMetadata(table.getMetadata().getAttributeDefinitions());
        m_isDisposed = false;
    }

    @Override
    public AttributeDefinitionCollection getAttributeDefinitions()
    {
        return m_featureMetadata.getAttributeDefinitions();
    }

    @Override
    public boolean isScrollable()
    {
        assertNotDisposed();
        return false;
    }

    @Override
    public boolean hasPrevious()
    {
        assertNotDisposed();
        return false;
    }

    @Override
    public IFeature previous()
    {
        assertNotDisposed();
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isRewindable()
    {
        assertNotDisposed();
        return false;
    }

    @Override
    public void rewind()
    {
        assertNotDisposed();
        throw new UnsupportedOperationException();
    }

    /**
     * Shared by hasNext and next so the first feature is read exactly once, whichever of them is
     * called first.
     */
    private boolean m_initNextFeature = false;

    @Override
    public IFeature next()
    {
        assertNotDisposed();

        if (!m_initNextFeature)
        {
            _next();
            m_initNextFeature = true;
        }

        // With no feature held the cursor is exhausted, so next throws IllegalStateException
        // instead of returning null.
        assertHasNext();

        IFeature nextFeature = m_nextFeature;
        _next();

        return nextFeature;
    }

    @Override
    public void dispose()
    {
        if (!m_isDisposed)
        {
            m_nextFeature = null;

            m_isDisposed = true;
        }
    }

    @Override
    public boolean isDisposed()
    {
        return m_isDisposed;
    }

    @Override
    public boolean isTransient()
    {
        assertNotDisposed();
        return false;
    }

    /**
     * Must return null once no features remain; null is the only end marker the look-ahead
     * recognises.
     */
    protected abstract IFeature nextFeature();

    @Override
    public boolean hasNext()
    {
        assertNotDisposed();

        if (!m_initNextFeature)
        {
            _next();
            m_initNextFeature = true;
        }
        return m_nextFeature != null;
    }

    @Override
    public void remove()
    {
        assertNotDisposed();
        throw new UnsupportedOperationException();
    }

    private void _next()
    {
        IFeature feature = nextFeature();

        // A feature that reports itself transient is held as a copy from getCopy rather than as
        // the instance nextFeature returned.
        if (feature != null && feature.isTransient())
        {
            m_nextFeature = feature.getCopy();
        }
        else
        {
            m_nextFeature = feature;
        }
    }

    private void assertHasNext()
    {
        if (m_nextFeature == null)
        {
            throw new IllegalStateException("ICursor exhausted.");
        }
    }

    private void assertNotDisposed()
    {
        if (m_isDisposed)
        {
            throw new IllegalStateException("Unable to get an IFeature from an ICursor that has been disposed.");
        }
    }
}
