/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.io;

public enum CharSet {
    UTF_8
}
