package com.zalvevio.plugins.editors;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcStackListener;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.history.ParameterEntry;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.components.JTextAreaNotPasteable;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shows the history of an object: one box per entry, newest first, with its description, date,
 * user, parameters, comment and the objects it was made from. Comments can be edited; referred
 * objects are selected in the navigation area, or their history opened.
 */
public class HistoryEditor implements Editor {

    WorkbenchManager manager;
    JScrollPane scrollPane;
    private ClcObject object;
    private final JPanel panel = new JPanel(new GridBagLayout());
    private ClcStackListener historyListener;
    private boolean cleanedUp;

    public void init(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        this.manager = manager;
        this.object = objects[0];
        panel.setBackground(Color.WHITE);
        scrollPane = new JScrollPane(panel);
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        historyListener = new ClcStackListener() {
            public void update(List<?> elements) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (!cleanedUp) {
                            buildPanel();
                        }
                    }
                });
            }
        };
        History history = object.getHistory();
        if (history != null) {
            history.addListener(historyListener);
        }
        buildPanel();
    }

    /** Fills the panel with one box per history entry, newest first, and scrolls to the top. */
    void buildPanel() {
        panel.removeAll();
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(4, 4, 4, 4);
        History history = object.getHistory();
        List<HistoryEntry> entries = history == null ? Collections.<HistoryEntry>emptyList() : new ArrayList<HistoryEntry>(history.getEntries());
        Collections.reverse(entries);
        for (HistoryEntry entry : entries) {
            panel.add(createEntryPanel(entry), c);
            c.gridy++;
        }
        if (history != null && history.getConstructEntry() != null && !entries.contains(history.getConstructEntry())) {
            panel.add(createEntryPanel(history.getConstructEntry()), c);
            c.gridy++;
        }
        c.weighty = 1;
        panel.add(new JLabel(), c);
        panel.revalidate();
        panel.repaint();
        SwingUtilities.invokeLater(new HistoryEditorClosure(this));
    }

    private JPanel createEntryPanel(HistoryEntry entry) {
        JPanel box = new JPanel(new GridBagLayout());
        box.setBackground(Color.WHITE);
        box.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 4, 2, 4);
        box.add(new HistoryEditorClosure6(this, entry.getDescription()), c);
        c.gridy++;
        String date = entry.getDate() == null ? "" : DateFormat.getDateTimeInstance().format(entry.getDate());
        box.add(new JLabel(date + (entry.getUserName() == null ? "" : "   " + entry.getUserName())), c);
        for (ParameterEntry p : entry.getParameterList()) {
            c.gridy++;
            box.add(new JLabel(p.getParameterName() + ": " + p.getParameterValue()), c);
        }
        c.gridy++;
        JTextAreaNotPasteable commentArea = new JTextAreaNotPasteable(entry.getComment() == null ? "" : entry.getComment());
        commentArea.setEditable(false);
        commentArea.setLineWrap(true);
        commentArea.setWrapStyleWord(true);
        box.add(commentArea, c);
        c.gridy++;
        box.add(new HistoryEditorClosure3(this, entry, "Edit comment", commentArea), c);
        Map<String, String> names = entry.getReferredObjectsNameMap();
        for (String id : entry.getReferredObjects()) {
            String name = names == null ? id : names.get(id);
            JPanel referredPanel = new JPanel(new BorderLayout());
            referredPanel.setOpaque(false);
            JPanel links = new JPanel();
            links.setOpaque(false);
            links.add(new HistoryEditorClosure4(this, entry, name == null ? id : name, id, referredPanel, entry));
            links.add(new HistoryEditorClosure5(this, entry, "(history)", id, referredPanel, entry));
            referredPanel.add(links, BorderLayout.NORTH);
            c.gridy++;
            box.add(referredPanel, c);
        }
        return box;
    }

    /** Tells, in the panel of a referred object, that the object is no longer there. */
    void showReferredPanel(JPanel referredPanel, String name) {
        referredPanel.add(new JLabel("The object " + (name == null ? "" : name) + " could not be found"), BorderLayout.SOUTH);
        referredPanel.revalidate();
        referredPanel.repaint();
    }

    public JComponent getComponent() {
        return scrollPane;
    }

    public void cleanup() {
        if (object != null && object.getHistory() != null) {
            object.getHistory().removeListener(historyListener);
        }
        panel.removeAll();
        cleanedUp = true;
    }

    public boolean isCleanedUp() {
        return cleanedUp;
    }

    public WorkbenchManager getManager() {
        return manager;
    }

    public ClcObject getObject() {
        return object;
    }

    public ClcObject[] getCurrentObjects() {
        return object == null ? new ClcObject[0] : new ClcObject[] { object };
    }

    public void setSelected(boolean selected) {
    }

    public String getName() {
        return "History";
    }

    public String getClassKey() {
        return "history_editor";
    }

    public String getTabToolTip() {
        return object == null ? getName() : object.getName() + " - " + getName();
    }

    public String getSideTitle() {
        return getName();
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("history");
    }

    /** Every object has a history. */
    public boolean canEdit(Class<?>[] classes) {
        if (classes == null || classes.length != 1) {
            return false;
        }
        return ClcObject.class.isAssignableFrom(classes[0]);
    }

    public boolean isDefaultEditor() {
        return false;
    }

    public int getPreferredLocation() {
        return 100;
    }

    public boolean hasSelection() {
        return false;
    }

}
