package com.zalvevio.persistence;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class DocumentBuilderHolder {
	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	
	public DocumentBuilder createDocumentBuilder() throws ParserConfigurationException {
		// keep the parser from resolving external entities
		disableFeature("http://xml.org/sax/features/external-general-entities");
		disableFeature("http://xml.org/sax/features/external-parameter-entities");
		return factory.newDocumentBuilder();
	}
	
	private void disableFeature(String feature) {
		try {
			factory.setFeature(feature, false);
		}
		catch (ParserConfigurationException e) {
			// the parser does not know the feature; its default stays
		}
	}
}
