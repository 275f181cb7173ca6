/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.type;

public enum MVL {
    TRUE, FALSE
}
