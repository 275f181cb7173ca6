/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.feature;

public class AttributeNotFoundException extends RuntimeException {

    public AttributeNotFoundException(final String attributeName) {
        super("Attribute not found: " + attributeName);
    }
}
