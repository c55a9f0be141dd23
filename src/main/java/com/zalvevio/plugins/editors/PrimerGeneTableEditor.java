/*
 * Shows a primer tuple list as a sortable single-selection table and, when a row is picked, marks
 * that tuple's primers on their template. initEditorInstance stores the list before delegating to
 * the superclass, and createModelView registers a selection listener that looks up tuples by model
 * row; cleanupInner removes that same listener. The custom table adds per-cell tooltips taken from
 * the table model, a locale-aware renderer for Double cells, and a narrower set of clipboard
 * operations.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.clc.datatypes.bioinformatics.primer.AlignmentPrimer;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.Primer;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerTuple;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerTupleList;
import com.zalvevio.api.clc.plugins.editors.table.ClcDoubleRendererMaxDecimal;
import com.zalvevio.api.clc.plugins.editors.table.SearchTableModel;
import com.zalvevio.api.clc.plugins.editors.table.TableSorter;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardSupport;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

public final class PrimerGeneTableEditor extends PrimerTableEditor implements UserSettingsStateable{

    /**
     * Filled by this class's own decode routine when the class loads.
     */
    public static final String PLUGIN_GROUP = decode("");

    /**
     * Set from the first editor object in initEditorInstance; the selection listener indexes into
     * it with model rows.
     */
    private PrimerTupleList tupleList = null;
    private ListSelectionListener selectionListener;
    /**
     * Configured in initEditorInstance to show at most two fraction digits.
     */
    private DecimalFormat decimalFormat = new DecimalFormat();

    /**
     * Reverses the XOR encoding applied to the stored string constants.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a mask that cycles through five values by position (index
        // modulo 5); XOR is its own inverse, so applying the same masks again restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 106;
                    break;
                default:
                    mask = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the pooled instance, so equal results are the identical object.
        return new String(chars).intern();
    }

    @Override
    protected void cleanupInner() {
        // The superclass cleanup runs first, then the listener registered in createModelView is
        // detached so it stops firing against the table.
        super.cleanupInner();
        ListSelectionModel selection = table.getSelectionModel();
        selection.removeListSelectionListener(selectionListener);
    }

    @Override
    public boolean isDefaultEditor() {
        return true;
    }

    @Override
    public void initEditorInstance(WorkbenchManager workbenchManager, ClcObject[] aClcObjects, Workspace workspace) {
        decimalFormat.setMaximumFractionDigits(2);
        // Assigned before delegating, so tupleList is already set for anything the superclass
        // initialisation triggers; only the first object is used, and the cast fails if it is not
        // a PrimerTupleList.
        tupleList = (PrimerTupleList)aClcObjects[0];
        super.initEditorInstance(workbenchManager, aClcObjects, workspace);
    }

    @Override
    protected int getInitialSortingStatus() {
        return -1;
    }

    @Override
    protected ClcTable createTable() {
        ClcTable aTable = new ClcTable(manager, sorter) {
            private static final long serialVersionUID = 52496195725627447L;

            {
                // Columns keep their own widths instead of being squeezed to fit the viewport.
                setAutoResizeMode(ClcTable.AUTO_RESIZE_OFF);
            }

            private ClcDoubleRendererMaxDecimal doubleRenderer = null;
            private ClcDoubleRendererMaxDecimal getDoubleRenderer() {
                // The renderer is only reused while the editor has a locale set
                if(doubleRenderer == null || locale == null) {
                    doubleRenderer = new ClcDoubleRendererMaxDecimal(getCurrentLocale());
                }
                return doubleRenderer;
            }

            public String getToolTipText( MouseEvent e ) {
                java.awt.Point p = e.getPoint();
                // columnAtPoint and rowAtPoint return -1 for a point outside every column or row,
                // which the next check turns into an empty tooltip.
                int col = columnAtPoint( p );
                int row = rowAtPoint( p );

                if( col < 0 || row < 0 ) {
                    return "";
                }

                if( row >= table.getRowCount() ) {
                    return "";
                }

                // The view row is mapped through the sorter and the view column through
                // getModelCol, so the description matches the underlying cell after sorting or
                // column moves.
                TableSorter model = (TableSorter)table.getModel();
                row = model.modelIndex( row );

                return getTableModel().getDescription( row, getModelCol( col ) ).toString();
            }

            @Override
            public TableCellRenderer getDefaultRenderer(Class<?> aClass) {
                // Only Double cells get the max-decimal renderer; every other class falls back to
                // the standard default.
                if(Double.class.equals(aClass)) {
                    return getDoubleRenderer();
                }
                return super.getDefaultRenderer(aClass);
            }

            @Override
            public boolean canDoClipOperation(String command) {
                // Only commands that ClipBoardSupport accepts for the flags (true, false, false,
                // false) reach the superclass check; every other command is refused.
                if(ClipBoardSupport.getCanDoOperation(true,false,false,false,command)) {
                    return super.canDoClipOperation(command);
                } else {
                    return false;
                }

            }

        };
        return aTable;
    }

    @Override
    protected JComponent createModelView() {
        JComponent modelView = super.createModelView();
        // Single selection keeps the listener's choice of one row unambiguous.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ListSelectionModel selection = table.getSelectionModel();
        selectionListener = new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                // The table is repainted on every event, including intermediate ones, before the
                // adjusting check returns early.
                table.revalidate();
                table.repaint();
                // The work below runs once the user finishes changing the selection, and it is
                // skipped when the selection is cleared.
                if (listSelectionEvent.getValueIsAdjusting()) {
                    return;
                }
                ListSelectionModel lsm = (ListSelectionModel) listSelectionEvent.getSource();
                if (lsm.isSelectionEmpty()) {
                    return;
                }
                int selectedViewRow = lsm.getMinSelectionIndex();
                TableSorter sorter = ((TableSorter)table.getModel());
                // The view row passes through two mappings: the sorter maps it to its own model
                // row, and the wrapped SearchTableModel maps that to the index in tupleList.
                int selectedModelRow = ((SearchTableModel)sorter.getTableModel()).modelIndex(sorter.modelIndex(table.getSelectedRow()));
                PrimerTuple tuple = (PrimerTuple) tupleList.getTuple(selectedModelRow);
                // The first primer decides what is marked: an alignment primer selects in its
                // alignment, and any other primer selects in its template sequence.
                Primer primer = tuple.get(0);
                if(primer instanceof AlignmentPrimer) {
                    Alignment templateAlignment = ((AlignmentPrimer)primer).getTemplateAlignment();
                    if(templateAlignment != null) {
                        AlignmentSelection alignmentSelection = templateAlignment.getSelection();

                        List<SimpleInterval> intervals = new ArrayList<SimpleInterval>();
                        // Consecutive primers with the same start add only one interval; for
                        // example, starts 10, 10, 50 give two intervals, from the first and third
                        // primers, while repeats that are not adjacent are still added.
                        int last = -1;
                        for(int i = 0; i < tuple.getSize(); i++) {
                            Primer aPrimer = tuple.get(i);
                            int start = aPrimer.getStartPosition();
                            if(start != last) {
                                last = start;
                                // Each interval runs from start to end position, on the plus
                                // strand for a forward primer and the minus strand otherwise.
                                intervals.add(new SimpleInterval(SimplePosition.valueOf(start), SimplePosition.valueOf(aPrimer.getEndPostition()), aPrimer.isForward() ? Region.STRAND_PLUS : Region.STRAND_MINUS));
                            }
                        }
                        // There is one flag per alignment sequence, and only the template indexes
                        // listed by the primer are set, so the selection covers those rows over
                        // the primer intervals.
                        boolean[] selections = new boolean[templateAlignment.getSequenceCount()];
                        int[] sequences = ((AlignmentPrimer)primer).getTemplateSequences();
                        for(int sequence : sequences) {
                            // Each listed index must be below getSequenceCount, or the array
                            // access throws.
                            selections[sequence]=true;
                        }
                        alignmentSelection.setSelection(selections, new Region(intervals));
                    }
                    // Returns even when there is no template alignment, so the sequence branch is
                    // never tried for an alignment primer.
                    return;
                }
                Sequence templateSequence = primer.getTemplate();
                if(templateSequence != null) {
                    List<SimpleInterval> intervals = new ArrayList<SimpleInterval>();
                    for(int i = 0; i < tuple.getSize(); i++) {
                        Primer aPrimer = tuple.get(i);
                        intervals.add(new SimpleInterval(SimplePosition.valueOf(aPrimer.getStartPosition()), SimplePosition.valueOf(aPrimer.getEndPostition()), aPrimer.isForward() ? Region.STRAND_PLUS : Region.STRAND_MINUS));
                    }
                    // A tuple with no primers gives no intervals, and the sequence selection is
                    // then left unchanged.
                    if(intervals.size() > 0 ) {
                        templateSequence.getSelection().setRegionAndActivePosition(new Region(intervals));
                    }
                    return;
                }
            }
        };
        // Registered here and removed again in cleanupInner.
        selection.addListSelectionListener(selectionListener);

        return modelView;
    }


}
