/*
 * Mouse listener that shows a context popup over the calculation area panel. Press and release
 * both check the popup trigger because Swing reports it on press on some platforms and on release
 * on others. Each popup holds the action found under the static key built at class load.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMenuMouseListener extends MouseAdapter
{
    final CalculationAreaPanel owner;
    private static final String actionKey;
    
    PopupMenuMouseListener(final CalculationAreaPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        if (mouseEvent.isPopupTrigger()) {
            this.showPopupMenu(mouseEvent);
        }
    }
    
    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
        if (mouseEvent.isPopupTrigger()) {
            this.showPopupMenu(mouseEvent);
        }
    }
    
    private void showPopupMenu(final MouseEvent mouseEvent) {
        // A new group is built on every trigger, so nothing from an earlier popup carries over.
        final ActionGroup actionGroup = new ActionGroup(this.owner.application, "", "", ActionGroup.SUBMENUTYPE, null);
        final ClcAction action = this.owner.application.getActionManager().getAction(PopupMenuMouseListener.actionKey);
        // No popup appears while the panel's static flag is nonzero; when no action matches the
        // key, the popup is still shown, empty.
        if (CalculationAreaPanel.flag == 0) {
            if (action != null) {
                actionGroup.addAction(action);
            }
            // Event coordinates are relative to the source component, so the menu opens at the
            // click point.
            actionGroup.getPopup().show((Component)mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY());
        }
    }
    
    // Decodes the action key by XOR-ing each character with a repeating five-value key
    static {
        final char[] charArray = "".toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final char c = charArray[i];
            char c2 = '\0';
            // The index modulo five picks the key character: positions 0, 5 and 10 share case 0,
            // and position 7 uses case 2.
            switch (i % 5) {
                case 0: {
                    c2 = 'h';
                    break;
                }
                case 1: {
                    c2 = 'k';
                    break;
                }
                case 2: {
                    c2 = 'D';
                    break;
                }
                case 3: {
                    c2 = '^';
                    break;
                }
                default: {
                    c2 = 'F';
                    break;
                }
            }
            charArray[i] = (char)(c ^ c2);
        }
        actionKey = new String(charArray).intern();
    }
}
