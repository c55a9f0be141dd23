/*
 * Draws the rows of the action tree with one label reused for every row. Each call first lets the
 * default renderer set the text, colours and icon, then adjusts the rows that hold actions.
 */
package com.zalvevio.framework;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import java.awt.Component;

/** Shows an action with its icon, greyed when it is disabled, and an action group by its name. */
public class ActionTreeCellRenderer extends DefaultTreeCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof ActionTreeNode) {
            ClcAction action = ((ActionTreeNode) value).getAction();
            ClcIcon icon = action.getIcon();
            // An action without an icon keeps the default leaf icon set by the super call.
            if (icon != null) {
                setIcon(icon.deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
            }
            setEnabled(action.isEnabled());
            setToolTipText(action.getName());
        } else {
            // Cleared because the same label is reused, so a group row would otherwise show the
            // tooltip of the last action drawn.
            setToolTipText(null);
        }
        return this;
    }
}
