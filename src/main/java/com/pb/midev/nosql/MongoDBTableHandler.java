/*
 * Exposes one MongoDB collection as a table. `init` opens a client from the connection string and
 * binds the database named in its path and the collection named by the table-name property.
 * `getTableMetadata` scans every document to infer column types and one envelope per geometry
 * field. `search` turns the filter into a MongoDB query and wraps the resulting iterator in a
 * `MongoDBCursor`; a top-level envelope filter is the exception, where all documents are fetched
 * and the filter is handed to the cursor. `init` must run first, because every other method uses
 * the client and collection it sets, and `close` releases the client.
 */
package com.pb.midev.nosql;

import com.mapinfo.midev.data.CursorProperties;
import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;
import com.mapinfo.midev.geometry.Envelope;
import com.mapinfo.midev.geometry.Geometry;
import com.mapinfo.midev.geometry.GeometryType;
import com.mapinfo.midev.language.ISearch;
import com.mapinfo.midev.language.filter.AttributeFilter;
import com.mapinfo.midev.language.filter.EnvelopeFilter;
import com.mapinfo.midev.language.filter.Filter;
import com.mapinfo.midev.language.filter.FilterSearch;
import com.mapinfo.midev.language.filter.LogicalFilter;
import com.mongodb.ConnectionString;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.bson.types.ObjectId;

/**
 * Table handler for a MongoDB collection: ConnectionString is a MongoDB connection string
 * whose path names the database, TableName the collection.
 */
public final class MongoDBTableHandler implements ITableHandler {

    /**
     * Maps the Java class of a decoded field value to a column type; a value of any other class,
     * such as a list or a nested document that is not GeoJSON geometry, gives that field no type.
     */
    private static final Map<Class<?>, AttributeType> VALUE_TYPES = Map.of(String.class, AttributeType.STRING,
            Integer.class, AttributeType.INT, Long.class, AttributeType.LONG, Double.class, AttributeType.DOUBLE,
            Boolean.class, AttributeType.BOOLEAN);
    /**
     * Maps the GeoJSON type names that are accepted as geometry to geometry types; lines and
     * multi-lines both become `MULTI_CURVE` and polygons become `MULTI_POLYGON`. Any name not in
     * this map, such as `GeometryCollection`, makes `toGeometry` return null.
     */
    private static final Map<String, GeometryType> GEOMETRY_TYPES = Map.of("Point", GeometryType.POINT,
            "MultiPoint", GeometryType.MULTI_POINT, "LineString", GeometryType.MULTI_CURVE, "MultiLineString", GeometryType.MULTI_CURVE,
            "Polygon", GeometryType.MULTI_POLYGON, "MultiPolygon", GeometryType.MULTI_POLYGON);

    /**
     * `m_tableName`, `m_client` and `m_collection` are set only by `init` and stay null until it
     * has run.
     */
    private String m_tableName;
    private MongoClient m_client;
    private MongoCollection<Document> m_collection;

    @Override
    public void init(Properties properties) {
        ConnectionString connectionString = new ConnectionString(properties.getProperty(PROPERTY_KEY_CONNECTION_STRING));
        m_tableName = properties.getProperty(PROPERTY_KEY_TABLENAME);
        m_client = MongoClients.create(connectionString);
        m_collection = m_client.getDatabase(connectionString.getDatabase()).getCollection(m_tableName);
    }

    @Override
    public NoSQLTableMetadata getTableMetadata() {
        AttributeDefinitionCollection attributeDefinitions = new AttributeDefinitionCollection();
        Map<String, Envelope> envelopes = new HashMap<>();
        // This reads the whole collection. The first non-null value with a known type fixes a
        // field's column, and a later document holding another class under the same key is ignored
        // because of the `contains` check. Columns are added in the order their fields first
        // appear in the scan.
        for (Document document : m_collection.find()) {
            for (Map.Entry<String, Object> field : document.entrySet()) {
                Geometry geometry = toGeometry(field.getValue());
                // `_id` is always `STRING`, whatever class is stored. Numbers follow their decoded
                // class, so `pop: 2100000` gives `INT`, while `30000000000` exceeds the int range,
                // decodes as a `Long` and gives `LONG`.
                AttributeType type = "_id".equals(field.getKey()) ? AttributeType.STRING
                        : geometry != null ? AttributeType.FEATURE_GEOMETRY
                        : field.getValue() == null ? null : VALUE_TYPES.get(field.getValue().getClass());
                if (type != null && !attributeDefinitions.contains(field.getKey())) {
                    attributeDefinitions.add(new AttributeDefinition(field.getKey(), type));
                }
                if (geometry != null) {
                    // Grows the field's envelope document by document. Points at (2.35, 48.86),
                    // (4.83, 45.76) and (13.4, 52.52) merge to (2.35, 45.76, 13.4, 52.52).
                    envelopes.merge(field.getKey(), geometry.envelope(), MongoDBTableHandler::union);
                }
            }
        }
        // The same envelope map fills both map arguments. The count is a separate query made after
        // the scan.
        return new NoSQLTableMetadata(attributeDefinitions, m_tableName, m_collection.countDocuments(), envelopes, envelopes);
    }

    @Override
    public ICursor search(NoSQLTable table, ISearch search, Map<CursorProperties, Object> cursorProperties) {
        // The cast accepts only a `FilterSearch`; any other `ISearch` throws `ClassCastException`.
        Filter filter = ((FilterSearch) search).getFilter();
        // Only a top-level envelope filter takes this path: the query is unfiltered and the filter
        // object goes to the cursor. An envelope filter nested inside a logical filter reaches
        // `toQuery` and throws.
        if (filter instanceof EnvelopeFilter envelopeFilter) {
            return new MongoDBCursor(table, m_collection.find().iterator(), envelopeFilter);
        }
        // A null filter becomes an empty query document, which matches every document.
        return new MongoDBCursor(table, m_collection.find(filter == null ? new Document() : toQuery(filter)).iterator(), null);
    }

    @Override
    public void close() {
        m_client.close();
    }

    /**
     * Translates a filter tree into a BSON query, recursing through logical filters; only
     * attribute and logical filters are supported.
     */
    private static Bson toQuery(Filter filter) {
        if (filter instanceof AttributeFilter attributeFilter) {
            String name = attributeFilter.attributeName();
            Object value = attributeFilter.value();
            // the cursor reports an ObjectId _id as its hex string, so such a value matches either form
            List<Object> values = "_id".equals(name) && value instanceof String id && ObjectId.isValid(id)
                    ? List.of(id, new ObjectId(id)) : Collections.singletonList(value);
            return switch (attributeFilter.operator()) {
                case EQUAL -> Filters.in(name, values);
                case NOT_EQUAL -> Filters.nin(name, values);
                // The range operators use the value exactly as given, without the `ObjectId`
                // alternative.
                case LESS_THAN -> Filters.lt(name, value);
                case LESS_THAN_OR_EQUAL -> Filters.lte(name, value);
                case GREATER_THAN -> Filters.gt(name, value);
                case GREATER_THAN_OR_EQUAL -> Filters.gte(name, value);
            };
        }
        if (filter instanceof LogicalFilter logicalFilter) {
            // Children are translated first, so one unsupported child makes the whole filter
            // throw.
            List<Bson> queries = logicalFilter.filters().stream().map(MongoDBTableHandler::toQuery).toList();
            return switch (logicalFilter.operator()) {
                case AND -> Filters.and(queries);
                case OR -> Filters.or(queries);
                // `NOT` becomes `$nor`, which matches documents that match none of the listed
                // queries; with one child this is plain negation.
                case NOT -> Filters.nor(queries);
            };
        }
        // Any other filter type ends here, including an `EnvelopeFilter` nested in a logical
        // filter.
        throw new NoSQLDataProviderException("Unsupported filter: " + filter);
    }

    /** The geometry of a GeoJSON object {type, coordinates}, or null for any other value. */
    static Geometry toGeometry(Object value) {
        // The value must be a `Document` whose `type` is one of the mapped names and whose
        // `coordinates` is a list. For example, `{type: 'Point', coordinates: [2.35, 48.86]}`
        // gives `POINT` with the envelope (2.35, 48.86, 2.35, 48.86).
        if (value instanceof Document document && document.get("type") instanceof String type
                && GEOMETRY_TYPES.containsKey(type) && document.get("coordinates") instanceof List<?> coordinates) {
            return new Geometry(GEOMETRY_TYPES.get(type), envelope(coordinates));
        }
        return null;
    }

    private static Envelope envelope(List<?> coordinates) {
        // A list whose first element is a number is one position, and only its first two entries
        // count. Otherwise each element is a nested list and their envelopes are unioned, so
        // `[[0,0],[2,3]]` gives (0, 0, 2, 3). An empty list throws `IndexOutOfBoundsException` at
        // `get(0)`.
        if (coordinates.get(0) instanceof Number) {
            double x = ((Number) coordinates.get(0)).doubleValue();
            double y = ((Number) coordinates.get(1)).doubleValue();
            return new Envelope(x, y, x, y);
        }
        return coordinates.stream().map(c -> envelope((List<?>) c)).reduce(MongoDBTableHandler::union).get();
    }

    /**
     * Returns the smallest envelope covering both inputs, taking the minima and maxima of each
     * axis.
     */
    private static Envelope union(Envelope a, Envelope b) {
        return new Envelope(Math.min(a.minX(), b.minX()), Math.min(a.minY(), b.minY()),
                Math.max(a.maxX(), b.maxX()), Math.max(a.maxY(), b.maxY()));
    }
}
