/*
 * Holds the reading-frame settings of a translation provider: the frame set shown, the translation
 * table used and whether single-letter codes are drawn. The frame set box index picks a half-open
 * range of frame indices, and the parallel frame arrays give each index its codon offset, strand
 * and label. Codons are translated and checked for start codons through the selected table,
 * falling back to the first table. Choices are saved as two indices and a flag, while the
 * preferred features per sequence stay in memory, copied on set and cleared on factory reset.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.translation.TranslationTableEntry;
import com.zalvevio.api.base.translation.TranslatorTools;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Base of providers that show translations of a nucleotide sequence in reading frames. Frames 0 to
 * 2 read the plus strand, 3 to 5 the minus strand; the frame set chosen picks a range of them.
 */
public abstract class AbstractTranslateInfoProvider extends AbstractInfoProvider implements GraphInfoProvider {

    private static final String KEY_FRAMES = "frames";
    private static final String KEY_TABLE = "table";
    private static final String KEY_SINGLE = "singleLetter";

    /**
     * Indexed by frame: offset within the codon, strand (true for plus) and label.
     */
    private static final int[] FRAME_VALUES = { 0, 1, 2, 0, 1, 2 };
    private static final boolean[] STRAND_VALUES = { true, true, true, false, false, false };
    private static final String[] FRAME_NAMES = { "+1", "+2", "+3", "-1", "-2", "-3" };

    /** Frame sets: all six, the plus strand, the minus strand, and each frame alone. */
    private static final DoubleInt[] FRAME_SETS = { new DoubleInt(0, 6), new DoubleInt(0, 3), new DoubleInt(3, 6),
            new DoubleInt(0, 1), new DoubleInt(1, 2), new DoubleInt(2, 3), new DoubleInt(3, 4), new DoubleInt(4, 5), new DoubleInt(5, 6) };
    /**
     * Must stay parallel to FRAME_SETS, since the frame box index is used to index that array.
     */
    private static final String[] FRAME_SET_NAMES = { "All six", "Plus strand", "Minus strand", "+1", "+2", "+3", "-1", "-2", "-3" };

    protected final JComboBox frameBox;
    protected final JComboBox tableBox;
    protected final JCheckBox singleLetterBox;
    private final List<TranslationTableEntry> tables;
    private final Map<String, Set<Feature>> preferredFeatures = new HashMap<String, Set<Feature>>();

    public AbstractTranslateInfoProvider(WorkbenchManager manager) {
        super(manager);
        tables = TranslatorTools.getRnaToProteinTranslationTable();
        frameBox = new JComboBox(FRAME_SET_NAMES);
        tableBox = new JComboBox(tables.toArray());
        singleLetterBox = new JCheckBox("Single letter codes", true);
        ItemListener listener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Combo boxes fire only on SELECTED to skip the event for the deselected item; the
                // check box fires on both ticking and unticking, so its events always pass.
                if (e.getStateChange() == ItemEvent.SELECTED || e.getSource() == singleLetterBox) {
                    fireGraphChange();
                }
            }
        };
        frameBox.addItemListener(listener);
        tableBox.addItemListener(listener);
        singleLetterBox.addItemListener(listener);
        infoPanel = new ParameterPanel();
        infoPanel.add(new ParameterPair("Frames", frameBox));
        infoPanel.add(new ParameterPair("Translation table", tableBox));
        infoPanel.add(singleLetterBox);
    }

    /** The range [n1, n2) of frame indices shown. */
    public DoubleInt getFrames() {
        // With nothing chosen getSelectedIndex is -1, which falls back to all six frames. Index 2,
        // Minus strand, gives [3, 6): offsets 0, 1 and 2 on the minus strand, labelled -1, -2 and
        // -3.
        return FRAME_SETS[Math.max(0, frameBox.getSelectedIndex())];
    }

    public int[] getFrameValues() {
        return FRAME_VALUES;
    }

    public boolean[] getStrandValues() {
        return STRAND_VALUES;
    }

    public String[] getFrameNames() {
        return FRAME_NAMES;
    }

    public boolean useSingleLetterCodes() {
        return singleLetterBox.isSelected();
    }

    public TranslationTableEntry getTranslationTable() {
        Object selected = tableBox.getSelectedItem();
        // With nothing selected the first table is used, which needs the table list to be
        // non-empty.
        return selected != null ? (TranslationTableEntry) selected : tables.get(0);
    }

    /** The protein symbol index of a codon of nucleotide symbol indices. */
    public int translate(byte[] codon) {
        // Only the first element of the translator's result is returned.
        return getTranslationTable().translator.translate(codon)[0];
    }

    public boolean isStartCodon(byte[] codon) {
        List<byte[]> starts = getTranslationTable().startCodons;
        // A table without start codons reports none.
        if (starts == null) {
            return false;
        }
        for (byte[] start : starts) {
            // Compares contents, since byte arrays would otherwise compare by identity.
            if (Arrays.equals(start, codon)) {
                return true;
            }
        }
        return false;
    }

    /** The features the user chose to translate on the sequence with the given id. */
    public Collection<Feature> getUserPreferredTranslatableFeatures(String sequenceId) {
        Set<Feature> set = preferredFeatures.get(sequenceId);
        // A sequence with no entry gets an empty set; otherwise a read-only view of the stored
        // set, which a later set call replaces rather than changes.
        return set == null ? Collections.<Feature>emptySet() : Collections.unmodifiableSet(set);
    }

    public void setUserPreferredTranslatableFeatures(String sequenceId, Set<Feature> features) {
        // Copies the caller's set, so changing it afterwards leaves the stored choice alone, then
        // asks for a redraw.
        preferredFeatures.put(sequenceId, new HashSet<Feature>(features));
        fireGraphChange();
    }

    public boolean showGraphByDefault() {
        return false;
    }

    public void showGraphChanged(boolean show) {
    }

    public void loadModel(State state) {
        Integer frames = (Integer) state.get(KEY_FRAMES, Integer.class);
        // Missing or out-of-range values keep the current choice.
        if (frames != null && frames >= 0 && frames < frameBox.getItemCount()) {
            frameBox.setSelectedIndex(frames);
        }
        Integer table = (Integer) state.get(KEY_TABLE, Integer.class);
        if (table != null && table >= 0 && table < tableBox.getItemCount()) {
            tableBox.setSelectedIndex(table);
        }
        Boolean single = (Boolean) state.get(KEY_SINGLE, Boolean.class);
        if (single != null) {
            singleLetterBox.setSelected(single);
        }
    }

    public State saveModel() {
        State state = new State();
        state.put(KEY_FRAMES, frameBox.getSelectedIndex());
        state.put(KEY_TABLE, tableBox.getSelectedIndex());
        state.put(KEY_SINGLE, singleLetterBox.isSelected());
        return state;
    }

    protected void setToFactoryInternal() {
        frameBox.setSelectedIndex(0);
        // Guards an empty table list, where selecting index 0 would throw.
        if (tableBox.getItemCount() > 0) {
            tableBox.setSelectedIndex(0);
        }
        singleLetterBox.setSelected(true);
        // Preferred features of all sequences are forgotten.
        preferredFeatures.clear();
    }
}
