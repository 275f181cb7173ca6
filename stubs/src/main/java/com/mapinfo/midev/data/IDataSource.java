/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.data;

public interface IDataSource extends Iterable<IDataSourceTable> {

    IDataSourceDefinition getDefinition();

    void close();

    boolean isClosed();

    IDataSourceTable openTable(ITableDefinition tableDefinition);
}
