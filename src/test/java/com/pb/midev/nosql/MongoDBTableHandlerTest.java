/*
 * Runs `MongoDBTableHandler` end to end against an in-memory MongoDB server bound to a local port.
 * Class setup seeds three places (Paris, Lyon, Berlin), and each test opens the `places` table
 * through `NoSQLDataProvider`, naming the handler class in the table properties. The tests check
 * inferred metadata, iteration, filter translation including the `_id` forms, cursor lifetime, and
 * that closing a table stops the client's threads. Several assertions rely on documents coming
 * back in insertion order.
 */
package com.pb.midev.nosql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.mapinfo.midev.data.ICursor;
import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.geometry.Envelope;
import com.mapinfo.midev.geometry.Geometry;
import com.mapinfo.midev.geometry.GeometryType;
import com.mapinfo.midev.language.filter.AttributeFilter;
import com.mapinfo.midev.language.filter.ComparisonOperator;
import com.mapinfo.midev.language.filter.EnvelopeFilter;
import com.mapinfo.midev.language.filter.Filter;
import com.mapinfo.midev.language.filter.FilterSearch;
import com.mapinfo.midev.language.filter.LogicalFilter;
import com.mapinfo.midev.language.filter.LogicalOperator;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.bson.Document;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MongoDBTableHandlerTest {

    private static MongoServer s_server;
    private static String s_connectionString;

    private NoSQLTable m_table;

    @BeforeClass
    public static void startServer() {
        s_server = new MongoServer(new MemoryBackend());
        // `bind()` returns the address the server listens on, and its port goes into the
        // connection string. The path `/demo` is the database that `init` will open.
        s_connectionString = "mongodb://127.0.0.1:" + s_server.bind().getPort() + "/demo";
        try (MongoClient client = MongoClients.create(s_connectionString)) {
            // Seed order matters because tests expect Paris first. Only Paris has `visits`, whose
            // value exceeds the int range and so produces the `LONG` column.
            client.getDatabase("demo").getCollection("places").insertMany(List.of(
                    Document.parse("{name: 'Paris', pop: 2100000, area: 105.4, capital: true, visits: 30000000000, location: {type: 'Point', coordinates: [2.35, 48.86]}}"),
                    Document.parse("{name: 'Lyon', pop: 520000, area: 47.9, capital: false, location: {type: 'Point', coordinates: [4.83, 45.76]}}"),
                    Document.parse("{name: 'Berlin', pop: 3600000, area: 891.8, capital: true, location: {type: 'Point', coordinates: [13.4, 52.52]}}")));
        }
    }

    @AfterClass
    public static void stopServer() {
        s_server.shutdownNow();
    }

    @Before
    public void openTable() {
        Properties properties = new Properties();
        properties.setProperty(ITableHandler.PROPERTY_KEY_CONNECTION_STRING, s_connectionString);
        properties.setProperty(ITableHandler.PROPERTY_KEY_TABLENAME, "places");
        properties.setProperty(ITableHandler.PROPERTY_KEY_HANDLER_CLASS, "com.pb.midev.nosql.MongoDBTableHandler");
        // Each test opens a fresh table from the same properties; the handler-class property names
        // the handler the provider loads.
        m_table = NoSQLDataProvider.getInstance().openDataSource(new NoSQLDataSourceDefinition(s_connectionString))
                .openTable(new NoSQLTableDefinition(properties));
    }

    /**
     * Drains the iterator and collects each feature's `name` in cursor order.
     */
    private static List<Object> names(Iterator<IFeature> features) {
        List<Object> names = new ArrayList<>();
        features.forEachRemaining(feature -> names.add(feature.getValue("name")));
        return names;
    }

    private List<Object> search(Filter filter) {
        return names(m_table.search(new FilterSearch(new String[]{"*"}, filter)));
    }

    @Test
    public void metadataDescribesTheCollection() {
        List<String> columns = new ArrayList<>();
        for (AttributeDefinition definition : m_table.getMetadata().getAttributeDefinitions()) {
            columns.add(definition.getName() + ":" + definition.getDataType());
        }
        // The expected order is the order of first appearance in the scan: `_id` and Paris's
        // fields come first, `visits` precedes `location` in Paris, and Lyon and Berlin add no new
        // fields.
        assertEquals(List.of("_id:STRING", "name:STRING", "pop:INT", "area:DOUBLE", "capital:BOOLEAN", "visits:LONG",
                "location:FEATURE_GEOMETRY"), columns);
        assertEquals(3, m_table.getMetadata().getCount());
        // The envelope of `location` spans all three points: x from 2.35 to 13.4, y from 45.76 to
        // 52.52.
        assertEquals(new Envelope(2.35, 45.76, 13.4, 52.52), m_table.getMetadata().getEnvelope("location"));
    }

    @Test
    public void iteratorGivesEveryDocumentAsAFeature() {
        Iterator<IFeature> features = m_table.iterator();
        IFeature paris = features.next();
        // The stored `ObjectId` `_id` is reported as a `String`.
        assertEquals(String.class, paris.getValue("_id").getClass());
        assertEquals(2100000, paris.getValue("pop"));
        assertEquals(new Geometry(GeometryType.POINT, new Envelope(2.35, 48.86, 2.35, 48.86)), paris.getValue("location"));
        assertEquals(List.of("Lyon", "Berlin"), names(features));
    }

    @Test
    public void searchKeepsTheMatchingFeatures() {
        assertEquals(List.of("Paris", "Berlin"), search(new AttributeFilter("pop", ComparisonOperator.GREATER_THAN, 1000000)));
        // The box from x 0–5, y 40–50 holds Paris (2.35, 48.86) and Lyon (4.83, 45.76) but not
        // Berlin, whose x is 13.4.
        assertEquals(List.of("Paris", "Lyon"), search(new EnvelopeFilter("location", new Envelope(0, 40, 5, 50))));
        Filter capitalButParis = new LogicalFilter(LogicalOperator.AND, List.of(
                new AttributeFilter("capital", ComparisonOperator.EQUAL, true),
                new LogicalFilter(LogicalOperator.NOT, List.of(new AttributeFilter("name", ComparisonOperator.EQUAL, "Paris")))));
        // `capitalButParis` matches only Berlin and the OR adds Lyon; the results follow
        // collection order, so Lyon comes before Berlin.
        assertEquals(List.of("Lyon", "Berlin"), search(new LogicalFilter(LogicalOperator.OR, List.of(
                capitalButParis, new AttributeFilter("name", ComparisonOperator.EQUAL, "Lyon")))));
        // Paris's `_id` arrives here as a hex string, yet EQUAL finds the stored `ObjectId` and
        // NOT_EQUAL excludes it.
        Object parisId = m_table.iterator().next().getValue("_id");
        assertEquals(List.of("Paris"), search(new AttributeFilter("_id", ComparisonOperator.EQUAL, parisId)));
        assertEquals(List.of("Lyon", "Berlin"), search(new AttributeFilter("_id", ComparisonOperator.NOT_EQUAL, parisId)));
    }

    @Test
    public void cursorRefusesNextPastTheEndAndUseAfterDispose() {
        ICursor cursor = m_table.search(new FilterSearch(new String[]{"*"}, new AttributeFilter("name", ComparisonOperator.EQUAL, "Lyon")));
        cursor.next();
        assertFalse(cursor.hasNext());
        // Once the single match has been read, `next` throws; after `dispose`, even `hasNext`
        // throws.
        assertThrows(IllegalStateException.class, cursor::next);
        cursor.dispose();
        assertThrows(IllegalStateException.class, cursor::hasNext);
    }

    @Test
    public void closedTableRefusesUseAndClosesItsClient() throws InterruptedException {
        m_table.close();
        assertThrows(IllegalStateException.class, m_table::iterator);
        // Polls for up to 5 seconds in 50 ms steps, because the threads may still be stopping just
        // after `close` returns.
        long deadline = System.currentTimeMillis() + 5000;
        while (clientThreads() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(0, clientThreads());
    }

    private static long clientThreads() {
        // Counts live threads whose names start with `cluster-`, which this test treats as the
        // client's background threads.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("cluster-")).count();
    }
}
