/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.metadata;

public final class Metadata {
}
