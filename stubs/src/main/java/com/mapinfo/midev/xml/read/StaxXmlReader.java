/* Stand-in for the MapInfo / Spectrum Spatial SDK. */
package com.mapinfo.midev.xml.read;

import java.io.Reader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/** Reads XML with StAX, always standing on a start element, an end element or text. */
public final class StaxXmlReader implements IXmlReader {

    private final XMLStreamReader m_reader;

    public StaxXmlReader(final Reader reader) {
        try {
            m_reader = XMLInputFactory.newInstance().createXMLStreamReader(reader);
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
        moveToContent();
    }

    @Override
    public boolean isStartElement(final String localName, final String namespace) {
        return m_reader.isStartElement() && localName.equals(m_reader.getLocalName())
                && namespace.equals(m_reader.getNamespaceURI());
    }

    @Override
    public String getAttribute(final String name) {
        return m_reader.getAttributeValue(null, name);
    }

    @Override
    public void readStartElement(final String localName, final String namespace) {
        assertStartElement(localName, namespace);
        next();
    }

    @Override
    public String readElementString(final String localName, final String namespace) {
        assertStartElement(localName, namespace);
        try {
            String text = m_reader.getElementText();
            next();
            return text;
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void readEndElement() {
        if (!m_reader.isEndElement()) {
            throw new IllegalStateException("Expected an end element at " + m_reader.getLocation());
        }
        next();
    }

    @Override
    public void skip() {
        int depth = 0;
        do {
            depth += m_reader.isStartElement() ? 1 : m_reader.isEndElement() ? -1 : 0;
            next();
        } while (depth > 0);
    }

    private void assertStartElement(final String localName, final String namespace) {
        if (!isStartElement(localName, namespace)) {
            throw new IllegalStateException("Expected <" + localName + "> at " + m_reader.getLocation());
        }
    }

    private void next() {
        try {
            m_reader.next();
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
        moveToContent();
    }

    private void moveToContent() {
        try {
            while (m_reader.hasNext() && !m_reader.isStartElement() && !m_reader.isEndElement()
                    && !(m_reader.isCharacters() && !m_reader.isWhiteSpace())) {
                m_reader.next();
            }
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
    }
}
