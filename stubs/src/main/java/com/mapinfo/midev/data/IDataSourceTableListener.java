/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.data;

public interface IDataSourceTableListener {
}
