/*
 * Builds a column of labels for the actions that getContainedActionsDeep returns for the file
 * group, skipping those not in the menu. Each label gets a 16 pixel icon and an
 * EmptyPanelHoverListener holding the action and its normal and hot icon variants.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.Component;
import java.awt.GridBagLayout;

/** Shown in the editor area while no editor is open: the file actions as large labels to click. */
class EmptyPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /** A label for one action. */
    class ActionLabel extends JLabel {
        private static final long serialVersionUID = 1L;

        ActionLabel(String text, Icon icon) {
            super(text, icon, JLabel.LEFT);
            setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            // Left aligned so BoxLayout lines the labels up on their left edges.
            setAlignmentX(Component.LEFT_ALIGNMENT);
        }
    }

    EmptyPanel() {
        // GridBagLayout with one child at default constraints centers the column in the panel.
        super(new GridBagLayout());
        JPanel labels = new JPanel();
        labels.setOpaque(false);
        labels.setLayout(new BoxLayout(labels, BoxLayout.Y_AXIS));
        for (ClcAction action : StaticActionGroupDefinitions.FILE_TOP_GROUP.getContainedActionsDeep()) {
            if (!action.isInMenu()) {
                continue;
            }
            ClcIcon icon = action.getIcon();
            // An action without an icon gets a text-only label and a null hot icon.
            Icon normal = icon == null ? null : icon.deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL);
            Icon hot = icon == null ? null : icon.deriveIconVariant(ClcIconSize.size16, ClcIconType.HOT);
            ActionLabel label = new ActionLabel(action.getName(), normal);
            label.addMouseListener(new EmptyPanelHoverListener(label, this, action, normal, hot));
            labels.add(label);
            // A 4 pixel gap follows every label, the last one included.
            labels.add(Box.createVerticalStrut(4));
        }
        add(labels);
    }
}
