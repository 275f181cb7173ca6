/*
 * Tests `NoSQLTableMetadata` directly, with one `STRING` column and empty envelope maps.
 * `getEnvelope` must report an unknown attribute with `AttributeNotFoundException` and a
 * non-geometry attribute with `IllegalArgumentException`. A negative count must be treated as
 * unknown and reported as -1.
 */
package com.pb.midev.nosql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeNotFoundException;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.util.AttributeDefinitionCollection;

import java.util.HashMap;

import org.junit.Test;

public class NoSQLTableMetadataTest {

    private static NoSQLTableMetadata metadata(long count) {
        AttributeDefinitionCollection attributeDefinitions = new AttributeDefinitionCollection();
        attributeDefinitions.add(new AttributeDefinition("name", AttributeType.STRING));
        // Both envelope maps are empty, so no attribute has an envelope.
        return new NoSQLTableMetadata(attributeDefinitions, "places", count, new HashMap<>(), new HashMap<>());
    }

    @Test(expected = AttributeNotFoundException.class)
    public void unknownAttributeIsNotFound() {
        metadata(1).getEnvelope("location");
    }

    @Test(expected = IllegalArgumentException.class)
    public void envelopeOfNonGeometryAttributeIsRefused() {
        metadata(1).getEnvelope("name");
    }

    @Test
    public void negativeCountIsNotKnown() {
        NoSQLTableMetadata metadata = metadata(-5);
        assertFalse(metadata.isCountKnown());
        assertEquals(-1, metadata.getCount());
    }
}
