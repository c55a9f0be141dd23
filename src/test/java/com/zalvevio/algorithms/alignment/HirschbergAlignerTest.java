package com.zalvevio.algorithms.alignment;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import org.junit.Test;

/**
 * Linear-space global alignment with affine gaps: the traceback hands every column of the path to
 * the profile, one flag per input and column.
 */
public class HirschbergAlignerTest {

    private static Alignment alignment(String residues) {
        return FactoryManager.getInstance().getAlignmentFactory().createAlignment(
                FactoryManager.getInstance().getSequenceFactory().createSequence("s", residues, AlphabetTools.DNATYPE));
    }

    @Test
    public void aMissingResidueGivesOneGapColumn() {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        // A one-element array, so the anonymous subclass can hand back the flags it receives.
        final boolean[][][] columns = new boolean[1][][];
        ColumnScorer profile = new ColumnScorer(ScoringMatrices.getNucleotideScores()) {
            @Override
            public Object createAlignment2(int[] cols, boolean[][] gaps) {
                columns[0] = gaps;
                return null;
            }
        };
        profile.setFirst(alignment("ACGACGAC"));
        profile.setSecond(alignment("ACGCGAC"));
        new HirschbergAligner().alignX(new GapScorer(profile, -10, -1, 0, true));
        StringBuilder first = new StringBuilder();
        StringBuilder second = new StringBuilder();
        // True means the input has a residue in that column, shown as 'x'; false means a gap.
        for (int c = 0; c < columns[0][0].length; c++) {
            first.append(columns[0][0][c] ? 'x' : '-');
            second.append(columns[0][1][c] ? 'x' : '-');
        }
        assertEquals("xxxxxxxx", first.toString());
        // Eight columns: every residue of the first input, and a gap at index 3 for the second.
        assertEquals("xxx-xxxx", second.toString());
    }

    @Test
    public void blockBeforeTheSplitEndsInTheSplitState() {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        // The best path crosses the split row inside a gap in the first input and goes straight on
        // to a gap in the second: two matches (40), gaps of five (-14) and of one (-10).
        AffineGapAligner aligner = new AffineGapAligner(new SequenceProfile(ScoringMatrices.getNucleotideScores()), -10, -1);
        aligner.addTrace(FactoryManager.getInstance().getSequenceFactory().createSequence("a", "CGC", AlphabetTools.DNATYPE));
        aligner.addLog(FactoryManager.getInstance().getSequenceFactory().createSequence("b", "CGAAGAA", AlphabetTools.DNATYPE));
        Alignment alignment = (Alignment) new HirschbergAligner().alignX(aligner);
        // Eight columns in all: two matches, five gap columns in the first row and one in the
        // second, 40 - 14 - 10 = 16.
        assertEquals("CG-----C", alignment.getSequenceString(0));
        assertEquals("CGAAGAA-", alignment.getSequenceString(1));
    }

    @Test
    public void longTrailingGapSplitAtTheLastColumn() {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        // The gap after ACGC is too large to trace at once, so it is split inside the last column.
        StringBuilder longer = new StringBuilder("ACGC");
        StringBuilder gapped = new StringBuilder("ACGC");
        // Three hundred trailing residues opposite one gap; at -10 to open and -1 for each further
        // residue, that gap costs -309.
        for (int i = 0; i < 300; i++) {
            longer.append('A');
            gapped.append('-');
        }
        AffineGapAligner2 aligner = new AffineGapAligner2(new SequenceProfile(ScoringMatrices.getNucleotideScores()), -10, -1);
        aligner.addTrace(FactoryManager.getInstance().getSequenceFactory().createSequence("a", "ACGC", AlphabetTools.DNATYPE));
        aligner.addLog(FactoryManager.getInstance().getSequenceFactory().createSequence("b", longer.toString(), AlphabetTools.DNATYPE));
        Alignment alignment = (Alignment) new HirschbergAligner().alignX(aligner);
        // Only the gapped row is checked; the longer input has no gaps.
        assertEquals(gapped.toString(), alignment.getSequenceString(0));
    }
}
