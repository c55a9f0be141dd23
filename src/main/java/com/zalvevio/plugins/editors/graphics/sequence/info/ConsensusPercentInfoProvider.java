/*
 * Gives each alignment column a value from 0 to 1: the share of the column's entries that hold its
 * most frequent residue. getValue counts every sequence position in the column, tallies residues
 * by alphabet index, and divides the largest tally by the total. The id, name and number-format
 * pattern come from decode in the static initializer. The constructor and setToFactoryInternal
 * apply the same gradient direction and mode index, so a factory reset returns the provider to its
 * constructed state.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.graphics.components.ColorGradient;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractAlignmentPlotInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;

public class ConsensusPercentInfoProvider extends AbstractAlignmentPlotInfoProvider {
    public static final String infoProviderId;
    private static final NumberFormat userFormat;
    /**
     * Index 1 is both the DecimalFormat pattern and the third superclass argument, index 0 is the
     * fourth argument, and index 2 is the name.
     */
    private static final String[] strings;

    static {
        infoProviderId = decode("");
        strings = new String[] { decode(""), decode(""), decode("") };
        // Built after strings because its pattern is taken from that array.
        userFormat = new DecimalFormat(strings[1]);
    }

    // Strings are stored XOR-scrambled with a repeating five-value cycle
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 37;
                    break;
                default:
                    mask = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning gives equal decoded texts one shared String instance.
        return new String(chars).intern();
    }

    public ConsensusPercentInfoProvider(final WorkbenchManager workbenchManager, final ColorGradient[] colorGradients) {
        super(workbenchManager, colorGradients, strings[1], strings[0]);
        // Start is set to 1 and end to 0, which runs the foreground gradient in reverse. The mode
        // box then selects its second entry.
        this.fgColorModel.setEnd(0.0f);
        this.fgColorModel.setStart(1.0f);
        this.modeBox.setSelectedIndex(1);
    }

    public InfoProvider createClone(SequenceTypeEditor editor) {
        // Uses the given editor's manager when there is one and falls back to this provider's
        // manager otherwise.
        return new ConsensusPercentInfoProvider(editor != null ? editor.getManager() : getManager(), getGradients());
    }

    public float getValue(MultiIndexer indexer, int columnIndex, int sequenceIndex) {
        // Returns 0 before allocating the tally array when the indexer reports no sequences.
        if (indexer.getSequenceCount(false, true) == 0) {
            return 0.0f;
        }
        int count = 0;
        int[] counts = new int[indexer.getAlphabet().size()];
        Iterator it = indexer.getAlignmentColumn(columnIndex);
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            AlignmentColumnEntry entry = (AlignmentColumnEntry) it.next();
            int[] positions = entry.getSequencePositions();
            int length = positions.length;
            int i = 0;
            while (i < length) {
                int index = positions[i];
                // Gap positions, whose index is negative, still add to the total. Residue indices
                // outside the alphabet are counted but tallied nowhere, so both lower the result.
                // For example, entries A, A, C and a gap give a top tally of 2 out of 4, which is
                // 0.5.
                count++;
                if (index >= 0) {
                    int residueIndex = indexer.getSequence(entry.getSequenceLocator()).getResidueIndexAt(index);
                    if (0 <= residueIndex && residueIndex < counts.length) {
                        counts[residueIndex]++;
                    }
                }
                i++;
            }
        }
        // An empty column returns 0 rather than dividing by zero, which would yield NaN.
        if (count == 0) {
            return 0.0f;
        }
        int selectedAmount = 0;
        // Only the size of the largest tally matters, so ties do not change the result.
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > selectedAmount) {
                selectedAmount = counts[i];
            }
        }
        return ((float) selectedAmount) / ((float) count);
    }

    /**
     * Fixed limits of 0 and 1 match the range that getValue can return.
     */
    public float getMinimumLimit(MultiIndexer indexer) {
        return 0.0f;
    }

    public float getMaximumLimit(MultiIndexer indexer) {
        return 1.0f;
    }

    public String getName() {
        return strings[2];
    }

    public String getId() {
        return infoProviderId;
    }

    @Override
    public NumberFormat getUserFormat() {
        return userFormat;
    }

    @Override
    protected void setToFactoryInternal() {
        super.setToFactoryInternal();
        this.fgColorModel.setEnd(0.0f);
        this.fgColorModel.setStart(1.0f);
        this.modeBox.setSelectedIndex(1);
    }
}
