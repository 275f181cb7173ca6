/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.geometry;

public record Envelope(double minX, double minY, double maxX, double maxY) {
}
