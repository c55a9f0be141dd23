package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the ends of the fragment to insert: its top and bottom strands with their overhangs, as
 * the step model builds them.
 */
public class CloningInsert2WizardStepView extends com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView {

    /**
     * The view always shows these rows as text in a non-editable, monospaced area, so columns of
     * the strands line up.
     */
    private final JTextArea rowsArea = new JTextArea(6, 60);
    private final JScrollPane pane = new JScrollPane(rowsArea);

    public CloningInsert2WizardStepView(CloningInsertWizardStepModel model) {
        super(model);
        rowsArea.setEditable(false);
        rowsArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        // Built once here so the area has text before the step is first shown.
        refresh();
    }

    public JComponent getUI() {
        return pane;
    }

    /** Builds the rows again and shows them. */
    public void refresh() {
        CloningInsertWizardStepModel model = (CloningInsertWizardStepModel) getModel();
        // Rows are rebuilt before they are read, so they reflect the current offsets of the model.
        model.buildRows();
        // Circular rows are used only when a sequence is set and is not linear; with no sequence
        // the linear rows are shown.
        String[][] rows = model.getSequence() != null && !model.getSequence().isLinear() ? model.getCircularDisplayRows() : model.getLinearDisplayRows();
        StringBuilder text = new StringBuilder();
        if (rows != null) {
            for (String[] row : rows) {
                for (String part : row) {
                    // A null part adds nothing, where StringBuilder.append would add the text
                    // "null".
                    text.append(part == null ? "" : part);
                }
                text.append('\n');
            }
        }
        rowsArea.setText(text.toString());
    }

    /** Goes back to the cut offsets the fragment was made with. */
    public void restoreDefault() {
        CloningInsertWizardStepModel model = (CloningInsertWizardStepModel) getModel();
        model.setLeftOffset(0);
        model.setRightOffset(0);
        // Without this the area would keep showing the rows of the old offsets.
        refresh();
    }
}
