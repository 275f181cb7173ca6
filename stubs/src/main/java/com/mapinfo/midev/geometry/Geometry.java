/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.geometry;

/** A geometry value: its type and its envelope. */
public record Geometry(GeometryType type, Envelope envelope) {
}
