/*
 * getSums fetches one page of search hits as tab-separated rows and turns each full row into a
 * SwissProtSummary. getSeqs and getSimpleSeqs both reduce to fetch, which requests each
 * accession's FASTA in turn and parses it. The two volatile fields let another thread follow the
 * download count and ask for a stop between accessions.
 */
package com.zalvevio.search.swissprot;

import com.zalvevio.api.base.io.ListSequenceConsumer;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.io.parser.FastaReader;
import com.zalvevio.api.clc.search.SeqDbQuery;
import com.zalvevio.api.clc.search.SeqDbSearchResult;
import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.clc.search.SeqDbTools;
import com.zalvevio.api.clc.search.ncbi.GenbankTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches UniProt/Swiss-Prot and downloads its entries as FASTA through the UniProt REST interface of the
 * server the setting <code>seqdb.server.url</code> names.
 */
public class SwissProtSeqDbTools implements SeqDbTools {

    /**
     * Written by the downloading thread and read by progress queries, so volatile makes each
     * update visible at once.
     */
    private volatile int numDownloaded;
    /**
     * Checked only between accessions, so a request already under way is finished first.
     */
    private volatile boolean stopped;

    private static String uniprot(String path, String query) {
        // The path is appended directly, so the base URL has to end with a separator. Example:
        // path "search" and query "q=x" give the base followed by "uniprotkb/search?q=x".
        return GenbankTools.serverUrl() + "uniprotkb/" + path + "?" + query;
    }

    private static String encode(String text) {
        // URLEncoder uses form encoding, so a space becomes "+" and "accession:X1" becomes
        // "accession%3AX1".
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    public SeqDbSearchResult getSums(SeqDbQuery query, int startIndex, int nrSumsToGet) throws IOException {
        // offset and size select one page, starting at hit startIndex and holding at most
        // nrSumsToGet hits.
        URLConnection connection = new URL(uniprot("search", "query=" + encode(query.getQuery())
                + "&format=tsv&fields=accession,id,protein_name,length,date_modified&offset=" + startIndex + "&size="
                + nrSumsToGet)).openConnection();
        List<String> ids = new ArrayList<String>();
        List<SwissProtSummary> summaries = new ArrayList<SwissProtSummary>();
        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
        try {
            // The first line is the TSV header row.
            in.readLine();
            String line;
            while ((line = in.readLine()) != null) {
                // The limit -1 keeps trailing empty columns, so a row whose last field is empty
                // still counts as having five columns; shorter rows are skipped.
                String[] columns = line.split("\t", -1);
                if (columns.length < 5) {
                    continue;
                }
                SwissProtSummary summary = new SwissProtSummary(this);
                summary.accession = columns[0];
                summary.id = columns[1];
                summary.definition = columns[2];
                summary.length = columns[3];
                summary.updateDate = columns[4];
                summary.db = "swissprot";
                // Numbered across pages. Example: with startIndex 50, the third kept row gets 52;
                // skipped rows take no number.
                summary.arrivalOrder = Integer.valueOf(startIndex + summaries.size());
                ids.add(columns[0]);
                summaries.add(summary);
            }
        } finally {
            in.close();
        }
        String total = connection.getHeaderField("X-Total-Results");
        // Without the header, only the rows on this page are counted; a header that is not a
        // number throws NumberFormatException.
        int count = total == null ? summaries.size() : Integer.parseInt(total.trim());
        return new SeqDbSearchResult(new ArrayList<String>(), ids, new ArrayList<String>(), summaries, count,
                new ArrayList<String>());
    }

    public List<Sequence> getSeqs(String ids, String[] accessorStrings)
            throws IOException, ParseException, PersistenceException, InterruptedException {
        // The ids are split on commas and trimmed later in fetch; accessorStrings is not used.
        return fetch(ids.split(","));
    }

    public List<Sequence> getSimpleSeqs(String db, String[] aes, Component parent)
            throws IOException, ParseException, PersistenceException, InterruptedException {
        // db and parent are not used.
        return fetch(aes);
    }

    private List<Sequence> fetch(String[] accessions) throws IOException, ParseException, InterruptedException {
        // Reset at the start, so a stop requested before this call does not end this download.
        stopped = false;
        numDownloaded = 0;
        List<Sequence> sequences = new ArrayList<Sequence>();
        for (String accession : accessions) {
            if (stopped) {
                // Stopping throws away the sequences fetched so far.
                throw new InterruptedException();
            }
            ListSequenceConsumer consumer = new ListSequenceConsumer();
            InputStreamReader in = new InputStreamReader(new URL(uniprot("stream", "query=" + encode("accession:"
                    + accession.trim()) + "&format=fasta")).openStream(), StandardCharsets.UTF_8);
            try {
                FastaReader.parse(in, consumer);
            } finally {
                in.close();
            }
            // One accession's FASTA may hold any number of sequences, and all of them are kept.
            sequences.addAll(consumer.getList());
            // Counted only after the sequences are parsed and stored.
            numDownloaded++;
        }
        return sequences;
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
        // Calls the URL helper with empty parts, so the text ends in "uniprotkb/?".
        return "UniProt at " + uniprot("", "");
    }

    /** One entry found by a search, downloaded by its accession. */
    static final class SwissProtSummary extends SeqDbSummary {

        private final SeqDbTools tools;

        SwissProtSummary(SeqDbTools tools) {
            this.tools = tools;
        }

        public String getDownloadId() {
            // The accession column from the search row is what fetch later queries.
            return accession;
        }

        public SeqDbTools getSeqDbTools() {
            return tools;
        }
    }
}
