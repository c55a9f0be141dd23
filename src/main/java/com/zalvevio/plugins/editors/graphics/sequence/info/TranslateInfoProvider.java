/*
 * Adds a check box to the panel of the base translation provider that chooses whether reading
 * frames follow the reference sequence of an alignment. Toggling the box fires a graph change so
 * the translations are redrawn. The choice is saved into the provider's State, read back from it
 * when present, and cleared on a reset to factory settings.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.JCheckBox;

/**
 * Shows translations of nucleotide sequences in their reading frames; in alignments the frames
 * may follow the reference sequence.
 */
public class TranslateInfoProvider extends AbstractTranslateInfoProvider {

    public static final String ID = "Translation";
    private static final String KEY_REFERENCE = "useReference";

    private final JCheckBox referenceBox;

    public TranslateInfoProvider(WorkbenchManager manager) {
        super(manager);
        referenceBox = new JCheckBox("Relative to reference sequence", false);
        // Each toggle, whether made by the user or by loadModel and the reset, fires a graph
        // change so the shown frames follow the box at once.
        referenceBox.addItemListener(e -> fireGraphChange());
        infoPanel.add(referenceBox);
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return "Translation";
    }

    public InfoProvider createClone(SequenceTypeEditor editor) {
        // The clone gets a fresh check box, which starts unchecked, so the reference choice is not
        // carried over. Without an editor the clone uses this provider's own manager.
        return new TranslateInfoProvider(editor != null ? editor.getManager() : getManager());
    }

    /** True when frames are read from the first (reference) sequence of an alignment. */
    public boolean useReferenceSequence() {
        return referenceBox.isSelected();
    }

    public void loadModel(State state) {
        super.loadModel(state);
        // A state saved without the key leaves the present choice as it is.
        Boolean reference = (Boolean) state.get(KEY_REFERENCE, Boolean.class);
        if (reference != null) {
            referenceBox.setSelected(reference);
        }
    }

    public State saveModel() {
        State state = super.saveModel();
        // The flag is added to the state built by the base class, so both sets of settings travel
        // together.
        state.put(KEY_REFERENCE, referenceBox.isSelected());
        return state;
    }

    protected void setToFactoryInternal() {
        super.setToFactoryInternal();
        // The factory setting reads frames per sequence, not from the reference.
        referenceBox.setSelected(false);
    }
}
