// Stand-in for the online sequence databases (NCBI Entrez utilities and UniProt REST), which can't be reached
// from here. It serves the GenBank (*.gb) and FASTA (*.fasta) files of one folder on localhost:
//   entrez/eutils/esearch.fcgi, esummary.fcgi, efetch.fcgi   (nucleotide entries, from the GenBank files)
//   uniprotkb/search, uniprotkb/stream                       (protein entries, from the FASTA files)
// A search term matches an entry whose accession or description contains it, ignoring case.
// Start: java -cp target/classes seqdb.SeqDbServerStandIn FOLDER [PORT]; the program reaches it through the
// setting seqdb.server.url (default http://localhost:8765/).
package seqdb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SeqDbServerStandIn {

    /** One entry: its accession, short id, description, length and text as served. */
    static final class Entry {
        String accession = "", id = "", description = "", text = "";
        int length;

        boolean matches(String term) {
            String t = term.toLowerCase(Locale.ENGLISH);
            return accession.toLowerCase(Locale.ENGLISH).contains(t) || description.toLowerCase(Locale.ENGLISH).contains(t);
        }
    }

    private final List<Entry> nucleotides = new ArrayList<Entry>();
    private final List<Entry> proteins = new ArrayList<Entry>();
    private HttpServer server;

    public SeqDbServerStandIn(File folder) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (file.getName().endsWith(".gb")) {
                readGenbank(content);
            } else if (file.getName().endsWith(".fasta")) {
                readFasta(content);
            }
        }
    }

    private void readGenbank(String content) {
        for (String record : content.split("(?m)^//\\s*$")) {
            if (!record.contains("LOCUS")) {
                continue;
            }
            Entry entry = new Entry();
            entry.text = record.trim() + "\n//\n";
            for (String line : record.split("\n")) {
                String[] words = line.trim().split("\\s+");
                if (line.startsWith("LOCUS") && words.length > 2) {
                    entry.id = words[1];
                    entry.length = Integer.parseInt(words[2]);
                } else if (line.startsWith("ACCESSION") && words.length > 1) {
                    entry.accession = words[1];
                } else if (line.startsWith("DEFINITION")) {
                    entry.description = line.substring("DEFINITION".length()).trim();
                }
            }
            nucleotides.add(entry);
        }
    }

    private void readFasta(String content) {
        for (String record : content.split("(?m)^>")) {
            if (record.trim().length() == 0) {
                continue;
            }
            Entry entry = new Entry();
            entry.text = ">" + record.trim() + "\n";
            int end = record.indexOf('\n');
            String header = end < 0 ? record : record.substring(0, end);
            String name = header.split("\\s+", 2)[0];
            String[] parts = name.split("\\|");
            entry.accession = parts.length > 2 ? parts[1] : name;
            entry.id = parts.length > 2 ? parts[2] : name;
            entry.description = header.indexOf(' ') < 0 ? "" : header.substring(header.indexOf(' ') + 1).trim();
            entry.length = end < 0 ? 0 : record.substring(end).replaceAll("\\s", "").length();
            proteins.add(entry);
        }
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/entrez/eutils/esearch.fcgi", exchange -> {
            Map<String, String> q = query(exchange);
            List<Entry> found = search(nucleotides, q.get("term"));
            int start = intOf(q.get("retstart"), 0), max = intOf(q.get("retmax"), 20);
            // The reply holds only Count and IdList, whereas Entrez esearch also returns RetMax
            // and RetStart.
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<eSearchResult><Count>" + found.size()
                    + "</Count><IdList>");
            for (int i = start; i < Math.min(found.size(), start + max); i++) {
                // Ids here are 1-based positions in the nucleotides list, not the numeric UIDs
                // Entrez assigns; esummary and find read them back as positions.
                xml.append("<Id>").append(nucleotides.indexOf(found.get(i)) + 1).append("</Id>");
            }
            reply(exchange, xml.append("</IdList></eSearchResult>\n").toString(), null);
        });
        server.createContext("/entrez/eutils/esummary.fcgi", exchange -> {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<eSummaryResult>");
            for (String id : query(exchange).get("id").split(",")) {
                Entry e = nucleotides.get(Integer.parseInt(id.trim()) - 1);
                xml.append("<DocSum><Id>").append(id.trim()).append("</Id>")
                        .append("<Item Name=\"Caption\" Type=\"String\">").append(escape(e.accession)).append("</Item>")
                        .append("<Item Name=\"Title\" Type=\"String\">").append(escape(e.description)).append("</Item>")
                        .append("<Item Name=\"Length\" Type=\"Integer\">").append(e.length).append("</Item></DocSum>");
            }
            reply(exchange, xml.append("</eSummaryResult>\n").toString(), null);
        });
        // Any rettype or retmode parameter is ignored, and the stored GenBank text is always
        // returned, whereas Entrez efetch formats its reply by them.
        server.createContext("/entrez/eutils/efetch.fcgi", exchange -> {
            StringBuilder text = new StringBuilder();
            for (String id : query(exchange).get("id").split(",")) {
                Entry e = find(nucleotides, id.trim());
                if (e != null) {
                    text.append(e.text);
                }
            }
            reply(exchange, text.toString(), null);
        });
        server.createContext("/uniprotkb/search", exchange -> {
            Map<String, String> q = query(exchange);
            List<Entry> found = search(proteins, q.get("query"));
            int start = intOf(q.get("offset"), 0), size = intOf(q.get("size"), 25);
            StringBuilder tsv = new StringBuilder("Entry\tEntry Name\tProtein names\tLength\tDate of last modification\n");
            for (int i = start; i < Math.min(found.size(), start + size); i++) {
                Entry e = found.get(i);
                tsv.append(e.accession).append('\t').append(e.id).append('\t').append(e.description).append('\t')
                        .append(e.length).append('\t').append('\n');
            }
            reply(exchange, tsv.toString(), String.valueOf(found.size()));
        });
        server.createContext("/uniprotkb/stream", exchange -> {
            String q = query(exchange).get("query");
            // Only the first entry matching the accession, id or position is returned, whereas the
            // UniProt stream endpoint returns every entry the query matches.
            Entry e = find(proteins, q.startsWith("accession:") ? q.substring("accession:".length()) : q);
            reply(exchange, e == null ? "" : e.text, null);
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static List<Entry> search(List<Entry> entries, String term) {
        List<Entry> found = new ArrayList<Entry>();
        for (Entry e : entries) {
            if (term == null || e.matches(term)) {
                found.add(e);
            }
        }
        return found;
    }

    private static Entry find(List<Entry> entries, String accessionOrId) {
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (e.accession.equals(accessionOrId) || e.id.equals(accessionOrId) || String.valueOf(i + 1).equals(accessionOrId)) {
                return e;
            }
        }
        return null;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static int intOf(String text, int otherwise) {
        return text == null ? otherwise : Integer.parseInt(text);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void reply(HttpExchange exchange, String body, String totalResults) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (totalResults != null) {
            exchange.getResponseHeaders().add("X-Total-Results", totalResults);
        }
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = new SeqDbServerStandIn(new File(args[0])).start(args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("Online sequence database stand-in on http://localhost:" + port + "/");
    }
}
