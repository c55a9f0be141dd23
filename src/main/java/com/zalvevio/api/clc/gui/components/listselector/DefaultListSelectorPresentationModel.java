/*
 * Drives a two-list chooser over a ListSelectorModel: the base list shows the items the model
 * leaves unchosen, the pick list the chosen ones, each with its own selection model. Actions and
 * row activations turn the current selection into select, deselect or permute calls on the model,
 * then clear or move the selection and recompute which actions are enabled. A shared listener
 * clears one list's selection whenever the other gains one, and every selection change also
 * refreshes action enablement.
 */
package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.clc.gui.binding.DefaultProperty;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.gui.events.RowListener;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Presents a list selector model as two lists: the items not chosen (the base list) and the chosen
 * ones (the pick list), with actions to move the selected items between them and to reorder the
 * chosen ones. A selection in one list clears the other.
 */
public class DefaultListSelectorPresentationModel implements ListSelectorPresentationModel {

    private final ListSelectorModel<?> model;
    private final Property<String> baseListTitle;
    private final Property<String> pickListTitle;
    /**
     * Package-private so the nested listener can tell by identity which list an event came from.
     */
    final ListSelectionModel baseListSelectionModel = new DefaultListSelectionModel();
    final ListSelectionModel pickListSelectionModel = new DefaultListSelectionModel();

    private final Action pickAction = new AbstractAction(">") {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e) {
            moveSelection(baseListSelectionModel, true);
        }
    };
    private final Action unpickAction = new AbstractAction("<") {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e) {
            moveSelection(pickListSelectionModel, false);
        }
    };
    private final Action moveUpAction = new AbstractAction("Up") {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e) {
            moveSelected(-1);
        }
    };
    private final Action moveDownAction = new AbstractAction("Down") {
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent e) {
            moveSelected(1);
        }
    };
    private final RowListener rowListener = new RowListener() {
        public void rowActivated(ListModel list, int row) {
            if (list == getBaseListModel()) {
                // Activating a row moves just that item: the model is given the range row to row +
                // 1, a single item.
                model.select(row, row + 1);
            } else if (list == getPickListModel()) {
                model.deselect(row, row + 1);
            }
            updateEnablement();
        }

        public void selectionActivated(ListModel list, ListSelectionModel selection) {
            // An activated selection in the base list is picked; one in the pick list is unpicked.
            moveSelection(selection, list == getBaseListModel());
        }
    };

    public DefaultListSelectorPresentationModel(ListSelectorModel<?> model, String baseTitle, String pickTitle) {
        this.model = model;
        this.baseListTitle = new DefaultProperty<String>("baseListTitle", String.class, baseTitle);
        this.pickListTitle = new DefaultProperty<String>("pickListTitle", String.class, pickTitle);
        ExclusiveSelectionListener listener = new ExclusiveSelectionListener(this);
        baseListSelectionModel.addListSelectionListener(listener);
        pickListSelectionModel.addListSelectionListener(listener);
        // Both selections start empty, so this disables all four actions at first.
        updateEnablement();
    }

    /** Moves the selected items of one list to the other: a run of selected rows at a time, last run first. */
    private void moveSelection(ListSelectionModel selection, boolean pick) {
        int min = selection.getMinSelectionIndex();
        int max = selection.getMaxSelectionIndex();
        if (min < 0) {
            return;
        }
        // Runs are moved from the highest down, so if moving a run shifts the rows after it, the
        // indices still to visit lie below it and stay valid. With rows 1, 2 and 5 selected, row 5
        // goes alone as the range 5 to 6, rows 4 and 3 are skipped, then rows 1 and 2 go as the
        // range 1 to 3.
        for (int end = max; end >= min; ) {
            if (!selection.isSelectedIndex(end)) {
                end--;
                continue;
            }
            int start = end;
            // Grows the run downward while the row above it is selected, stopping at the lowest
            // selected index.
            while (start > min && selection.isSelectedIndex(start - 1)) {
                start--;
            }
            if (pick) {
                model.select(start, end + 1);
            } else {
                model.deselect(start, end + 1);
            }
            end = start - 1;
        }
        // The old indices no longer name the moved items, so the selection is dropped.
        selection.clearSelection();
        updateEnablement();
    }

    /** Moves the selected run of chosen items one place up (-1) or down (+1). */
    private void moveSelected(int direction) {
        int min = pickListSelectionModel.getMinSelectionIndex();
        int max = pickListSelectionModel.getMaxSelectionIndex();
        int size = getPickListModel().getSize();
        // Nothing moves without a selection, or when the run already touches the top for an upward
        // move or the bottom for a downward one. Rows between min and max are moved as one run
        // even if some of them are not selected.
        if (min < 0 || min + direction < 0 || max + direction >= size) {
            return;
        }
        // Builds the new index of each item: with five items, rows 1 to 2 moving up gives 2, 0, 1,
        // 3, 4, so the item above the run takes the run's last place.
        int[] newIds = new int[size];
        for (int i = 0; i < size; i++) {
            newIds[i] = i;
        }
        for (int i = min; i <= max; i++) {
            newIds[i] = i + direction;
        }
        int displaced = direction < 0 ? min - 1 : max + 1;
        newIds[displaced] = direction < 0 ? max : min;
        model.permuteSelected(PermutationTools.getRearrangement(newIds));
        // The selection follows the moved run, which also makes the exclusive listener clear the
        // base selection.
        pickListSelectionModel.setSelectionInterval(min + direction, max + direction);
        updateEnablement();
    }

    /** Enables the actions that apply to the present selections. */
    void updateEnablement() {
        pickAction.setEnabled(!baseListSelectionModel.isSelectionEmpty());
        unpickAction.setEnabled(!pickListSelectionModel.isSelectionEmpty());
        int min = pickListSelectionModel.getMinSelectionIndex();
        int max = pickListSelectionModel.getMaxSelectionIndex();
        moveUpAction.setEnabled(min > 0);
        // Down needs a selection (min >= 0) and room below the last selected row; up needs room
        // above the first.
        moveDownAction.setEnabled(min >= 0 && max < getPickListModel().getSize() - 1);
    }

    public Property<String> getBaseListTitle() {
        return baseListTitle;
    }

    public ListModel getBaseListModel() {
        return model.getUnselectedItems();
    }

    public ListSelectionModel getBaseListSelectionModel() {
        return baseListSelectionModel;
    }

    public Property<String> getPickListTitle() {
        return pickListTitle;
    }

    public ListModel getPickListModel() {
        return model.getSelectedItems();
    }

    public ListSelectionModel getPickListSelectionModel() {
        return pickListSelectionModel;
    }

    public Action getPickAction() {
        return pickAction;
    }

    public Action getUnpickAction() {
        return unpickAction;
    }

    public Action getMoveUpAction() {
        return moveUpAction;
    }

    public Action getMoveDownAction() {
        return moveDownAction;
    }

    public RowListener getRowListener() {
        return rowListener;
    }

    /**
     * ListSelectionListener shared by the base list selection model and the pick list selection model. When one of the
     * lists gets a non-empty selection, the selection of the other list is cleared.
     */
    static class ExclusiveSelectionListener implements ListSelectionListener {

        /**
         * Prevents recursion for received events in response to an event already received
         */
        private boolean isClearingSelectionInOtherModel;

        /**
         * The model owning this listener.
         */
        private final DefaultListSelectorPresentationModel owner;


        ExclusiveSelectionListener(DefaultListSelectorPresentationModel owner) {
            this.owner = owner;

            this.isClearingSelectionInOtherModel = false;
        }


        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Runs for every event, including the nested ones raised by clearing the other list
            // below, so enablement matches both selections.
            owner.updateEnablement();
            // Clearing the other list's selection fires this same listener again; the flag makes
            // that nested call stop here instead of clearing back.
            if (!isClearingSelectionInOtherModel) {
                isClearingSelectionInOtherModel = true;
            } else {
                return;
            }

            if (e.getSource() == owner.baseListSelectionModel) {
                // the selection has changed in one of the lists
                if (!owner.baseListSelectionModel.isSelectionEmpty()) {
                    owner.pickListSelectionModel.clearSelection();
                }
            }

            else if (e.getSource() == owner.pickListSelectionModel) {
                if (!owner.pickListSelectionModel.isSelectionEmpty()) {
                    owner.baseListSelectionModel.clearSelection();
                }

            }

            isClearingSelectionInOtherModel = false;
        }
    }
}
