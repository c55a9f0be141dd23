package com.zalvevio.api.progene.algorithms.blast.tools;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.progene.algorithms.blast.BlastAlgorithm;
import com.zalvevio.plugins.blast.jaxb.BlastOutputConverter;
import com.zalvevio.plugins.blast.jaxb.ObjectFactory;

import java.util.Collections;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshallerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads BLAST XML output into BLAST outputs, one output an iteration (a query), each carrying the program,
 * database and parameters of the whole search. The document is unmarshalled into the JAXB types of
 * {@link ObjectFactory} and turned into outputs by {@link BlastOutputConverter}.
 */
public class BlastXMLHandler extends DefaultHandler {

    private final String title;
    private final UnmarshallerHandler unmarshaller;
    private BlastOutput[] outputs = new BlastOutput[0];

    /**
     * @param title the title of the search, the name of each output
     * @param createAnnotation whether the results are made for annotating the query rather than shown
     * @param algorithm the algorithm running the search, or null
     */
    public BlastXMLHandler(String title, boolean createAnnotation, BlastAlgorithm algorithm) {
        this.title = title;
        try {
            // Each handler builds its own JAXB context. Failing to build it is a setup error, so
            // it becomes an unchecked exception.
            unmarshaller = JAXBContext.newInstance(ObjectFactory.class).createUnmarshaller().getUnmarshallerHandler();
        } catch (JAXBException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Empty until endDocument has run.
     */
    public BlastOutput[] getObjects() {
        return outputs;
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        unmarshaller.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        unmarshaller.startDocument();
    }

    /** The query sequences are not known here: callers pair each output with its query by its iteration number. */
    @Override
    public void endDocument() throws SAXException {
        unmarshaller.endDocument();
        try {
            // nCopies keeps one element and only reports its size, so every output gets a null
            // query, however many there are, without allocating a list that long.
            outputs = BlastOutputConverter.convertOutputs((com.zalvevio.plugins.blast.jaxb.BlastOutput) unmarshaller.getResult(),
                    title, Collections.<BasicSequence>nCopies(Integer.MAX_VALUE, null).iterator()).toArray(new BlastOutput[0]);
        } catch (JAXBException e) {
            // Turned into a SAX error so that the parse stops and the caller of the parser gets
            // the failure.
            throw new SAXException(e);
        }
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        unmarshaller.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        unmarshaller.endPrefixMapping(prefix);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Every SAX event is passed unchanged to the JAXB handler that builds the document.
        // Dropping any of them leaves the result incomplete.
        unmarshaller.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        unmarshaller.endElement(uri, localName, qName);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        unmarshaller.characters(ch, start, length);
    }
}
