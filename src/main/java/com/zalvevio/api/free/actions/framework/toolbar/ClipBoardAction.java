package com.zalvevio.api.free.actions.framework.toolbar;

import com.zalvevio.api.free.actions.framework.DefaultClcAction;

import javax.swing.Action;
import javax.swing.JComponent;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

/**
 * Cut, copy, paste or delete on the focused component: the action runs the entry of the component's action
 * map under its key id (delete asks the clip component to delete its selection), and is enabled when the
 * component, or the clip component holding it, allows the operation.
 */
public class ClipBoardAction extends DefaultClcAction {
    private static final long serialVersionUID = 1L;

    public static final String KEYID_CUT = "cut";
    public static final String KEYID_COPY = "copy";
    public static final String KEYID_PASTE = "paste";
    public static final String KEYID_DELETE = "delete";

    private final String keyId;
    private final String name;

    public ClipBoardAction(String keyId, String name) {
        this.keyId = keyId;
        this.name = name;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getName() {
        return name;
    }

    /**
     * The key id doubles as the class key, so the four operations get distinct keys.
     */
    public String getClassKey() {
        return keyId;
    }

    protected void execute(ActionEvent e) {
        // The permanent focus owner is used because a menu or toolbar click may take focus for a
        // moment, while the editing component keeps permanent focus.
        Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        // Delete goes only through a ClipComponent: the action map is not tried, and nothing
        // happens without one.
        if (ClipBoardSupport.isDelete(keyId)) {
            ClipComponent clip = findClipComponent(focused);
            if (clip != null && clip.canDoClipOperation(keyId)) {
                clip.deleteSelection();
            }
            return;
        }
        // The nearest component, from the focused one upward, that has an entry for the key
        // handles it. It becomes the event source and the key id the command.
        for (Component c = focused; c != null; c = c.getParent()) {
            if (c instanceof JComponent) {
                Action action = ((JComponent) c).getActionMap().get(keyId);
                if (action != null) {
                    action.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, keyId));
                    return;
                }
            }
        }
    }

    /** Enables the action by what the focused component allows. */
    public void update() {
        Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        ClipComponent clip = findClipComponent(focused);
        // A ClipComponent decides alone, even when a component inside it has the key in its action
        // map.
        if (clip != null) {
            setEnabled(clip.canDoClipOperation(keyId));
            return;
        }
        boolean found = false;
        for (Component c = focused; c != null && !found; c = c.getParent()) {
            found = c instanceof JComponent && ((JComponent) c).getActionMap().get(keyId) != null;
        }
        setEnabled(found);
    }

    private static ClipComponent findClipComponent(Component c) {
        // Starts at the component itself; a null focus owner gives null.
        for (; c != null; c = c.getParent()) {
            if (c instanceof ClipComponent) {
                return (ClipComponent) c;
            }
        }
        return null;
    }
}
