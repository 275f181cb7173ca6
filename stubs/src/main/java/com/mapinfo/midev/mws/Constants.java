/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.mws;

public final class Constants {

    public static final String MXP_NAMESPACE = "http://www.mapinfo.com/mxp";
}
