/*
 * Finds open reading frames in both strands of each nucleotide sequence and adds them as ORF
 * features. findFrames normalises the text, scans all three frames of the plus strand and then of
 * its reverse complement, and maps minus-strand hits back to plus positions. calculate runs that
 * on every input sequence, stores the sequences that gained features as output and reports
 * progress. The minimum length in codons defaults to 100, and setToDefault resets only that value.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.tools.SequenceEvaluator;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.algorithms.FindReadingFramesAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AbstractSequenceInputAlgorithm;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the open reading frames of the nucleotide sequences, on both strands: from an ATG start
 * codon to the first stop codon in frame, at least the minimum number of codons long. Each is
 * added to its sequence as an ORF feature.
 */
public class FindReadingFrames extends AbstractSequenceInputAlgorithm implements FindReadingFramesAlgorithm {
    public static final int DEFAULT_MINIMUM_CODONS = 100;

    private final WorkbenchManager workbenchManager;
    private int minimumCodons = DEFAULT_MINIMUM_CODONS;
    /**
     * Empty until calculate finishes; an interrupted run leaves the previous output in place.
     */
    private ClcObject[] outputObjects = new ClcObject[0];

    public FindReadingFrames(WorkbenchManager workbenchManager) {
        this.workbenchManager = workbenchManager;
    }

    public void setMinimumCodons(int minimumCodons) {
        this.minimumCodons = minimumCodons;
    }

    /**
     * The reading frames of the residues as {start, end, strand} triples: 1-based inclusive
     * positions on the given text, strand 1 for plus and -1 for minus; stop codons included.
     */
    public static List<int[]> findFrames(String residues, int minimumCodons) {
        // Upper-casing and turning U into T lets RNA and lower-case input match the same DNA
        // codons.
        String plus = residues.toUpperCase().replace('U', 'T');
        List<int[]> result = new ArrayList<int[]>();
        // Plus-strand hits come first in the result, then minus-strand hits, each grouped by frame
        // 0, 1 and 2.
        scan(plus, minimumCodons, false, result);
        scan(reverseComplement(plus), minimumCodons, true, result);
        return result;
    }

    private static void scan(String s, int minimumCodons, boolean minus, List<int[]> result) {
        int n = s.length();
        for (int frame = 0; frame < 3; frame++) {
            int start = -1;
            // The bound i + 3 <= n keeps the scan to whole codons, so up to two trailing bases in
            // a frame are ignored.
            for (int i = frame; i + 3 <= n; i += 3) {
                String codon = s.substring(i, i + 3);
                // Only the first ATG opens a frame; later ATGs before the stop are ignored, so
                // each frame reported starts at its outermost start codon.
                if (start < 0 && codon.equals("ATG")) {
                    start = i;
                } else if (start >= 0 && (codon.equals("TAA") || codon.equals("TAG") || codon.equals("TGA"))) {
                    // The count covers codons from the ATG up to but not including the stop. With
                    // an ATG at 0 and a stop at 300, that is 100 codons, which passes the default
                    // and gives from 1, to 303.
                    if ((i - start) / 3 >= minimumCodons) {
                        int from = start + 1;
                        int to = i + 3;
                        // Minus-strand positions are mirrored onto the plus strand: with n = 1000,
                        // from 1 and to 303 on the reverse complement become 698 to 1000.
                        result.add(minus ? new int[] {n - to + 1, n - from + 1, -1} : new int[] {from, to, 1});
                    }
                    // Clearing the start after any stop, kept or not, means the next ATG in this
                    // frame opens a new candidate; a frame with no stop before the end is never
                    // reported.
                    start = -1;
                }
            }
        }
    }

    private static String reverseComplement(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = s.length() - 1; i >= 0; i--) {
            char c = s.charAt(i);
            // Every base except A, C, G and T becomes N. N never forms a start or stop codon, so a
            // codon with an ambiguous base neither opens nor closes a frame.
            sb.append(c == 'A' ? 'T' : c == 'T' ? 'A' : c == 'G' ? 'C' : c == 'C' ? 'G' : 'N');
        }
        return sb.toString();
    }

    public void calculate() throws InterruptedException {
        List<ClcObject> result = new ArrayList<ClcObject>();
        List<Sequence> sequences = getAllSequences();
        for (int i = 0; i < sequences.size(); i++) {
            // The stop request is checked before each sequence, so an interrupt ends the run
            // between sequences and outputObjects is left as it was.
            if (shouldStop()) {
                throw new InterruptedException();
            }
            Sequence sequence = sequences.get(i);
            // Proteins are skipped without a progress update; the next nucleotide sequence sets
            // progress by its own index.
            if (sequence instanceof ProteinSequence) {
                continue;
            }
            List<Feature> features = new ArrayList<Feature>();
            for (int[] frame : findFrames(sequence.getString(), minimumCodons)) {
                Region region = new Region(frame[0] - 1, frame[1], frame[2] > 0 ? Region.STRAND_PLUS : Region.STRAND_MINUS);
                features.add(new Feature("ORF", region, FeatureTypes.ORF));
            }
            // A sequence is changed and becomes output only if at least one frame was found.
            if (!features.isEmpty()) {
                sequence.addFeatures(features);
                result.add(sequence);
            }
            // Progress is the share of sequences handled; with four sequences the second sets 0.5.
            setProgress((i + 1.0) / sequences.size());
        }
        // An empty input or no frames at all gives an empty array, not null.
        outputObjects = result.toArray(new ClcObject[result.size()]);
    }

    public ClcObject[] getOutputObjects() {
        return outputObjects;
    }

    public Class<?>[] getOutputTypes() {
        // A new array on each call, holding only the sequence type, since the outputs are the
        // input sequences with features added.
        return new Class[] {Sequence.class};
    }

    public int getOutputObjectsCount() {
        return outputObjects.length;
    }

    public WorkbenchManager getWorkbenchManager() {
        return workbenchManager;
    }

    public SequenceEvaluator getSequenceEvaluator() {
        return SequenceTools.KEEP_ALL;
    }

    public ClcWizardStepModel getFirstWizardStepModel(WorkbenchManager manager, ClcWizardStepModel next) {
        // The algorithm's wizard step gets this instance, so the step works on the same algorithm
        // object.
        return new AlgorithmWizardStepModel(this, manager, next);
    }

    public ClcWizardStepView createWizardStepView(int index, ClcWizardStepModel model) {
        return null;
    }

    public boolean isCommitable() {
        return true;
    }

    /**
     * Only the minimum length is reset; output from an earlier run stays.
     */
    public void setToDefault() {
        minimumCodons = DEFAULT_MINIMUM_CODONS;
    }
}
