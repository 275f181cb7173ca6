/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.tabledepot;

public final class TableDepot {
}
