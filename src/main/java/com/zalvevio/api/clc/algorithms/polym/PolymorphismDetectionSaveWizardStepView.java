/*
 * Shows and edits the output options of a polymorphism detection: check boxes for annotating the
 * reference and the consensus, a track with its name, and a table. The values live in the
 * parameters interpreter reached through the step model. updateUI copies them into the widgets,
 * and commit copies the widgets back. The track controls are laid out and committed only when the
 * interpreter's TRACKS_SUPPORTED flag is set, while updateUI fills them either way.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepView;
import com.zalvevio.api.free.gui.StandardLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The last step of a polymorphism detection's wizard: whether the polymorphisms are added as annotations to the
 * reference and the consensus, as a track (where tracks are supported) and whether a table of them is made.
 */
public class PolymorphismDetectionSaveWizardStepView extends AlgoSaveWizardStepView {

    private final JCheckBox addToReferenceBox = new JCheckBox("Add annotations to the reference");
    private final JCheckBox addToConsensusBox = new JCheckBox("Add annotations to the consensus");
    private final JCheckBox addTrackBox = new JCheckBox("Add a track");
    /**
     * Sixteen columns wide; its text is trimmed when committed.
     */
    private final JTextField trackNameField = new JTextField(16);
    private final JCheckBox createTableBox = new JCheckBox("Create a table");

    public PolymorphismDetectionSaveWizardStepView(AlgoSaveWizardStepModel model) {
        super(model);
        StandardLayout output = new StandardLayout();
        output.addComp(addToReferenceBox);
        output.addComp(addToConsensusBox);
        // The track box and name field are added only when tracks are supported; otherwise they
        // still exist and are filled, but are never shown.
        if (PolymorphismDetectionAlgoParametersInterpreter.TRACKS_SUPPORTED) {
            output.addComp(addTrackBox);
            output.addComps(new JLabel("Track name"), trackNameField);
        }
        output.addComp(createTableBox);
        panel.addComponentGroup("Output", output);
        // Fills the widgets once they are built, so the step opens with the current parameters.
        updateUI();
    }

    /**
     * The model given to the constructor must be a PolymorphismDetectionSaveWizardStepModel, or
     * this cast throws ClassCastException.
     */
    private PolymorphismDetectionAlgoParametersInterpreter getInterpreter() {
        return ((PolymorphismDetectionSaveWizardStepModel) getModel()).getInterpreter();
    }

    @Override
    public void updateUI() {
        PolymorphismDetectionAlgoParametersInterpreter interpreter = getInterpreter();
        addToReferenceBox.setSelected(interpreter.getAddFeaturesToReference());
        addToConsensusBox.setSelected(interpreter.getAddFeaturesToConsensus());
        addTrackBox.setSelected(interpreter.getAddTrack());
        trackNameField.setText(interpreter.getTrackName());
        createTableBox.setSelected(interpreter.getCreateTable());
    }

    @Override
    public boolean commit() {
        PolymorphismDetectionAlgoParametersInterpreter interpreter = getInterpreter();
        interpreter.setAddFeaturesToReference(addToReferenceBox.isSelected());
        interpreter.setAddFeaturesToConsensus(addToConsensusBox.isSelected());
        // Without track support the hidden track widgets are not read, so the interpreter's track
        // settings stay as they were.
        if (PolymorphismDetectionAlgoParametersInterpreter.TRACKS_SUPPORTED) {
            interpreter.setAddTrack(addTrackBox.isSelected());
            // Leading and trailing blanks are dropped, so a name of only spaces is stored as
            // empty.
            interpreter.setTrackName(trackNameField.getText().trim());
        }
        interpreter.setCreateTable(createTableBox.isSelected());
        // None of these options can be invalid, so commit always succeeds.
        return true;
    }
}
