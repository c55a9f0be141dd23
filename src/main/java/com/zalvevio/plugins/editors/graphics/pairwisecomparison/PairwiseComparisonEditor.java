/*
 * Shows a pairwise comparison as one node on the canvas, with two triangles whose tables are
 * picked in two choice models. initGraphicsEditorInstance builds the upper and lower choice models
 * from the comparison's table names and wraps them in TableSidePanelModel. That model relays their
 * changes and hands out colour gradients only for triangles in use. The editor also creates the
 * layout and text layout models and adds side panel views for both choices and the text layout.
 * getUpperTable, getLowerTable and getSequences resolve the current choices against the comparison
 * and its input. Font changes in the text layout are pushed into the node, and the editor is then
 * revalidated.
 */
package com.zalvevio.plugins.editors.graphics.pairwisecomparison;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutView;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.components.ColorGradientManager;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorNameAdapter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorNameListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.NameEditor;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.PairwiseComparison;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.PairwiseComparisonTable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The view of a pairwise comparison: a table of the compared sequences with one of the
 * comparison's tables in the upper triangle and another in the lower, coloured by magnitude.
 */
public class PairwiseComparisonEditor extends AbstractGraphicsEditor implements NameEditor {

    /** Which tables the triangles show and their colours. */
    public static final class TableSidePanelModel extends SidePanelModel {
        /**
         * These are the editor's choice models, shared with it, so a choice made here is what
         * getUpperTable and getLowerTable read.
         */
        private final PairwiseComparisonModel upper;
        private final PairwiseComparisonModel lower;
        /**
         * Each triangle has its own gradient model, so the two triangles can be coloured
         * independently.
         */
        private final ColorGradientModel upperGradient = new ColorGradientModel(ColorGradientManager.getGradients());
        private final ColorGradientModel lowerGradient = new ColorGradientModel(ColorGradientManager.getGradients());

        TableSidePanelModel(PairwiseComparisonModel upper, PairwiseComparisonModel lower) {
            super("Comparison");
            this.upper = upper;
            this.lower = lower;
            // Every change in either choice model is fired again as a change of this model with
            // the same event, so listeners here hear both triangles.
            SidePanelListener relay = new SidePanelListener() {
                public void modelChanged(SidePanelModel model, SidePanelEvent event) {
                    fireModelChanged(event);
                }
            };
            upper.addSidePanelListener(relay, true);
            lower.addSidePanelListener(relay, true);
        }

        public String getId() {
            return "pairwise_tables";
        }

        public ColorGradientModel getUpperGradientModel() {
            // Returns null when the upper choice is switched off, so no gradient is offered for a
            // hidden triangle.
            return upper.isOptionSelected() ? upperGradient : null;
        }

        public ColorGradientModel getLowerGradientModel() {
            return lower.isOptionSelected() ? lowerGradient : null;
        }

        /** The diagonal belongs to the lower triangle when that is shown. */
        public boolean showsLowerTriangle() {
            return lower.isOptionSelected();
        }

        public boolean showsUpperTriangle() {
            // Returns true only when upper is selected and lower is not. With lower selected,
            // showsLowerTriangle is true and this is false even if upper is on; with neither
            // selected, both are false.
            return upper.isOptionSelected() && !lower.isOptionSelected();
        }

        protected State saveModel() {
            // Nothing is saved, and loading only fires a change so that listeners read the current
            // choices again.
            return new State();
        }

        protected void loadModel(State state) {
            fireModelChanged();
        }
    }

    private PairwiseComparison comparison;
    private PairwiseComparisonModel upperModel;
    private PairwiseComparisonModel lowerModel;
    private TableSidePanelModel tableSidePanelModel;
    private LayoutSidePanelModel layoutSidePanelModel;
    private TextLayoutModel textLayoutModel;
    private PairwiseComparisonNode node;
    private final EditorNameListener nameListener = new EditorNameAdapter();

    protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] input, Workspace workspace) {
        // The base initialization runs before the input is read and the canvas is used.
        super.initGraphicsEditorInstance(manager, input, workspace);
        comparison = (PairwiseComparison) input[0];
        // Names are indexed like the tables, so a selected choice index is also the table index
        // used in getUpperTable and getLowerTable.
        String[] names = new String[comparison.getTableCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = comparison.getTable(i).getName();
        }
        upperModel = new PairwiseComparisonModel("pairwise_upper", "Upper comparison", names);
        lowerModel = new PairwiseComparisonModel("pairwise_lower", "Lower comparison", names);
        // With two or more tables, the lower triangle starts on the second table.
        if (names.length > 1) {
            lowerModel.setSelectedChoice(1);
        }
        tableSidePanelModel = new TableSidePanelModel(upperModel, lowerModel);
        layoutSidePanelModel = new LayoutSidePanelModel();
        textLayoutModel = new TextLayoutModel();
        node = new PairwiseComparisonNode(this, comparison, manager);
        getCanvas().addChild(node);
        addSidePanelView(new PairwiseComparisonPanel(upperModel));
        addSidePanelView(new PairwiseComparisonPanel(lowerModel));
        addSidePanelView(new TextLayoutView(textLayoutModel));
        textLayoutModel.addSidePanelListener(new SidePanelListener() {
            public void modelChanged(SidePanelModel model, SidePanelEvent event) {
                // Font changes that arrive while the editor is not valid are not applied.
                if (isValid()) {
                    node.applyFont(textLayoutModel.getFont());
                    revalidate();
                }
            }
        }, true);
    }

    public TableSidePanelModel getTableSidePanelModel() {
        return tableSidePanelModel;
    }

    public LayoutSidePanelModel getLayoutSidePanelModel() {
        return layoutSidePanelModel;
    }

    public TextLayoutModel getTextLayoutModel() {
        return textLayoutModel;
    }

    public EditorNameListener getNameListener() {
        return nameListener;
    }

    public PairwiseComparisonTable getUpperTable() {
        // A table is returned only when the upper option is on and the comparison has tables; the
        // selected choice is used directly as the table index.
        return upperModel.isOptionSelected() && comparison.getTableCount() > 0 ? comparison.getTable(upperModel.getSelectedChoice()) : null;
    }

    public PairwiseComparisonTable getLowerTable() {
        // The lower triangle follows the same rule, using the lower choice model.
        return lowerModel.isOptionSelected() && comparison.getTableCount() > 0 ? comparison.getTable(lowerModel.getSelectedChoice()) : null;
    }

    /** The compared sequences, in table order. */
    public List<Sequence> getSequences() {
        List<Sequence> sequences = new ArrayList<Sequence>();
        // The sequences come from the comparison's input: all rows of an alignment, every entry of
        // a list, or a single sequence. Any other input gives an empty list.
        Object input = comparison.getInput();
        if (input instanceof Alignment) {
            Alignment alignment = (Alignment) input;
            for (int i = 0; i < alignment.getSequenceCount(); i++) {
                sequences.add(alignment.getSequence(i));
            }
        } else if (input instanceof SequenceList) {
            SequenceList list = (SequenceList) input;
            for (int i = 0; i < list.size(); i++) {
                sequences.add(list.getSequence(i));
            }
        } else if (input instanceof Sequence) {
            sequences.add((Sequence) input);
        }
        return sequences;
    }

    protected void cleanupInner() {
        if (node != null) {
            node.cleanup();
        }
    }

    protected void setEditorStateToDefault() {
        super.setEditorStateToDefault();
        // The upper, lower and text layout models go back to their factory settings after the base
        // reset.
        upperModel.setToFactory();
        lowerModel.setToFactory();
        textLayoutModel.setToFactory();
    }

    public boolean canDoMode(MouseMode mode) {
        // Every mouse mode is accepted.
        return true;
    }

    public boolean canEdit(Class<?>[] classes) {
        // Accepts exactly one class, and only a PairwiseComparison type.
        return classes != null && classes.length == 1 && PairwiseComparison.class.isAssignableFrom(classes[0]);
    }

    public boolean isDefaultEditor() {
        return true;
    }

    public String getName() {
        return "Comparison view";
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("pairwise_comparison");
    }

    public String getClassKey() {
        return "pairwise_comparison_editor";
    }

    public double getVersion() {
        return 1.0;
    }

    public int getPreferredLocation() {
        return 1;
    }

    protected void setScales(boolean status) {
    }
}
