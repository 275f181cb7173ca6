/* Stand-in for a MongoDB server: mongo-java-server, in memory. */
package com.pb.midev.nosql.stubs;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bson.BsonArray;
import org.bson.BsonDocument;
import org.bson.BsonValue;

/**
 * Listens on 127.0.0.1 at a port, after loading the documents of a JSON file (an array) into a collection.
 * Arguments: port database.collection file.json
 */
public final class MongoDBServer {

    public static void main(final String[] args) throws Exception {
        new MongoServer(new MemoryBackend()).bind("127.0.0.1", Integer.parseInt(args[0]));
        String[] names = args[1].split("\\.", 2);
        try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + args[0])) {
            client.getDatabase(names[0]).getCollection(names[1], BsonDocument.class)
                    .insertMany(BsonArray.parse(Files.readString(Path.of(args[2]))).stream().map(BsonValue::asDocument).toList());
        }
        System.out.println("MongoDB stand-in on 127.0.0.1:" + args[0] + ", " + args[1] + " loaded from " + args[2]);
    }
}
