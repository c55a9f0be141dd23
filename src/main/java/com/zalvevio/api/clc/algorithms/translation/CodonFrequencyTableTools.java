package com.zalvevio.api.clc.algorithms.translation;

import com.zalvevio.api.base.translation.CodonFrequencyTable;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Writes codon frequency tables in the GCG codon frequency format: a header naming the table, the
 * ".." separator line, then per codon the amino acid (three letter code), the codon, its count,
 * its count per thousand codons and its fraction among the codons of its amino acid.
 */
public final class CodonFrequencyTableTools {

    private CodonFrequencyTableTools() {
    }

    public static void writeGCGTable(CodonFrequencyTable table, BufferedOutputStream stream) throws IOException {
        // Characters outside US-ASCII, for example in the table name, are written as replacement
        // characters.
        Writer out = new OutputStreamWriter(stream, StandardCharsets.US_ASCII);
        out.write("Codon usage table: " + table.getName() + "\n\n");
        out.write("AmAcid  Codon     Number    /1000     Fraction   ..\n\n");
        String[] codons = table.getCodons();
        for (int i = 0; i < codons.length; i++) {
            String codon = codons[i];
            // Locale.US keeps a point as the decimal mark whatever the default locale. A count of
            // 12 prints as "     12.00" in its 10-wide column.
            out.write(String.format(Locale.US, "%-8s%-6s%10.2f%10.2f%10.2f\n", table.getAminoAcid(codon), codon.toUpperCase(),
                    table.getNumber(codon), table.getPerThousand(codon), table.getFraction(codon)));
            // Writes a blank line after every fourth codon, grouping the codons in the table's
            // order.
            if (i % 4 == 3) {
                out.write("\n");
            }
        }
        // Flushed but not closed, so the caller's stream stays open. Without the flush, the
        // writer's buffered text could be lost.
        out.flush();
    }
}
