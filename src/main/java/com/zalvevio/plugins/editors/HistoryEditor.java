/*
 * Builds a scrollable Swing view of one object's history and keeps it current. init registers a
 * listener on the history that rebuilds the whole panel on the Swing thread, and cleanup removes
 * it and sets a flag that turns any rebuild still queued into a no-op. Each entry becomes a
 * bordered box made by createEntryPanel. The nested link classes hold a back reference to the
 * editor so that, when clicked, they can reach its manager, its object and showReferredPanel.
 * Editing a comment writes into the history entry itself and marks the object dirty.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcStackListener;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.history.ParameterEntry;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.components.HyperLinkLabel;
import com.zalvevio.api.free.gui.components.JTextAreaNotPasteable;
import com.zalvevio.api.free.gui.dialog.EditDialog;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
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
    /**
     * Set by cleanup and read by queued rebuilds; once it is true the panel is no longer refilled.
     */
    private boolean cleanedUp;

    public void init(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        this.manager = manager;
        // Only the first object is shown, so callers must pass at least one; an empty array fails
        // here.
        this.object = objects[0];
        panel.setBackground(Color.WHITE);
        scrollPane = new JScrollPane(panel);
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        // The listener does no Swing work itself: it posts a full rebuild to the Swing thread and
        // drops it if the editor was cleaned up before it runs.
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
        // An object without a history gets no listener, and the view then shows only the filler
        // label.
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
        // The entries are copied before reversing so the history's own list keeps its order, and
        // the last entry of the history is shown first.
        List<HistoryEntry> entries = history == null ? Collections.<HistoryEntry>emptyList() : new ArrayList<HistoryEntry>(history.getEntries());
        Collections.reverse(entries);
        for (HistoryEntry entry : entries) {
            panel.add(createEntryPanel(entry), c);
            c.gridy++;
        }
        // The construct entry is added at the bottom only when it is not already one of the
        // entries, so it never appears twice.
        if (history != null && history.getConstructEntry() != null && !entries.contains(history.getConstructEntry())) {
            panel.add(createEntryPanel(history.getConstructEntry()), c);
            c.gridy++;
        }
        // An empty label takes all spare vertical space, which keeps the boxes packed at the top
        // when there are fewer than the view can hold.
        c.weighty = 1;
        panel.add(new JLabel(), c);
        panel.revalidate();
        panel.repaint();
        // Scrolling is posted rather than done at once, so it runs after the revalidated layout
        // and the view starts at the first box.
        SwingUtilities.invokeLater(new ScrollToTop(this));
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
        box.add(new EntryTitleLabel(this, entry.getDescription()), c);
        c.gridy++;
        // A missing date or user gives an empty part rather than the text null. The date uses the
        // default locale's date and time format.
        String date = entry.getDate() == null ? "" : DateFormat.getDateTimeInstance().format(entry.getDate());
        box.add(new JLabel(date + (entry.getUserName() == null ? "" : "   " + entry.getUserName())), c);
        for (ParameterEntry p : entry.getParameterList()) {
            c.gridy++;
            box.add(new JLabel(p.getParameterName() + ": " + p.getParameterValue()), c);
        }
        c.gridy++;
        // The comment area is read only; changes go through the edit link below, which is given
        // this same area to update.
        JTextAreaNotPasteable commentArea = new JTextAreaNotPasteable(entry.getComment() == null ? "" : entry.getComment());
        commentArea.setEditable(false);
        commentArea.setLineWrap(true);
        commentArea.setWrapStyleWord(true);
        box.add(commentArea, c);
        c.gridy++;
        box.add(new CommentEditLink(this, entry, "Edit comment", commentArea), c);
        Map<String, String> names = entry.getReferredObjectsNameMap();
        for (String id : entry.getReferredObjects()) {
            // The shown name falls back to the id when there is no name map or the map has no name
            // for that id.
            String name = names == null ? id : names.get(id);
            // Each referred object gets its own panel: the links sit in the north slot, leaving
            // the south slot for the not-found message that showReferredPanel adds later.
            JPanel referredPanel = new JPanel(new BorderLayout());
            referredPanel.setOpaque(false);
            JPanel links = new JPanel();
            links.setOpaque(false);
            // Both links get the entry as their link object and the id separately; the id is what
            // they fetch.
            links.add(new ReferredObjectLink(this, entry, name == null ? id : name, id, referredPanel, entry));
            links.add(new ReferredHistoryLink(this, entry, "(history)", id, referredPanel, entry));
            referredPanel.add(links, BorderLayout.NORTH);
            c.gridy++;
            box.add(referredPanel, c);
        }
        return box;
    }

    /** Tells, in the panel of a referred object, that the object is no longer there. */
    void showReferredPanel(JPanel referredPanel, String name) {
        // With a null name the message is built with an empty name. The panel is revalidated
        // because it is already on screen.
        referredPanel.add(new JLabel("The object " + (name == null ? "" : name) + " could not be found"), BorderLayout.SOUTH);
        referredPanel.revalidate();
        referredPanel.repaint();
    }

    public JComponent getComponent() {
        return scrollPane;
    }

    /**
     * Removing the listener stops new rebuilds. A rebuild already queued still checks the flag set
     * below when it runs, so it does nothing.
     */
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
        // A new array is returned on each call, empty when no object was set.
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
        // Only a single class is accepted, and it must be ClcObject or a subtype; null or several
        // classes give false.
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


    /**
     * Posted from buildPanel. It reads the editor's scroll pane when it runs, so init must have
     * run first.
     */
    static class ScrollToTop implements Runnable {

    	final HistoryEditor editor;

    	ScrollToTop(HistoryEditor editor)
    	{
    		this.editor = editor;
    	}

    	public void run() {
    		this.editor.scrollPane.getVerticalScrollBar().setValue(
    				0
    		);
    	}
    }

    static class EntryTitleLabel extends JLabel {
    	private static final long serialVersionUID = 7989158891335061815L;
    	final HistoryEditor editor;

    	EntryTitleLabel(final HistoryEditor editor,final String text) {
    		super(text);
    		this.editor=editor;
    	}

    	@Override
    	protected void paintComponent(Graphics g) {
    		final Graphics2D g2 = (Graphics2D) g;
    		float topX = 0;
    		float topY = -2;
    		float width = 2000;
    		// The fill starts 2 pixels above the label and is 2 pixels taller. For a label 18
    		// high, the top gradient covers y from -2 to 8 and the bottom one from 8 to 18, and
    		// the fixed width of 2000 is clipped to the label's bounds.
    		float height = (float) getBounds().getHeight() + 2;

    		Paint topPaint = new GradientPaint(topX, topY, new Color(204, 204, 219), topX, topY + height/2, new Color(0x9e,0x9e,0x9e));
    		g2.setPaint(topPaint);
    		g2.fillRect((int)topX, (int)topY,    (int)width, (int)(height/2));

    		Paint pButtPaint = new GradientPaint(topX, topY + height/2, new Color(0x86,0x86,0x86), topX, topY+height, new Color(0x9e,0x9e,0x9e));
    		g2.setPaint(pButtPaint);
    		g2.fillRect((int)topX, (int)(topY + height/2),    (int)width, (int)(height/2));

    		// The text is painted last so that it lies on top of the gradient.
    		super.paintComponent(g);
    	}
    }

    static class CommentEditLink extends HyperLinkLabel {

    	final HistoryEditor editor;
    	final JTextAreaNotPasteable commentArea;
    	CommentEditLink(final HistoryEditor editor,final Object link, final String text,final JTextAreaNotPasteable commentArea) {
    		super(link, text);
    		this.editor=editor;
    		this.commentArea=commentArea;
    	}

    	private static final long serialVersionUID = -209969122324165177L;
    	private static final String title=decode("");

    	// reverses the XOR masking of the string constant
    	private static String decode(String masked) {
    		// Each character is XORed with one of five masks chosen by its index modulo 5, and the
    		// result is interned.
    		char[] chars = masked.toCharArray();
    		for (int i = 0; i < chars.length; i++) {
    			int mask;
    			switch (i % 5) {
    				case 0:
    					mask = 18;
    					break;
    				case 1:
    					mask = 93;
    					break;
    				case 2:
    					mask = 43;
    					break;
    				case 3:
    					mask = 87;
    					break;
    				default:
    					mask = 10;
    					break;
    			}
    			chars[i] = (char) (chars[i] ^ mask);
    		}
    		return new String(chars).intern();
    	}

    	@Override
    	protected void linkClicked(Object link) {
    		super.linkClicked(link);
    		// The link object is the HistoryEntry passed in by createEntryPanel, so the cast holds
    		// for links made there.
    		final String comment=((HistoryEntry)link).getComment();
    		final EditDialog ed=new EditDialog(editor.manager.getMainFrame(),comment,title){
    			private static final long serialVersionUID = 8299445701649972691L;
    			@Override
    			protected void confirmPressed() {
    				// After the base confirm, the new text is written to the entry and shown in
    				// the box's area, and the object is marked dirty so that it counts as changed.
    				super.confirmPressed();
    				final String comment=getText();
    				((HistoryEntry)link).setComment(comment);
    				commentArea.setText(comment);
    				editor.getObject().setDirty(true);
    			}
    		};
    		ed.setVisible(true);
    	}

    }

    static class ReferredObjectLink extends HyperLinkLabel {
    	private static final long serialVersionUID = -1164515560447231250L;
    	final HistoryEditor editor;
    	final String id;
    	final JPanel referredPanel;
    	final HistoryEntry entry;

    	ReferredObjectLink(final HistoryEditor editor,final Object link, final String text,final String id,final JPanel referredPanel,final HistoryEntry entry) {
    		super(link, text);
    		this.editor=editor;
    		this.id=id;
    		this.referredPanel=referredPanel;
    		this.entry=entry;
    	}

    	@Override
    	protected void linkClicked(Object link) {
    		super.linkClicked(link);
    		// A null id does nothing; an id that cannot be fetched shows the not-found message in
    		// this object's panel.
    		if(id!=null){
    			final ClcObject object = fetchReferredObject();
    			if(object != null)
    			{
    				// A found object is selected in the navigator of the current workspace rather
    				// than opened.
    				editor.manager.getWorkspaceManager().getCurrentWorkspace().getCurrentNavigator().setSelectedStructure(object);
    			}else{
    				editor.showReferredPanel(referredPanel,(String) entry.getReferredObjectsNameMap().get(id));
    			}
    		}
    	}

    	ClcObject fetchReferredObject(){
    		try {
    			// The lookup uses the persistence model of the shown object. A
    			// PersistenceException is swallowed and treated the same as not found.
    			return PersistenceModelManager.getInstance().fetch(id, editor.getObject().getPersistenceModel()).getObject();
    		} catch (PersistenceException e) {
    		}
    		return null;
    	}
    }

    static class ReferredHistoryLink extends HyperLinkLabel {
    	private static final long serialVersionUID = 1826930563069570785L;
    	final String id;
    	final JPanel referredPanel;
    	final HistoryEntry entry;
    	final HistoryEditor editor;

    	ReferredHistoryLink(final HistoryEditor editor,final Object link, final String text,final String id,final JPanel referredPanel,final HistoryEntry entry) {
    		super(link, text);
    		this.editor = editor;
    		this.id = id;
    		this.referredPanel = referredPanel;
    		this.entry = entry;
    	}

    	@Override
    	protected void linkClicked(Object link) {
    		super.linkClicked(link);
    		if(id!=null){
    			// A fresh editor is made for the referred object, so its history opens through the
    			// workspace's edit call.
    			final HistoryEditor e = new HistoryEditor();

    			try {
    				// Unlike the object link, this fetch passes no persistence model. Both a null
    				// object and a PersistenceException lead to the not-found message.
    				final ClcObject object = PersistenceModelManager.getInstance().fetch(id).getObject();
    				if(object != null ){
    					final ClcObject[] objs = {object};
    					editor.manager.getWorkspaceManager().getCurrentWorkspace().edit(objs, e);
    				} else{
    					editor.showReferredPanel(referredPanel,(String) entry.getReferredObjectsNameMap().get(id));
    				}

    			} catch (PersistenceException e1) {
    				editor.showReferredPanel(referredPanel,(String) entry.getReferredObjectsNameMap().get(id));
    			}
    		}
    	}

    }
}
