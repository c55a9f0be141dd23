/*
 * Lets the user build a list of stored objects from what is selected in the navigator. The
 * selected list holds the choice, and refresh rebuilds the shown list of names and the restriction
 * text from it. The add button takes the navigator's current objects, or the open view's objects
 * when the navigator offers none. It keeps those that the subclass's restrictor accepts. The
 * remove button drops the highlighted entries. Both buttons then refresh and notify the change
 * listeners, and setSelectedObjects only refreshes. Without a restrictor any object may be added
 * and any non-empty choice is complete.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Lets the user choose several stored objects: those selected in the navigator are added to the
 * list with the add button, as far as the restrictor allows them.
 */
public abstract class PersistenceMultiStructureBrowser extends JPanel {

    private static final long serialVersionUID = 1L;

    private final WorkbenchManager manager;
    /**
     * The order matters: entry i of the shown list is the name of element i here, which the remove
     * button relies on.
     */
    private final List<ClcObject> selected = new ArrayList<ClcObject>();
    private final DefaultListModel listModel = new DefaultListModel();
    private final JList list = new JList(listModel);
    private final JLabel restrictionLabel = new JLabel();
    private final JButton addButton = new JButton("Add");
    private final JButton removeButton = new JButton("Remove");
    private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();

    public PersistenceMultiStructureBrowser(WorkbenchManager manager) {
        super(new BorderLayout(5, 5));
        this.manager = manager;
        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(250, 120));
        add(restrictionLabel, BorderLayout.NORTH);
        add(scroll, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new GridLayout(0, 1, 3, 3));
        buttons.add(addButton);
        buttons.add(removeButton);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        add(east, BorderLayout.EAST);
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addNavigatorSelection();
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int[] indices = list.getSelectedIndices();
                // Removing from the highest index down keeps the indices still to be removed
                // valid; with indices 1 and 3 removed in ascending order, the second removal would
                // take what was at index 4.
                for (int i = indices.length - 1; i >= 0; i--) {
                    selected.remove(indices[i]);
                }
                refresh();
                fireChanged();
            }
        });
        // Fills the restriction label from the restrictor before the user does anything.
        refresh();
    }

    /** Limits what may be chosen. */
    protected abstract MultiSelectRestrictor getMultiSelector();

    /** Called when elements are chosen in the navigator. */
    public void objectsSelected(PersistenceStructure[] selectedObjects) {
    }

    private void addNavigatorSelection() {
        // Without a workspace there is nothing to take, so the click does nothing.
        if (manager == null || manager.getWorkspaceManager().getCurrentWorkspace() == null) {
            return;
        }
        Navigator navigator = manager.getWorkspaceManager().getCurrentWorkspace().getCurrentNavigator();
        ClcObject[] objects = navigator == null ? null : navigator.getCurrentObjects();
        // The open view's objects are used when there is no navigator or it has nothing selected.
        if ((objects == null || objects.length == 0) && manager.getWorkspaceManager().getCurrentObjectsContainer() != null) {
            objects = manager.getWorkspaceManager().getCurrentObjectsContainer().getCurrentObjects(); // the open view's elements
        }
        if (objects == null) {
            return;
        }
        boolean changed = false;
        MultiSelectRestrictor restrictor = getMultiSelector();
        for (ClcObject object : objects) {
            // Objects already chosen are skipped; contains compares with equals.
            if (selected.contains(object)) {
                continue;
            }
            // The snapshot is rebuilt for each object, so the restrictor sees objects added
            // earlier in the same click. With a restrictor that accepts only while nothing is
            // chosen yet, three selected folders add just the first.
            ClcObject[] added = selected.toArray(new ClcObject[0]);
            // Both restrictor checks must pass; without a restrictor every object is added.
            if (restrictor == null || restrictor.persistenceStructureSelected(added, object) && restrictor.canAddObject(added, object)) {
                selected.add(object);
                changed = true;
            }
        }
        // The list is rebuilt and listeners are told only when something was actually added.
        if (changed) {
            refresh();
            fireChanged();
        }
    }

    private void refresh() {
        listModel.clear();
        for (ClcObject object : selected) {
            listModel.addElement(object.getName());
        }
        MultiSelectRestrictor restrictor = getMultiSelector();
        restrictionLabel.setText(restrictor == null ? "" : restrictor.getRestrictionDescription());
    }

    /**
     * Listeners are not notified here, so anything that depends on isSelectionValid must be
     * updated by the caller.
     */
    public void setSelectedObjects(ClcObject[] objects) {
        selected.clear();
        if (objects != null) {
            Collections.addAll(selected, objects);
        }
        refresh();
    }

    /**
     * Returns a copy, so changing it does not change the choice.
     */
    public List<ClcObject> getSelectedObjectsAsList() {
        return new ArrayList<ClcObject>(selected);
    }

    /** Whether the chosen objects make a complete choice. */
    public boolean isSelectionValid() {
        MultiSelectRestrictor restrictor = getMultiSelector();
        // Without a restrictor at least one object is needed.
        return restrictor == null ? !selected.isEmpty() : restrictor.verifySelection(selected.toArray());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // JPanel.setEnabled does not reach child components, so the list and both buttons are set
        // explicitly.
        super.setEnabled(enabled);
        list.setEnabled(enabled);
        addButton.setEnabled(enabled);
        removeButton.setEnabled(enabled);
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(listener);
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        // Listeners are called from a copy, so one may remove itself while being notified.
        for (ChangeListener listener : new ArrayList<ChangeListener>(changeListeners)) {
            listener.stateChanged(event);
        }
    }
}
