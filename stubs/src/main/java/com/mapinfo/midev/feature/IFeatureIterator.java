/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.feature;

import java.util.Iterator;

public interface IFeatureIterator extends Iterator<IFeature> {
}
