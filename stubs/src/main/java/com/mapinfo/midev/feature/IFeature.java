/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.feature;

public interface IFeature {

    boolean isTransient();

    IFeature getCopy();

    Object getValue(String attributeName);
}
