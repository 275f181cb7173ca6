/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.xml.write;

public interface IXmlWriter {

    void writeStartElement(String localName, String namespace);

    void writeAttributeString(String name, String value);

    void writeElementString(String localName, String namespace, String value);

    void writeEndElement();
}
