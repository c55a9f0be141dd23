package com.zalvevio.framework;

import javax.swing.tree.DefaultTreeCellEditor;
import java.util.EventObject;

/** The action tree's cell editor: rows show their action and are never renamed. */
public class ActionTreeCellEditor extends DefaultTreeCellEditor {

    public ActionTreeCellEditor(ActionTree tree, ActionTreeCellRenderer renderer) {
        super(tree, renderer);
    }

    @Override
    public boolean isCellEditable(EventObject event) {
        // false for every event, so no row ever enters editing.
        return false;
    }
}
