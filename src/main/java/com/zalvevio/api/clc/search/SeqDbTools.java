/*
 * Declares what one sequence database backend offers: fetching hit summaries for a query a slice
 * at a time, downloading full sequences for chosen entries, and reporting on or stopping a running
 * download. SeqDbToolsFactory hands out implementations through getSwissProtTools and
 * getGenBankTools.
 */
package com.zalvevio.api.clc.search;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.io.parser.PDBParseException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.Component;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.List;
import java.util.zip.DataFormatException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public interface SeqDbTools {

	List<Sequence>  getSeqs(String ids, String accessorStrings[]) throws MalformedURLException, IOException, ParseException, PersistenceException, PDBParseException, InterruptedException;
	List<Sequence> getSimpleSeqs( String db, String[] aes, Component parent ) throws MalformedURLException, IOException, ParseException, PersistenceException, DataFormatException, InterruptedException;
	/**
	 * startIndex and nrSumsToGet pick the slice of hits to summarise. The returned
	 * SeqDbSearchResult also carries the total hit count and any errors or warnings.
	 */
	SeqDbSearchResult getSums(SeqDbQuery query,  int startIndex, int nrSumsToGet) throws SAXException, ParserConfigurationException, IOException;
        int getNumDownloaded();
        /**
         * getNumDownloaded and stopDownload give a caller progress and cancellation for a download
         * started through getSeqs or getSimpleSeqs.
         */
        void stopDownload();
        boolean hasAlternativeFormat();
        String getThroughputDescription();
	
}
