/*
 * Finds seeded matches between query sequences and an indexed search set, aligns each match and
 * prints a text track of its traced range. setCounter indexes the search sequences and setValues
 * loads the queries into a typed list; both must run before fillRange or fillRow, which read these
 * fields. For every match, the pair's aligned positions become fixpoints on the candidate's scorer
 * before its alignment and trace are read back.
 */
package com.zalvevio.algorithms.alignment;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.misc.TripleInt;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SequenceAligner implements AlignmentBuffer {

    private SeedMatcher aligner;
    private AlignmentCandidate candidate;
    private List<Sequence> sequences; // what we search in (input)
    private SequenceList alignedList;

    /**
     * Index over the search sequences built by the seed matcher; rebuilt whenever setCounter runs.
     */
    private List<DoubleInt>[] scoreLists;

    public SequenceAligner(SeedMatcher seedMatcher, AlignmentCandidate candidate) {
        this.aligner = seedMatcher;
        this.candidate = candidate;
    }

    public void setCounter(Countable countable) {
        // A countable that is not a List fails here with ClassCastException; element types are
        // only checked when elements are read.
        sequences = (List<Sequence>) countable;
        scoreLists = aligner.buildIndexFromSequences(sequences, false);
    }

    public void setValues(Object [] values) {
        // The first value's alphabet picks the list type: protein alphabets get a protein list,
        // anything else a nucleotide list. An empty array fails with
        // ArrayIndexOutOfBoundsException, and the array must really be a Sequence[] for the cast
        // below.
        if (((Sequence)values[0]).getAlphabetType().equals(AlphabetTools.PROTEINTYPE)) {
            alignedList = FactoryManager.getInstance().getSequenceListFactory().createEmptyProteinSequenceList();
        } else {
            alignedList = FactoryManager.getInstance().getSequenceListFactory().createEmptyNucleotideSequenceList();
        }
        alignedList.addClcObjects(Arrays.asList((Sequence[])values));
    }

    public int [] getStarts()  {
        return null;
    }

    public int [] getEnds()  {
        return null;
    }

    public int [] getScores()  {
        return null;
    }

    public Object[] getValues() {
        return null;
    }

    /**
     * The third argument reaches alignSequence as its row index, the only one of the three
     * arguments that method reads.
     */
    public void fillRange(int start, int end, int values) throws PersistenceException {
        prepare();
        alignSequence(start, end, values);
    }

    public void fillRow(int values, int columns) throws PersistenceException {
        prepare();
        // Aligns every query row in order; i becomes the row index, while values and columns are
        // forwarded unchanged.
        for (int i=0; i < alignedList.size(); i++) {
            alignSequence(values, columns, i);
        }
    }

    private void prepare() {
    }

    /**
     * Aligns one query row, chosen by column, against the search set and prints one track per
     * match.
     */
    private void alignSequence(int values, int columns, int column) throws PersistenceException {

        Sequence left = alignedList.getSequence(column);
        List<Sequence> seqleft = new ArrayList<Sequence>();
        seqleft.add(left);
        // Only this single query row is matched against the index; the matches come back as a
        // sorted set, so tracks print in that set's order.
        java.util.SortedSet<TripleInt> allmatches = aligner.findMatches(scoreLists, sequences.size(), seqleft, 1);

        // for each "match", we get a list of "alignedpairs"
        for (Iterator<TripleInt> iterator = allmatches.iterator(); iterator.hasNext();) {
            TripleInt match = iterator.next();
            // A match's n3 indexes the search sequences and n2 indexes the query list.
            Sequence right = sequences.get(match.n3);

            Sequence bottom = alignedList.getSequence(match.n2);
            List alignedpairs = aligner.alignSequences(right, bottom);

            // The candidate receives the search sequence and the query through these setters, and
            // the aligned pairs become fixpoints on its scorer, so getAlignment and getTrace below
            // reflect this pair.
            candidate.setAlignment(right);
            candidate.setTrace(bottom);
            ((AffineGapAligner2)((AlignmentTaskBase)candidate).getScorer()).setFixpoints(alignedpairs);

            Alignment alignment = (Alignment)candidate.getAlignment();
            int [][] trace = candidate.getTrace();

            System.out.println(alignment.getSequence(0).getName());
            // plotting: '#' inside the traced range, '-' outside
            int offset = 0;
            for (int i = offset; i < bottom.getLength() ; i++) {
                // Each trace row's second entry is a position in bottom, and the first and last
                // rows bound the range, so the trace needs at least one row of two entries.
                // Example: length 6, trace[0][1]=2 and last row's [1]=4 print --###-.
                int ts = trace[0][1];
                if (i < ts || i > trace[trace.length - 1][1] ) System.out.print("-");
                else System.out.print("#");
            }
            System.out.println();
            System.out.println();
            
        }
    }

}
