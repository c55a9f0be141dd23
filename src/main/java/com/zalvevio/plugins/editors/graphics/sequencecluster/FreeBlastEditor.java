package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastIteration;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The BLAST result view: the query on top, and below it one row for each hit, its aligned residues
 * laid on the query positions they match (columns where only the hit has residues are left out).
 */
public class FreeBlastEditor extends FreeSequenceClusterEditor {

    @Override
    protected Alignment createAlignment(ClcObject input) {
        return createAlignment((BlastOutput) input);
    }

    /** The rows of a BLAST result: the query, then the hits of the last iteration in their order. */
    static Alignment createAlignment(BlastOutput output) {
        boolean translatedQuery = isTranslatedQuery(output.getProgram());
        // For a translated query each column is one codon. Example: a 300-nucleotide query gives
        // 100 columns.
        int queryLength = translatedQuery ? output.getQueryLen() / 3 : output.getQueryLen();
        List<String> names = new ArrayList<String>();
        List<String> rows = new ArrayList<String>();
        char[] query = new char[queryLength];
        Arrays.fill(query, '-');
        String querySeq = output.getQuerySequence() != null ? output.getQuerySequence().getString() : output.getQuerySeq();
        // A translated query's own letters are nucleotides, so its row is filled only from the
        // query residues of the HSPs.
        if (!translatedQuery && querySeq != null) {
            querySeq.getChars(0, Math.min(querySeq.length(), queryLength), query, 0);
        }
        names.add(output.getQueryDef() != null ? output.getQueryDef() : output.getQueryID());
        // Placeholder for the query row. It is set after the hits, once placeHsp has filled in
        // query letters.
        rows.add(null);
        if (output.getNumberOfIterations() > 0) {
            // Only the last iteration is shown.
            BlastIteration iteration = output.getIteration(output.getNumberOfIterations() - 1);
            for (BlastHit hit : iteration.getHits()) {
                char[] row = new char[queryLength];
                Arrays.fill(row, '-');
                for (BlastHsp hsp : hit.getHsps()) {
                    placeHsp(hsp, translatedQuery, row, query);
                }
                // The row name is the accession, followed by the definition when it is not empty.
                names.add(hit.getDef() != null && hit.getDef().length() > 0 ? hit.getAccession() + " " + hit.getDef() : hit.getAccession());
                rows.add(new String(row));
            }
        }
        rows.set(0, new String(query));
        // Only blastn gets the DNA alphabet. Every other program is drawn as protein.
        Alphabet alphabet = "blastn".equalsIgnoreCase(output.getProgram()) ? AlphabetTools.getDnaAlphabet() : AlphabetTools.getProteinAlphabet();
        return FactoryManager.getInstance().getAlignmentFactory().createAlignment(alphabet, names.toArray(new String[names.size()]), rows.toArray(new String[rows.size()]));
    }

    /** Whether the query is translated before the search, so the aligned query residues are codons. */
    static boolean isTranslatedQuery(String program) {
        return "blastx".equalsIgnoreCase(program) || "tblastx".equalsIgnoreCase(program);
    }

    /**
     * Lays the hit residues of one HSP on the query positions in row; query residues that the HSP
     * shows and the query row lacks are filled in.
     */
    static void placeHsp(BlastHsp hsp, boolean translatedQuery, char[] row, char[] query) {
        String qseq = hsp.getQseq();
        String hseq = hsp.getHseq();
        if (qseq == null || hseq == null) {
            return;
        }
        // BLAST positions are 1-based and inclusive, so subtracting 1 gives the array index.
        // Taking the minimum covers HSPs whose from is greater than to.
        int from = Math.min(hsp.getQueryFrom(), hsp.getQueryTo()) - 1;
        int position = translatedQuery ? from / 3 : from;
        // Only an untranslated query is walked backwards when from > to. Example: from 50, to 41
        // fills positions 49 down to 40.
        boolean reverse = !translatedQuery && hsp.getQueryFrom() > hsp.getQueryTo();
        int step = reverse ? -1 : 1;
        if (reverse) {
            position = hsp.getQueryFrom() - 1;
        }
        for (int column = 0; column < qseq.length() && column < hseq.length(); column++) {
            char q = qseq.charAt(column);
            // A gap in the query is an insertion in the hit. It takes no query position, so the
            // hit residue opposite it is dropped.
            if (q == '-') {
                continue;
            }
            // Positions outside the row are skipped. A later HSP overwrites the hit residues of an
            // earlier one, but the query keeps the first letter placed.
            if (position >= 0 && position < row.length) {
                row[position] = hseq.charAt(column);
                if (query[position] == '-') {
                    query[position] = q;
                }
            }
            position += step;
        }
    }

    @Override
    protected EditorGuiProvider createGuiProvider() {
        return new BlastSequenceClusterEditorSetup(this);
    }

    @Override
    public boolean canEdit(Class<?>[] classes) {
        return classes != null && classes.length == 1 && BlastOutput.class.isAssignableFrom(classes[0]);
    }

    @Override
    public String getName() {
        return "BLAST view";
    }

    @Override
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("blast");
    }

    @Override
    public String getClassKey() {
        return "blast_editor";
    }
}
