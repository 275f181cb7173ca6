/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.xml.read;

public interface IXmlReader {

    boolean isStartElement(String localName, String namespace);

    String getAttribute(String name);

    void readStartElement(String localName, String namespace);

    String readElementString(String localName, String namespace);

    void readEndElement();

    void skip();
}
