/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.feature;

public final class PrimaryKeyMetadata {

    public static final PrimaryKeyMetadata NONE = new PrimaryKeyMetadata();
}
