/* Stand-in for the MapInfo / Spectrum Spatial server: the host's part, done by one short example. */
package com.pb.midev.nosql.stubs;

import com.mapinfo.midev.data.IDataSource;
import com.mapinfo.midev.data.IDataSourceDefinition;
import com.mapinfo.midev.data.IDataSourceTable;
import com.mapinfo.midev.data.ITableMetadata;
import com.mapinfo.midev.feature.AttributeDefinition;
import com.mapinfo.midev.feature.AttributeType;
import com.mapinfo.midev.feature.IFeature;
import com.mapinfo.midev.geometry.Envelope;
import com.mapinfo.midev.language.filter.EnvelopeFilter;
import com.mapinfo.midev.language.filter.FilterSearch;
import com.mapinfo.midev.mws.Constants;
import com.mapinfo.midev.tabledepot.TableDepot;
import com.mapinfo.midev.xml.mws.Connection;
import com.mapinfo.midev.xml.mws.DataSourceDefinition;
import com.mapinfo.midev.xml.mws.IMWSDataProviderHandler;
import com.mapinfo.midev.xml.read.StaxXmlReader;
import com.mapinfo.midev.xml.write.StaxXmlWriter;

import java.io.File;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ServiceLoader;

/**
 * Reads a named connection and a named table from an MWS XML file through the handlers that ServiceLoader
 * finds, writes them back out, then opens the table and prints its columns, count, envelope and features.
 * Arguments: file.xml [minX minY maxX maxY], the envelope searching the table as a map view does.
 */
public final class ExampleHost {

    public static void main(final String[] args) throws Exception {
        File file = new File(args[0]);
        List<IMWSDataProviderHandler> handlers = new ArrayList<>();
        ServiceLoader.load(IMWSDataProviderHandler.class).forEach(handlers::add);

        StaxXmlReader r = new StaxXmlReader(new FileReader(file));
        r.readStartElement("MWS", Constants.MXP_NAMESPACE);
        Connection connection = handlers.stream().map(h -> h.readConnection(r)).filter(Objects::nonNull).findFirst().get();
        DataSourceDefinition definition = handlers.stream().map(h -> h.readDataSourceDefinition(r, file.getParentFile(),
                Map.of(connection.getName(), connection), new TableDepot())).filter(Objects::nonNull).findFirst().get();

        StaxXmlWriter w = new StaxXmlWriter(new OutputStreamWriter(System.out));
        w.writeStartElement("MWS", Constants.MXP_NAMESPACE);
        handlers.stream().anyMatch(h -> h.writeConnection(w, connection));
        handlers.stream().anyMatch(h -> h.writeDataSourceDefinition(w, definition, file.getParentFile()));
        w.writeEndElement();
        w.flush();
        System.out.println();

        IDataSourceDefinition dataSourceDefinition = connection.getDataSourceDefinition();
        IDataSource dataSource = dataSourceDefinition.getDataProvider().openDataSource(dataSourceDefinition);
        IDataSourceTable table = dataSource.openTable(definition.getTableDefinition());
        ITableMetadata metadata = table.getMetadata();
        String geometryName = null;
        for (AttributeDefinition attribute : metadata.getAttributeDefinitions()) {
            System.out.println("column " + attribute.getName() + ": " + attribute.getDataType());
            if (attribute.getDataType() == AttributeType.FEATURE_GEOMETRY) {
                geometryName = attribute.getName();
            }
        }
        System.out.println("count: " + metadata.getCount());
        System.out.println("envelope: " + metadata.getEnvelope(geometryName));

        Iterator<IFeature> features = args.length < 5 ? table.iterator() : table.search(new FilterSearch(new String[]{"*"},
                new EnvelopeFilter(geometryName, new Envelope(Double.parseDouble(args[1]), Double.parseDouble(args[2]),
                        Double.parseDouble(args[3]), Double.parseDouble(args[4])))));
        features.forEachRemaining(System.out::println);
        dataSource.close();
    }
}
