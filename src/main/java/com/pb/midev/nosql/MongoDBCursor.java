/*
 * Turns each MongoDB document from the cursor into a feature keyed by the table's attribute
 * definitions, converting geometry values and stringifying non-null string attributes. When an
 * envelope filter is set, documents whose geometry envelope does not overlap the filter's envelope
 * are skipped. nextFeature keeps pulling documents until one passes or the cursor runs out, then
 * returns null.
 */
package com.pb.midev.nosql;

import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.feature.impl.Feature;
import com.mapinfo.midev.geometry.Envelope;
import com.mapinfo.midev.geometry.Geometry;
import com.mapinfo.midev.language.filter.EnvelopeFilter;
import com.mongodb.client.MongoCursor;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bson.Document;

/**
 * Reads a MongoDB cursor one document a feature, with every attribute of the table;
 * with an envelope filter, only the features whose geometry envelope meets it.
 */
final class MongoDBCursor extends AbstractCursor {

    private final MongoCursor<Document> m_cursor;
    private final EnvelopeFilter m_envelopeFilter;

    MongoDBCursor(final NoSQLTable table, final MongoCursor<Document> cursor, final EnvelopeFilter envelopeFilter) {
        super(table);
        m_cursor = cursor;
        m_envelopeFilter = envelopeFilter;
    }

    @Override
    protected IFeature nextFeature() {
        while (m_cursor.hasNext()) {
            Document document = m_cursor.next();
            // Insertion order keeps the feature's attributes in the table's definition order.
            Map<String, Object> values = new LinkedHashMap<>();
            for (AttributeDefinition definition : getAttributeDefinitions()) {
                Object value = document.get(definition.getName());
                if (definition.getDataType() == AttributeType.FEATURE_GEOMETRY) {
                    value = MongoDBTableHandler.toGeometry(value);
                } else if (definition.getDataType() == AttributeType.STRING && value != null) {
                    value = value.toString();
                }
                values.put(definition.getName(), value);
            }
            // A document that fails the filter is dropped, and the loop reads the next one.
            if (m_envelopeFilter == null || meetsEnvelope(values.get(m_envelopeFilter.geometryAttributeName()))) {
                return new Feature(values);
            }
        }
        return null;
    }

    private boolean meetsEnvelope(Object value) {
        // A null or non-geometry value never meets the filter, so such documents are never
        // returned under a filter.
        if (!(value instanceof Geometry geometry)) {
            return false;
        }
        Envelope a = geometry.envelope();
        Envelope b = m_envelopeFilter.envelope();
        // Bounds are inclusive, so touching edges count: x 0..2 against 2..5 passes because 0 <= 5
        // and 2 >= 2.
        return a.minX() <= b.maxX() && a.maxX() >= b.minX() && a.minY() <= b.maxY() && a.maxY() >= b.minY();
    }

    @Override
    public void dispose() {
        m_cursor.close();
        super.dispose();
    }
}
