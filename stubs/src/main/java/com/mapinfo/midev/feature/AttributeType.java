/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.feature;

public enum AttributeType {
    STRING, INT, LONG, DOUBLE, BOOLEAN, FEATURE_GEOMETRY
}
