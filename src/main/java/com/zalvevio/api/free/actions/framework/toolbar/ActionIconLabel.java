/*
 * Shows an action's icon as a clickable label. Mouse entry and exit flip a hot flag that picks the
 * hot or normal icon variant at the current size. A release inside the label runs the action if it
 * is enabled, and cleanup removes every mouse listener so the label stops reacting.
 */
package com.zalvevio.api.free.actions.framework.toolbar;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;

import javax.swing.JLabel;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/** A label showing an action's icon that runs the action when clicked; the icon lights up under the mouse. */
public class ActionIconLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    private final ClcAction action;
    private ClcIconSize size = ClcIconSize.size16;
    private boolean hot;

    public ActionIconLabel(ClcAction action) {
        this.action = action;
        setToolTipText(action.getName());
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                hot = true;
                refreshIcon();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                hot = false;
                refreshIcon();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // Checking contains lets the user cancel a click by dragging off the label before
                // releasing; clicks on a disabled action are ignored.
                if (ActionIconLabel.this.action.isEnabled() && contains(e.getPoint())) {
                    ActionIconLabel.this.action.actionPerformed(new ActionEvent(ActionIconLabel.this, ActionEvent.ACTION_PERFORMED, ""));
                }
            }
        });
        // Sets the first icon before any mouse event, at size16 and normal.
        refreshIcon();
    }

    /**
     * An overload, not Component's setSize: it changes the icon size and redraws the icon at that
     * size.
     */
    public void setSize(ClcIconSize size) {
        this.size = size;
        refreshIcon();
    }

    /** Stops listening to the mouse, when the label is no longer shown. */
    public void cleanup() {
        for (MouseListener listener : getMouseListeners()) {
            removeMouseListener(listener);
        }
    }

    private void refreshIcon() {
        // An action without an icon leaves the label blank, since setIcon gets null.
        ClcIcon icon = action.getIcon();
        setIcon(icon == null ? null : icon.deriveIconVariant(size, hot ? ClcIconType.HOT : ClcIconType.NORMAL));
    }
}
