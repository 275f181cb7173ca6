/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.xml.write;

import java.io.Writer;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/** Writes XML with StAX, each element in the default namespace it names. */
public final class StaxXmlWriter implements IXmlWriter {

    private interface Step {
        void run() throws XMLStreamException;
    }

    private final XMLStreamWriter m_writer;

    public StaxXmlWriter(final Writer writer) {
        XMLOutputFactory factory = XMLOutputFactory.newInstance();
        factory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, true);
        try {
            m_writer = factory.createXMLStreamWriter(writer);
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void writeStartElement(final String localName, final String namespace) {
        write(() -> m_writer.writeStartElement("", localName, namespace));
    }

    @Override
    public void writeAttributeString(final String name, final String value) {
        write(() -> m_writer.writeAttribute(name, value));
    }

    @Override
    public void writeElementString(final String localName, final String namespace, final String value) {
        writeStartElement(localName, namespace);
        write(() -> m_writer.writeCharacters(value));
        writeEndElement();
    }

    @Override
    public void writeEndElement() {
        write(m_writer::writeEndElement);
    }

    public void flush() {
        write(m_writer::flush);
    }

    private static void write(final Step step) {
        try {
            step.run();
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
    }
}
