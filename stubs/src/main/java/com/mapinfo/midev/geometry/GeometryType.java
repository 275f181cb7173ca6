/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.geometry;

public enum GeometryType {
    POINT, MULTI_POINT, MULTI_CURVE, MULTI_POLYGON
}
