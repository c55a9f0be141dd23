/*
 * Mirrors the two options of an AdvancedSequenceSearchModel in check boxes. refresh copies the
 * model into the boxes and commit copies the boxes into the model, and nothing else syncs them, so
 * a click stays in the box until commit is called. The negative-strand box exists only for
 * alphabets other than the protein one and is null otherwise, which every method that touches it
 * checks first.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.AdvancedSequenceSearchModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The options of a residue search: whether ambiguity symbols match, and for nucleotides whether
 * the minus strand is searched too. Changes reach the model on commit.
 */
public class AdvancedSequenceSearchView {

    private final AdvancedSequenceSearchModel model;
    private final JPanel panel;
    private final JCheckBox ambiguityBox;
    private final JCheckBox negativeStrandBox;

    public AdvancedSequenceSearchView(AdvancedSequenceSearchModel model, Alphabet alphabet) {
        this.model = model;
        panel = new JPanel(new GridLayout(0, 1));
        panel.setOpaque(false);
        ambiguityBox = new JCheckBox("Allow ambiguous matches");
        ambiguityBox.setFocusable(false);
        panel.add(ambiguityBox);
        // Alphabets are compared by identity, so any object other than the one AlphabetTools
        // returns, null included, gets the strand box.
        if (alphabet != AlphabetTools.getProteinAlphabet()) {
            negativeStrandBox = new JCheckBox("Include negative strand");
            negativeStrandBox.setFocusable(false);
            panel.add(negativeStrandBox);
        } else {
            negativeStrandBox = null;
        }
        // Starts the boxes from the model's current values.
        refresh();
    }

    public JComponent getComponent() {
        return panel;
    }

    public void setSearchEnabled(boolean enabled) {
        ambiguityBox.setEnabled(enabled);
        if (negativeStrandBox != null) {
            negativeStrandBox.setEnabled(enabled);
        }
    }

    /** Hands the options shown to the model. */
    public void commit() {
        model.setAmbiguityAllowed(ambiguityBox.isSelected());
        // Without a strand box, as for proteins, the model is told to leave the minus strand out.
        model.setIncludeNegativeStrand(negativeStrandBox != null && negativeStrandBox.isSelected());
    }

    /** Shows the options of the model. */
    public void refresh() {
        ambiguityBox.setSelected(model.isAmbiguityAllowed());
        if (negativeStrandBox != null) {
            negativeStrandBox.setSelected(model.includeNegativeStrand());
        }
    }
}
