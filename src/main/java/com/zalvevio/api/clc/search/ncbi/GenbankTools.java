/*
 * Queries NCBI Entrez on the configured server and downloads GenBank entries. getSums makes two
 * requests: esearch gives the total count, messages and one page of ids, then esummary for those
 * ids fills GenbankSummary objects that record their position in the result and point back to this
 * instance. getSeqs and getSimpleSeqs both download through fetch, which streams efetch GenBank
 * text through GenbankReader. numDownloaded and stopped are volatile, so another thread can poll
 * progress or ask a running download to stop.
 */
package com.zalvevio.api.clc.search.ncbi;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.io.parser.GenbankReader;
import com.zalvevio.api.clc.search.SeqDbQuery;
import com.zalvevio.api.clc.search.SeqDbSearchResult;
import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.clc.search.SeqDbTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Searches the NCBI sequence databases and downloads GenBank entries through the Entrez utilities (esearch,
 * esummary, efetch). The server is the one the setting <code>seqdb.server.url</code> names.
 */
public class GenbankTools implements SeqDbTools {

    /** The setting that names the server of the online sequence databases. */
    public static final String SERVER_SETTING = "seqdb.server.url";
    private static final String DEFAULT_SERVER = "http://localhost:8765/";
    private static final String DEFAULT_DB = "nucleotide";

    /**
     * Counts the entries parsed by the current fetch; it is reset to 0 when each fetch starts.
     */
    private volatile int numDownloaded;
    /**
     * Set by stopDownload and checked before each entry is read; fetch clears it on entry, so only
     * a stop requested during a download takes effect.
     */
    private volatile boolean stopped;

    /** The server of the online sequence databases, ending in a slash. */
    public static String serverUrl() {
        String url = System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * For example, tool "esearch" with query "db=nucleotide&term=x" gives serverUrl() +
     * "entrez/eutils/esearch.fcgi?db=nucleotide&term=x".
     */
    private static String eutils(String tool, String query) {
        return serverUrl() + "entrez/eutils/" + tool + ".fcgi?" + query;
    }

    private static String encode(String text) {
        // Form-encodes text as UTF-8, so a space becomes "+" and a comma becomes "%2C".
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    public SeqDbSearchResult getSums(SeqDbQuery query, int startIndex, int nrSumsToGet)
            throws SAXException, ParserConfigurationException, IOException {
        // A null or empty database name means the default database.
        String db = query.getDb() == null || query.getDb().length() == 0 ? DEFAULT_DB : query.getDb();
        // retstart and retmax select one page of hits: startIndex 20 with nrSumsToGet 10 asks for
        // hits 20 to 29.
        Document search = read(eutils("esearch", "db=" + encode(db) + "&term=" + encode(query.getQuery()) + "&retstart="
                + startIndex + "&retmax=" + nrSumsToGet));
        List<String> errors = texts(search, "ERROR");
        List<String> warnings = texts(search, "OutputMessage");
        List<String> ids = texts(search, "Id");
        List<String> counts = texts(search, "Count");
        // Takes the first Count element in document order; no Count gives 0, and text that is not
        // a number throws NumberFormatException.
        int count = counts.isEmpty() ? 0 : Integer.parseInt(counts.get(0));
        List<GenbankSummary> summaries = new ArrayList<GenbankSummary>();
        // An empty page skips the esummary request, so the result then holds no summaries.
        if (!ids.isEmpty()) {
            Document docs = read(eutils("esummary", "db=" + encode(db) + "&id=" + encode(String.join(",", ids))));
            NodeList docSums = docs.getElementsByTagName("DocSum");
            for (int i = 0; i < docSums.getLength(); i++) {
                Element docSum = (Element) docSums.item(i);
                GenbankSummary summary = new GenbankSummary(this);
                summary.db = db;
                // getElementsByTagName searches all descendants; the first Id under the DocSum is
                // used, or "" when there is none.
                summary.id = texts(docSum, "Id").isEmpty() ? "" : texts(docSum, "Id").get(0);
                NodeList items = docSum.getElementsByTagName("Item");
                for (int j = 0; j < items.getLength(); j++) {
                    Element item = (Element) items.item(j);
                    String name = item.getAttribute("Name");
                    String value = item.getTextContent().trim();
                    if (name.equals("Caption")) {
                        summary.accession = value;
                    } else if (name.equals("Title")) {
                        summary.definition = value;
                    } else if (name.equals("Length")) {
                        summary.length = value;
                    } else if (name.equals("UpdateDate")) {
                        summary.updateDate = value;
                    }
                }
                // Records the hit's absolute position, so with startIndex 20 the third DocSum gets
                // 22.
                summary.arrivalOrder = Integer.valueOf(startIndex + i);
                summaries.add(summary);
            }
        }
        // Passes an empty list for the result's third list argument.
        return new SeqDbSearchResult(errors, ids, new ArrayList<String>(), summaries, count, warnings);
    }

    public List<Sequence> getSeqs(String ids, String[] accessorStrings)
            throws IOException, ParseException, PersistenceException, InterruptedException {
        // Always downloads from the default database.
        return fetch(DEFAULT_DB, ids);
    }

    public List<Sequence> getSimpleSeqs(String db, String[] aes, Component parent)
            throws IOException, ParseException, PersistenceException, InterruptedException {
        // The accessions are sent as a single comma-separated id parameter, so ["A1", "B2"]
        // becomes "A1,B2".
        return fetch(db == null || db.length() == 0 ? DEFAULT_DB : db, String.join(",", aes));
    }

    /** Downloads the GenBank entries with the given comma-separated accessions or ids. */
    private List<Sequence> fetch(String db, String ids) throws IOException, ParseException, InterruptedException {
        // Both counters are reset here, so each call reports progress only for its own download.
        stopped = false;
        numDownloaded = 0;
        List<Sequence> sequences = new ArrayList<Sequence>();
        InputStream in = new URL(eutils("efetch", "db=" + encode(db) + "&id=" + encode(ids) + "&rettype=gb&retmode=text"))
                .openStream();
        try {
            GenbankReader reader = new GenbankReader(new LineNumberReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
            Sequence sequence;
            // Stops when the reader returns null at the end of the stream, or before the next
            // entry once stopped is set.
            while (!stopped && (sequence = reader.getEntry()) != null) {
                sequences.add(sequence);
                numDownloaded++;
            }
        } finally {
            in.close();
        }
        // After a stop the stream is already closed, and the entries read so far are dropped
        // instead of returned.
        if (stopped) {
            throw new InterruptedException();
        }
        return sequences;
    }

    private static Document read(String url) throws SAXException, ParserConfigurationException, IOException {
        InputStream in = new URL(url).openStream();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Turns off loading of external DTDs and external entities, so parsing reads only the
            // response stream.
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            return factory.newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
    }

    /**
     * Accepts either the whole document or a single element and returns the trimmed text of each
     * matching descendant in document order; the result is empty when there is no match.
     */
    private static List<String> texts(Object parent, String tag) {
        NodeList nodes = parent instanceof Document ? ((Document) parent).getElementsByTagName(tag)
                : ((Element) parent).getElementsByTagName(tag);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < nodes.getLength(); i++) {
            texts.add(nodes.item(i).getTextContent().trim());
        }
        return texts;
    }

    public int getNumDownloaded() {
        return numDownloaded;
    }

    public void stopDownload() {
        stopped = true;
    }

    public boolean hasAlternativeFormat() {
        return false;
    }

    public String getThroughputDescription() {
        return "NCBI Entrez at " + serverUrl();
    }

    /** One entry found by a search, downloaded by its accession. */
    static final class GenbankSummary extends SeqDbSummary {

        private final SeqDbTools tools;

        GenbankSummary(SeqDbTools tools) {
            this.tools = tools;
        }

        public String getDownloadId() {
            // Uses the accession from the Caption item when it is non-empty, and otherwise the
            // numeric id.
            return accession.length() > 0 ? accession : id;
        }

        public SeqDbTools getSeqDbTools() {
            return tools;
        }
    }
}
