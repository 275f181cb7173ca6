/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.language;

public interface ISearch {
}
