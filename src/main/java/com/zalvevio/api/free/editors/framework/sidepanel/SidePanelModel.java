package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelExpandedEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings behind one group of a side panel. The editor saves and loads them with the view, and
 * the nodes that draw the view listen for changes.
 */
public abstract class SidePanelModel {

    private final String name;
    private boolean expanded = false;
    private final List<SidePanelListener> listeners = new ArrayList<SidePanelListener>();
    /**
     * These are told after every listener in listeners; see addSidePanelListener.
     */
    private final List<SidePanelListener> lastListeners = new ArrayList<SidePanelListener>();

    public SidePanelModel(String name) {
        this.name = name;
    }

    /** The key the settings are saved under. */
    public abstract String getId();

    protected abstract State saveModel();

    protected abstract void loadModel(State state);

    public String getName() {
        return name;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        // No event is sent when the state is unchanged, so listeners are not told of a change that
        // did not happen.
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        // An expanded event changes nothing that is drawn, so views can skip a redraw.
        fireModelChanged(new SidePanelExpandedEvent());
    }

    /** Sets the settings to the factory defaults: those a model loads from an empty state. */
    public void setToFactory() {
        // An empty state makes the model fall back on its own defaults. A plain event follows so
        // that views redraw.
        loadModel(new State());
        fireModelChanged();
    }

    public void addSidePanelListener(SidePanelListener listener) {
        addSidePanelListener(listener, false);
    }

    /**
     * @param last whether the listener is told after all listeners added without it; the editor
     *            uses this to react after the nodes it holds have followed the change
     */
    public void addSidePanelListener(SidePanelListener listener, boolean last) {
        // Removing first keeps a listener in at most one list, and only once. Adding it again can
        // move it between the two lists.
        removeSidePanelListener(listener);
        (last ? lastListeners : listeners).add(listener);
    }

    public void removeSidePanelListener(SidePanelListener listener) {
        listeners.remove(listener);
        lastListeners.remove(listener);
    }

    protected void fireModelChanged() {
        fireModelChanged(new SidePanelEvent());
    }

    protected void fireModelChanged(SidePanelEvent event) {
        // Iterates over copies, so a listener may add or remove listeners while it is being told.
        for (SidePanelListener listener : new ArrayList<SidePanelListener>(listeners)) {
            listener.modelChanged(this, event);
        }
        for (SidePanelListener listener : new ArrayList<SidePanelListener>(lastListeners)) {
            listener.modelChanged(this, event);
        }
    }

    public void cleanup() {
        // After this, no listener is told of changes.
        listeners.clear();
        lastListeners.clear();
    }
}
