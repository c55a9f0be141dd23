package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * An action of the workbench. The workbench creates each action, calls {@link #init(WorkbenchManager)}
 * once, and the action then adds itself to its action group. Running the action calls {@link #execute}
 * and hands any failure to the exception handler registered for it.
 */
public abstract class ClcAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    /** Told when the action is enabled or disabled. */
    public interface EnableListener {
        void enabled(boolean enabled);
    }

    protected WorkbenchManager manager;
    /**
     * Transient fields are null after deserialization, so enableListeners is checked for null
     * before use, and the icon is made again on demand.
     */
    private transient List<EnableListener> enableListeners = new ArrayList<EnableListener>();
    private transient ClcIcon icon;

    public void init(WorkbenchManager manager) {
        this.manager = manager;
        // NAME is the text Swing shows on menu items and buttons built from this action.
        putValue(Action.NAME, getName());
        ClcIcon actionIcon = getIcon();
        if (actionIcon != null) {
            putValue(Action.SMALL_ICON, actionIcon.deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
        }
    }

    public WorkbenchManager getManager() {
        return manager;
    }

    public abstract String getName();

    public abstract String getClassKey();

    public abstract double getVersion();

    /** Whether the action can work on objects of the given classes. */
    public abstract boolean appliesTo(Class<?>[] classes);

    protected abstract void execute(ActionEvent e) throws Exception;

    public void actionPerformed(ActionEvent e) {
        try {
            execute(e);
        } catch (Exception ex) {
            if (manager != null) {
                // The handler is chosen by the runtime class of the exception. Errors are not
                // caught here.
                manager.getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
            } else {
                // Before init there is no manager to hand the failure to.
                ex.printStackTrace();
            }
        }
    }

    public ClcIcon createIcon() {
        return null;
    }

    public ClcIcon getIcon() {
        // A null from createIcon is not cached, so createIcon runs again on each call.
        if (icon == null) {
            icon = createIcon();
        }
        return icon;
    }

    /** The icon shown for the action in the program's own menus and trees. */
    public ClcIcon getApplicationIcon() {
        return getIcon();
    }

    /**
     * Returning false keeps the action out of ActionGroup menus and makes it not count in
     * hasMenuItems.
     */
    public boolean isInMenu() {
        return true;
    }

    public boolean isInToolBar() {
        return false;
    }

    public boolean isInActionTree() {
        return false;
    }

    /** Whether the action opens a dialog or popup, which the menu marks with an ellipsis. */
    public boolean invokesPopup() {
        return false;
    }

    public JComponent getToolbarComponent() {
        return null;
    }

    /**
     * Lower values sort earlier within an ActionGroup; equal values keep the order the actions
     * were added in.
     */
    public int getPreferredMenuLocation() {
        return 0;
    }

    public void addEnableListner(EnableListener listener) {
        if (enableListeners == null) {
            enableListeners = new ArrayList<EnableListener>();
        }
        enableListeners.add(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Read before super.setEnabled changes the state, so listeners hear only real changes.
        boolean changed = enabled != isEnabled();
        super.setEnabled(enabled);
        if (changed && enableListeners != null) {
            // Iterates a copy, so a listener may add listeners while it is being told.
            for (EnableListener listener : new ArrayList<EnableListener>(enableListeners)) {
                listener.enabled(enabled);
            }
        }
    }

    @Override
    public String toString() {
        return getName();
    }
}
