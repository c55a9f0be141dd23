/*
 * Manages an editor area: a tabbed pane in which each tab holds a SplitPanel for one editor, with
 * editorList running parallel to the tabs. Adding and removing editors keeps editorList, the tabs,
 * the recentEditors stack and objectListeners in step, and the stack picks which editor becomes
 * current when the current one closes. splitArea nests a second Config under a JSplitPane, and
 * joins it back when that area reports it is empty; lookups and removal recurse into it. The
 * nested listener classes each keep their Config and react to tab selection, mouse actions on
 * tabs, object changes and view-switch buttons, passing the current editor on to the workbench's
 * editor manager.
 */
package com.zalvevio.framework.editor;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.BorderFactory;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.zalvevio.api.base.tools.Platform;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import com.zalvevio.api.free.datatypes.ClcObjectListenerAdapter;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;

/**
 * The editor area of a workspace: a tabbed pane with one tab per open editor, which can be split so that a
 * second area shows below or beside it. Each tab holds a split panel with the editor and a bar of buttons
 * that switch to the other views of the same object.
 */
public class Config implements EditorArea {

    /** The workspace side that keeps track of which editor area the user works in. */
    public interface EditorAreaManager {
        void setCurrentEditorArea(EditorArea area);
    }

    final WorkbenchManager framework;
    final Workspace workspace;
    final EditorAreaManager editorAreaManager;
    final EditorArea parentArea;
    final EditorTabbedPane tabbedPane = new EditorTabbedPane();
    /**
     * Index i holds the editor of tab i; every add or remove must change this list and the tabbed
     * pane at the same index.
     */
    final List<Editor> editorList = new ArrayList<Editor>();
    /**
     * The most recently selected editor is on top, and each editor is on it at most once because
     * every push is preceded by removeElement.
     */
    final Stack<Editor> recentEditors = new Stack<Editor>();
    /**
     * The listener registered on each editor's objects, kept so that removeEditor can unregister
     * exactly that instance.
     */
    final Map<Editor, TabTitleUpdater> objectListeners = new HashMap<Editor, TabTitleUpdater>();
    /**
     * Set when the area is disposed or joined back into its parent; RecentEditorTracker stops
     * recording after that.
     */
    boolean disposed;
    JSplitPane splitPane;
    /**
     * The area split off this one, or null when the area is not split; there is never more than
     * one.
     */
    Config secondArea;
    private Editor currentEditor;
    private final JPanel view = new JPanel(new BorderLayout());
    private final PopupHelper popupHelper = new PopupHelper();

    public Config(WorkbenchManager manager, EditorArea parentArea, Workspace workspace) {
        this.framework = manager;
        this.parentArea = parentArea;
        this.workspace = workspace;
        // A workspace that does not implement EditorAreaManager gives null, and doBottomSplit then
        // leaves the current area unchanged.
        this.editorAreaManager = workspace instanceof EditorAreaManager ? (EditorAreaManager) workspace : null;
        view.add(tabbedPane, BorderLayout.CENTER);
        tabbedPane.addMouseListener(new TabMouseListener(this));
        tabbedPane.addChangeListener(new RecentEditorTracker(this));
        tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                Editor editor = getEditorForTab(tabbedPane.getSelectedIndex());
                // The editor at the selected index becomes current here, in the editor manager and
                // in the workspace; an index outside editorList gives null and is ignored, and
                // reselecting the current editor does nothing.
                if (editor != null && editor != currentEditor) {
                    setCurrentEditor(editor);
                    if (framework != null) {
                        framework.getEditorManager().setCurrentEditor(editor);
                    }
                    if (workspace != null) {
                        workspace.getCurrentContainerManager().setCurrentContainer(editor);
                    }
                }
            }
        });
    }

    /** Called when the area becomes empty or gets its first editor. */
    public void fireEmpty(boolean empty) {
    }

    public JComponent getView() {
        return view;
    }

    public EditorArea getParentArea() {
        return parentArea;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    /** The editors of this area and of the area split off it. */
    public List<Editor> getEditorList() {
        // A fresh list that callers may change; the second area's editors follow this area's own.
        List<Editor> list = new ArrayList<Editor>(editorList);
        if (secondArea != null) {
            list.addAll(secondArea.getEditorList());
        }
        return list;
    }

    public boolean isSplit() {
        return secondArea != null;
    }

    public Editor getCurrentEditor() {
        return currentEditor;
    }

    void setCurrentEditor(Editor editor) {
        currentEditor = editor;
    }

    Editor getEditorForTab(int index) {
        // Out-of-range indexes, such as -1 when no tab is selected, give null.
        if (index < 0 || index >= editorList.size()) {
            return null;
        }
        return editorList.get(index);
    }

    int getTabIndexForEditor(Editor editor) {
        return editorList.indexOf(editor);
    }

    PopupHelper getPopupHelper() {
        return popupHelper;
    }

    /** The area (this or the one split off it) that shows the editor, or null. */
    public EditorArea getAreaForEditor(Editor editor) {
        if (editorList.contains(editor)) {
            return this;
        }
        return secondArea == null ? null : secondArea.getAreaForEditor(editor);
    }

    /** Opens the objects in the editor (or their default editor if null) in a new tab of this area. */
    public Editor edit(ClcObject[] objects, Editor editor) {
        if (editor == null) {
            // The editor manager picks a default editor for the objects; if none fits, a dialog
            // says so and null is returned.
            editor = framework.getEditorManager().getDefaultEditor(objects);
        }
        if (editor == null) {
            ClcDialog dialog = new ClcDialog(framework.getMainFrame(), "OK", null, null);
            // An empty object array is named as nothing instead of indexing objects[0].
            dialog.setComponent(new JLabel("No view can show " + (objects.length == 0 ? "nothing" : objects[0].getName())));
            dialog.getConfirmButton().addActionListener(new DialogCloser(this, dialog));
            dialog.pack();
            dialog.setLocationRelativeTo(framework.getMainFrame());
            dialog.setVisible(true);
            return null;
        }
        // The editor is initialised before its tab is built, because SplitPanel reads its
        // component and current objects.
        editor.init(framework, objects, workspace);
        addEditor(editor);
        return editor;
    }

    /** Adds an initialised editor as a new tab and selects it. */
    void addEditor(Editor editor) {
        // Taken before the add so that fireEmpty(false) is sent only for the first editor of the
        // area.
        boolean wasEmpty = editorList.isEmpty();
        SplitPanel panel = new SplitPanel(this, editor);
        // The editor must be in editorList before addTab, because adding the first tab selects it
        // and the change listener looks the editor up by index.
        editorList.add(editor);
        addObjectListener(this, editor);
        tabbedPane.addTab(getTabTitle(editor), getTabIcon(this, editor), panel, editor.getTabToolTip());
        if (wasEmpty) {
            fireEmpty(false);
        }
        selectEditor(editor);
        setCurrentEditor(editor);
        // Puts the editor on top of the recent stack without leaving a second entry.
        recentEditors.removeElement(editor);
        recentEditors.push(editor);
        if (framework != null) {
            framework.getEditorManager().setCurrentEditor(editor);
        }
        if (framework != null && framework.getMainFrame() != null) {
            // The main frame is brought forward through a queued call, after the events still
            // pending.
            new MainFrameToFront(this).run();
        }
    }

    void selectEditor(Editor editor) {
        int index = getTabIndexForEditor(editor);
        // The selected tab is not selected again, so no needless change event is fired.
        if (index >= 0 && index < tabbedPane.getTabCount() && tabbedPane.getSelectedIndex() != index) {
            tabbedPane.setSelectedIndex(index);
        }
    }

    /** Closes the editor, asking first whether changed objects should be saved. */
    public void closeEditor(Editor editor) {
        // The first changed object is enough: the save dialog takes over and the editor is not
        // removed here.
        for (ClcObject object : editor.getCurrentObjects()) {
            if (object != null && object.isDirty()) {
                new SaveChangesDialog(this, editor).setVisible(true);
                return;
            }
        }
        removeEditor(editor);
    }

    /** Removes the editor's tab and cleans the editor up, without asking. */
    void removeEditor(Editor editor) {
        int index = getTabIndexForEditor(editor);
        // An editor not found in this area is searched for in the second area, if there is one.
        if (index < 0) {
            if (secondArea != null) {
                secondArea.removeEditor(editor);
            }
            return;
        }
        // The tab-title listener is removed from every current object before the editor is cleaned
        // up.
        TabTitleUpdater listener = objectListeners.remove(editor);
        if (listener != null) {
            for (ClcObject object : editor.getCurrentObjects()) {
                if (object != null) {
                    object.removeClcObjectListener(listener);
                }
            }
        }
        // The list entry and the tab go at the same index, which keeps both aligned.
        editorList.remove(index);
        tabbedPane.removeTabAt(index);
        recentEditors.removeElement(editor);
        editor.cleanup();
        if (currentEditor == editor) {
            // The next current editor is the most recently selected one left, or none; e.g.
            // selecting A, B, C in turn and then closing C makes B current.
            currentEditor = recentEditors.isEmpty() ? null : recentEditors.peek();
            if (currentEditor != null) {
                selectEditor(currentEditor);
            }
            if (framework != null) {
                framework.getEditorManager().setCurrentEditor(currentEditor);
            }
        }
        // An area that becomes empty reports it; for a second area this joins it back into its
        // parent.
        if (editorList.isEmpty()) {
            fireEmpty(true);
        }
    }

    /** Opens the objects in the editor in the area below this one, splitting the area if it is not split. */
    Editor doBottomSplit(ClcObject[] objects, Editor editor) {
        if (secondArea == null) {
            // The split creates secondArea, so it is not null below.
            splitArea(AreaSplitType.BOTTOM, false);
        }
        Editor opened = secondArea.edit(objects, editor);
        if (editorAreaManager != null) {
            editorAreaManager.setCurrentEditorArea(secondArea);
        }
        return opened;
    }

    public Editor doBottomSplit(ClcObject[] objects) {
        return doBottomSplit(objects, null);
    }

    /** Splits off a second, empty area below or to the right; it joins back when its last editor closes. */
    public void splitArea(AreaSplitType type, boolean moveCurrentEditor) {
        if (secondArea != null) {
            return;
        }
        // RIGHT puts the second area beside this one; any other type puts it below.
        final int orientation = type == AreaSplitType.RIGHT ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT;
        // The second area's fireEmpty closes the split as soon as its last editor is removed.
        secondArea = new Config(framework, this, workspace) {
            @Override
            public void fireEmpty(boolean empty) {
                if (empty) {
                    Config.this.joinArea();
                }
            }
        };
        view.remove(tabbedPane);
        splitPane = new JSplitPane(orientation, true, tabbedPane, secondArea.getView());
        // A resize of the split pane divides the extra space evenly between the areas.
        splitPane.setResizeWeight(0.5);
        view.add(splitPane, BorderLayout.CENTER);
        view.revalidate();
        // Centering is deferred until after layout, when the view has its real size.
        SwingUtilities.invokeLater(new DividerCentering(this, orientation));
        // An editor is moved only when this area keeps at least one other; the moved editor is
        // removed and cleaned up, and the new area opens its objects in a default editor.
        if (moveCurrentEditor && currentEditor != null && editorList.size() > 1) {
            Editor moved = currentEditor;
            ClcObject[] objects = moved.getCurrentObjects();
            removeEditor(moved);
            secondArea.edit(objects, null);
        }
    }

    /**
     * Marks the second area disposed and puts the tabbed pane back where the split pane was.
     */
    void joinArea() {
        if (secondArea == null) {
            return;
        }
        secondArea.disposed = true;
        secondArea = null;
        view.remove(splitPane);
        splitPane = null;
        view.add(tabbedPane, BorderLayout.CENTER);
        view.revalidate();
        view.repaint();
    }

    String getTabTitle(Editor editor) {
        ClcObject[] objects = editor.getCurrentObjects();
        // Without a first object the editor's own name is the title.
        if (objects == null || objects.length == 0 || objects[0] == null) {
            return editor.getName();
        }
        StringBuilder title = new StringBuilder();
        boolean dirty = false;
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] == null) {
                continue;
            }
            if (i > 0) {
                title.append(", ");
            }
            title.append(objects[i].getName());
            // A leading * marks a title whose objects include a changed one, e.g. one changed
            // object named x gives *x.
            dirty |= objects[i].isDirty();
        }
        return dirty ? "*" + title : title.toString();
    }

    /** The tab's icon: that of the editor's view. */
    static Icon getTabIcon(Config config, Editor editor) {
        ClcIcon icon = editor.getMenuIcon();
        // The 16-pixel variant of the view's menu icon, or no icon at all.
        return icon == null ? null : icon.deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL);
    }

    /** Listens to the editor's objects so that the tab shows their name and whether they changed. */
    static void addObjectListener(Config config, Editor editor) {
        TabTitleUpdater listener = new TabTitleUpdater(config, editor);
        config.objectListeners.put(editor, listener);
        for (ClcObject object : editor.getCurrentObjects()) {
            if (object != null) {
                object.addClcObjectListener(listener);
            }
        }
    }

    /** Cleans up all editors; the area is not used again. */
    public void dispose() {
        // A copy is walked because removeEditor changes editorList.
        for (Editor editor : new ArrayList<Editor>(editorList)) {
            removeEditor(editor);
        }
        if (secondArea != null) {
            secondArea.dispose();
        }
        disposed = true;
    }

    /** The tab context menu: close, close the others, open below. */
    class PopupHelper {
        JPopupMenu getPopup() {
            JPopupMenu popup = new JPopupMenu();
            // The menu acts on the editor that was current when it was built.
            final Editor editor = getCurrentEditor();
            JMenuItem close = new JMenuItem("Close");
            close.setEnabled(editor != null);
            close.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    closeEditor(editor);
                }
            });
            popup.add(close);
            JMenuItem closeOthers = new JMenuItem("Close Other Views");
            closeOthers.setEnabled(editorList.size() > 1);
            closeOthers.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Each other editor goes through closeEditor, so changed objects still prompt
                    // a save dialog.
                    for (Editor other : new ArrayList<Editor>(editorList)) {
                        if (other != editor) {
                            closeEditor(other);
                        }
                    }
                }
            });
            popup.add(closeOthers);
            JMenuItem split = new JMenuItem("Show Below");
            // Show Below needs an editor to move, no split yet, and another editor to stay behind
            // in this area.
            split.setEnabled(editor != null && secondArea == null && editorList.size() > 1);
            split.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    splitArea(AreaSplitType.BOTTOM, true);
                }
            });
            popup.add(split);
            return popup;
        }
    }

    /** The tabbed pane; each tab has a close button in its header. */
    class EditorTabbedPane extends JTabbedPane {
        private static final long serialVersionUID = 1L;

        EditorTabbedPane() {
            // Tabs scroll instead of wrapping into several rows.
            super(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
        }

        @Override
        public void insertTab(String title, Icon icon, Component component, String tip, int index) {
            super.insertTab(title, icon, component, tip, index);
            // addTab also goes through insertTab, so every tab gets a header with a close button.
            setTabComponentAt(index, new TabHeader(component));
        }

        @Override
        public void setTitleAt(int index, String title) {
            super.setTitleAt(index, title);
            // The header draws its own label, so title and icon changes are copied into it.
            refreshHeader(index);
        }

        @Override
        public void setIconAt(int index, Icon icon) {
            super.setIconAt(index, icon);
            refreshHeader(index);
        }

        private void refreshHeader(int index) {
            Component header = getTabComponentAt(index);
            if (header instanceof TabHeader) {
                ((TabHeader) header).refresh();
            }
        }

        /** Whether the point (in the tabbed pane's coordinates) lies on a tab's close button. */
        boolean isCoordinatesInCloseRect(int x, int y) {
            for (int i = 0; i < getTabCount(); i++) {
                Component header = getTabComponentAt(i);
                if (header instanceof TabHeader) {
                    JButton button = ((TabHeader) header).closeButton;
                    // The point is converted into each button's coordinates and tested there.
                    Point p = SwingUtilities.convertPoint(this, x, y, button);
                    if (button.contains(p)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    class TabHeader extends JPanel {
        private static final long serialVersionUID = 1L;
        private final Component tab;
        private final JLabel label = new JLabel();
        final JButton closeButton = new JButton("x");

        TabHeader(Component tab) {
            super(new FlowLayout(FlowLayout.LEFT, 4, 0));
            this.tab = tab;
            setOpaque(false);
            closeButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            closeButton.setContentAreaFilled(false);
            closeButton.setFocusable(false);
            closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The index is looked up when clicked, because tab positions shift as other
                    // tabs close.
                    int index = tabbedPane.indexOfComponent(TabHeader.this.tab);
                    Editor editor = getEditorForTab(index);
                    if (editor != null) {
                        closeEditor(editor);
                    }
                }
            });
            add(label);
            add(closeButton);
            refresh();
        }

        void refresh() {
            int index = tabbedPane.indexOfComponent(tab);
            // The header is made after the tab is inserted, so the index is found and the label
            // gets the tab's title and icon at once.
            if (index >= 0) {
                label.setText(tabbedPane.getTitleAt(index));
                label.setIcon(tabbedPane.getIconAt(index));
            }
        }
    }

    /**
     * The contents of a tab: the editor of one object, with a bar of buttons below that switch to the
     * object's other views.
     */
    static class SplitPanel extends JPanel {
        private static final long serialVersionUID = 1L;
        final Config config;
        final EditorPane pane;
        /**
         * The editors already made for this tab, one per editor class, so switching back to a view
         * reuses its instance.
         */
        final Map<Class<?>, Editor> editors = new HashMap<Class<?>, Editor>();
        private final JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));

        SplitPanel(Config config, Editor editor) {
            super(new BorderLayout());
            this.config = config;
            this.pane = new EditorPane(editor);
            editors.put(editor.getClass(), editor);
            add(editor.getComponent(), BorderLayout.CENTER);
            add(buttonBar, BorderLayout.SOUTH);
            ClcObject[] objects = editor.getCurrentObjects();
            Class<?>[] classes = new Class<?>[objects.length];
            for (int i = 0; i < objects.length; i++) {
                // A null object is typed as Object, so the class lookup still gets one entry per
                // object.
                classes[i] = objects[i] == null ? Object.class : objects[i].getClass();
            }
            List<Class<? extends Editor>> editorClasses = config.framework == null || objects.length == 0
                    ? new ArrayList<Class<? extends Editor>>()
                    : config.framework.getEditorManager().getEditorClasses(classes);
            // A button bar appears only when at least two editor classes can show the objects.
            if (editorClasses.size() > 1) {
                for (Class<? extends Editor> editorClass : editorClasses) {
                    SplitPanelHandler handler = new SplitPanelHandler(this, editorClass);
                    buttonBar.add(handler);
                }
            }
            refresh();
        }

        /** Editor components go in the middle, whatever constraint they are added with. */
        @Override
        protected void addImpl(Component comp, Object constraints, int index) {
            // Anything other than the button bar that is not added to a side goes to the center,
            // so a swapped-in editor takes the place of the old one.
            if (comp != buttonBar && !(BorderLayout.NORTH.equals(constraints) || BorderLayout.SOUTH.equals(constraints)
                    || BorderLayout.EAST.equals(constraints) || BorderLayout.WEST.equals(constraints))) {
                constraints = BorderLayout.CENTER;
            }
            super.addImpl(comp, constraints, index);
        }

        /** Makes the editor the one the pane shows. */
        void attachEditor(Editor editor) {
            // Only the pane's editor changes; the caller swaps the component and refreshes the
            // buttons.
            pane.editor = editor;
        }

        /** Marks the button of the shown view. */
        void refresh() {
            for (Component c : buttonBar.getComponents()) {
                if (c instanceof SplitPanelHandler) {
                    SplitPanelHandler handler = (SplitPanelHandler) c;
                    // Classes are compared by identity, so only the button of exactly the shown
                    // editor's class is marked.
                    handler.expanded = handler.editorClass == pane.editor.getClass();
                    if (handler.expanded) {
                        handler.expand();
                    } else {
                        handler.collapse();
                    }
                }
            }
        }

        /** The editor a tab shows now. */
        static class EditorPane {
            Editor editor;

            EditorPane(Editor editor) {
                this.editor = editor;
            }

            ClcObject getObject() {
                ClcObject[] objects = editor.getCurrentObjects();
                // The first object, or null when the editor shows none.
                return objects.length == 0 ? null : objects[0];
            }

            ClcObject[] getCurrentObjects() {
                return editor.getCurrentObjects();
            }

            Component getComponent() {
                return editor.getComponent();
            }

            JComponent getModelView() {
                return editor.getComponent();
            }
        }

        /** A button for one view of the object; it shows the view's name while hovered or shown. */
        static class SplitPanelHandler extends JLabel {
            private static final long serialVersionUID = 1L;
            final SplitPanel splitPanel;
            final Class<?> editorClass;
            boolean expanded;

            SplitPanelHandler(SplitPanel splitPanel, Class<?> editorClass) {
                super(editorClass.getSimpleName());
                this.splitPanel = splitPanel;
                this.editorClass = editorClass;
                setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
                setToolTipText(editorClass.getSimpleName());
                addMouseListener(new SplitPanelHandlerMouseListener(this, splitPanel));
                // A new button starts collapsed until refresh marks the shown view.
                collapse();
            }

            void expand() {
                setEnabled(true);
                // Only the button of the shown view is drawn with a background; a hovered button
                // of another view is enabled but stays transparent.
                setOpaque(expanded);
                repaint();
            }

            void collapse() {
                // The button is greyed out unless it belongs to the shown view.
                setEnabled(expanded);
                setOpaque(false);
                repaint();
            }
        }
    }

    static class DialogCloser implements ActionListener {
        final ClcDialog dialog;
        final Config config;

        DialogCloser(final Config config, final ClcDialog dialog) {
            this.config = config;
            this.dialog = dialog;
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            this.dialog.dispose();
        }
    }

    static class MainFrameToFront implements Runnable {
        final Config config;

        MainFrameToFront(final Config config) {
            this.config = config;
        }

        @Override
        public void run() {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Runs on the event thread, queued by the outer run.
                    config.framework.getMainFrame().toFront();
                }
            });
        }
    }

    static class RecentEditorTracker implements ChangeListener {
        final Config config;

        RecentEditorTracker(final Config config) {
            this.config = config;
        }

        @Override
        public void stateChanged(final ChangeEvent changeEvent) {
            if (this.config.getCurrentEditor() != null) {
                // Disposed areas and editors already cleaned up are skipped, so a closed editor is
                // not pushed back onto the stack.
                if (!this.config.disposed && !this.config.getCurrentEditor().isCleanedUp()) {
                    this.config.recentEditors.removeElement(this.config.getCurrentEditor());
                    this.config.recentEditors.push(this.config.getCurrentEditor());
                }
            }
        }
    }

    static class DividerCentering implements Runnable {
        final int orientation;
        final Config config;

        DividerCentering(final Config config, final int orientation) {
            this.config = config;
            this.orientation = orientation;
        }

        @Override
        public void run() {
            if (this.orientation == JSplitPane.HORIZONTAL_SPLIT) {
                // Half the view's width or height, e.g. an 800-pixel wide view puts the divider at
                // 400.
                this.config.splitPane.setDividerLocation(this.config.getView().getWidth() / 2);
            }
            else {
                this.config.splitPane.setDividerLocation(this.config.getView().getHeight() / 2);
            }
        }
    }

    static class TabMouseListener extends MouseAdapter {
        private static final String actionName = decode("");
        final Config config;

        TabMouseListener(final Config config) {
            this.config = config;
        }

        @Override
        public void mousePressed(final MouseEvent mouseEvent) {
            // Any press on the tab strip makes this area and its selected editor current before a
            // popup is considered.
            this.config.editorAreaManager.setCurrentEditorArea(this.config);
            this.config.framework.getEditorManager().setCurrentEditor(this.config.getEditorForTab(this.config.tabbedPane.getSelectedIndex()));
            // Popup triggers arrive on press on some platforms and on release on others, so both
            // handlers check for them.
            if (!mouseEvent.isPopupTrigger()) {
                return;
            }
            this.showPopup(mouseEvent);
        }

        @Override
        public void mouseReleased(final MouseEvent mouseEvent) {
            if (mouseEvent.isPopupTrigger()) {
                this.showPopup(mouseEvent);
            }
        }

        @Override
        public void mouseClicked(final MouseEvent mouseEvent) {
            // Plain clicks do nothing; only a first-button click with Alt or the platform's
            // control or command key runs the named action.
            if (!mouseEvent.isAltDown() && !Platform.isControlOrCommandDown(mouseEvent)) {
                return;
            }
            if (mouseEvent.getButton() == MouseEvent.BUTTON1) {
                this.config.framework.getActionManager().getAction(actionName).actionPerformed(new ActionEvent(mouseEvent.getSource(), 0, ""));
            }
        }

        private void showPopup(final MouseEvent mouseEvent) {
            // A press on a close button gets no menu.
            if (this.config.tabbedPane.isCoordinatesInCloseRect(mouseEvent.getX(), mouseEvent.getY())) {
                return;
            }
            this.config.framework.getActionManager().getCopyAction().setEnabled(false);
            final JPopupMenu jPopupMenu = this.config.getPopupHelper().getPopup();
            // The popup is shown two event-queue turns later.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            jPopupMenu.show(config.tabbedPane, mouseEvent.getX(), mouseEvent.getY());
                        }
                    });
                }
            });
        }

        // Decodes an obfuscated string constant.
        private static String decode(final String text) {
            // Each character is XORed with one of five values chosen by its position modulo 5, and
            // the result is interned.
            final char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int key;
                switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 77;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }

    static class TabTitleUpdater extends ClcObjectListenerAdapter {
        final Editor editor;
        final Config config;

        TabTitleUpdater(final Config config, final Editor editor) {
            this.config = config;
            this.editor = editor;
        }

        @Override
        public void fieldsChanged(final ClcObject clcObject, final boolean b) {
            // Both a field change and a dirty-flag change refresh the tab.
            super.fieldsChanged(clcObject, b);
            this.refreshTab();
        }

        @Override
        public void dirtyChanged(final ClcObject clcObject, final boolean b) {
            this.refreshTab();
        }

        void refreshTab() {
            // Deferred to the event thread; the index is looked up then, and an editor whose tab
            // is gone gives -1 and is skipped.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    final int tabIndexForEditor = config.getTabIndexForEditor(editor);
                    if (tabIndexForEditor < config.tabbedPane.getTabCount() && tabIndexForEditor != -1) {
                        config.tabbedPane.setIconAt(tabIndexForEditor, Config.getTabIcon(config, editor));
                        config.tabbedPane.setTitleAt(tabIndexForEditor, config.getTabTitle(editor));
                        config.tabbedPane.setToolTipTextAt(tabIndexForEditor, editor.getTabToolTip());
                    }
                }
            });
        }
    }

    static class SplitPanelHandlerMouseListener extends MouseAdapter {
        private static final String busyMessage = decode("");
        /**
         * Index 0 is the layout constraint for a swapped-in editor; 1 and 2 are the texts of the
         * failure dialog.
         */
        private static final String[] languageSettings = {decodeText(""), decodeText(""), decodeText("")};
        final Config.SplitPanel splitPanel;
        final Config.SplitPanel.SplitPanelHandler handler;

        SplitPanelHandlerMouseListener(final Config.SplitPanel.SplitPanelHandler handler, final Config.SplitPanel splitPanel) {
            this.handler = handler;
            this.splitPanel = splitPanel;
        }

        @Override
        public void mouseEntered(final MouseEvent mouseEvent) {
            super.mouseEntered(mouseEvent);
            this.handler.expand();
        }

        @Override
        public void mouseExited(final MouseEvent mouseEvent) {
            super.mouseExited(mouseEvent);
            if (!this.handler.expanded) {
                this.handler.collapse();
            }
        }

        @Override
        public void mouseReleased(final MouseEvent mouseEvent) {
            super.mouseClicked(mouseEvent);
            // The view switch runs inside BusyWindow, shown over the main frame with the busy
            // message.
            BusyWindow.showBusyMessage(busyMessage, this.handler.splitPanel.config.framework.getMainFrame(), new Runnable() {
                @Override
                public void run() {
                    // With control or command down, the view opens in a new editor in the area
                    // below for the tab's first object, and this tab is left as it is.
                    if (Platform.isControlOrCommandDown(mouseEvent)) {
                        try {
                            final Editor initEditor = (Editor)handler.editorClass.newInstance();
                            final ClcObject[] array = {handler.splitPanel.pane.getObject()};
                            handler.splitPanel.config.doBottomSplit(array, initEditor);
                        }
                        catch (Exception ex) {
                            ((GuiExceptionHandler)handler.splitPanel.config.framework.getExceptionHandlerRegister().getHandler(mouseEvent.getClass())).showOperationFailedDialog(handler.splitPanel.config.framework.getMainFrame(), ex, languageSettings[1], languageSettings[2]);
                        }
                        return;
                    }
                    final Editor currentEditor = handler.splitPanel.config.getCurrentEditor();
                    // A view used before in this tab is reused; otherwise a new instance is
                    // created and initialised with the tab's objects.
                    Editor editor = handler.splitPanel.editors.get(handler.editorClass);
                    if (editor == null) {
                        try {
                            editor = (Editor)handler.editorClass.newInstance();
                            final ClcObject[] currentObjects = handler.splitPanel.pane.getCurrentObjects();
                            editor.init(handler.splitPanel.config.framework, currentObjects, handler.splitPanel.config.framework.getWorkspaceManager().getCurrentWorkspace());
                            for (int i = 0; i < currentObjects.length; ++i) {
                                final ClcObject clcObject = currentObjects[i];
                                clcObject.decreaseUsage();
                            }
                            Config.addObjectListener(handler.splitPanel.config, editor);
                        }
                        catch (Exception ex2) {
                            // A failed creation cleans up the partly made editor and leaves it
                            // null, so the switch stops after the error dialog.
                            if (editor != null) {
                                editor.cleanup();
                                editor = null;
                            }
                            ((GuiExceptionHandler)handler.splitPanel.config.framework.getExceptionHandlerRegister().getHandler(mouseEvent.getClass())).showOperationFailedDialog(handler.splitPanel.config.framework.getMainFrame(), ex2, languageSettings[1], languageSettings[2]);
                        }
                    }
                    if (editor == null) {
                        return;
                    }
                    handler.splitPanel.editors.put(handler.editorClass, editor);
                    // The old component leaves the panel before the new one is added.
                    handler.splitPanel.remove(handler.splitPanel.pane.getComponent());
                    handler.splitPanel.attachEditor(editor);
                    handler.splitPanel.add(editor.getComponent(), languageSettings[0]);
                    handler.splitPanel.revalidate();
                    handler.splitPanel.repaint();
                    handler.splitPanel.refresh();
                    handler.splitPanel.config.framework.getEditorManager().setCurrentEditor(editor);
                    handler.splitPanel.config.setCurrentEditor(editor);
                    handler.splitPanel.config.selectEditor(editor);
                    // Focus is requested later, after the panel has been laid out again.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            handler.splitPanel.pane.getModelView().requestFocus();
                        }
                    });
                    // The slot of the previous current editor in editorList now holds the new
                    // editor, so index lookups find it; the old editor leaves the recent stack and
                    // the new one goes on top.
                    for (int j = 0; j < handler.splitPanel.config.editorList.size(); ++j) {
                        if (handler.splitPanel.config.editorList.get(j) == currentEditor) {
                            handler.splitPanel.config.editorList.set(j, editor);
                            handler.splitPanel.config.recentEditors.removeElement(currentEditor);
                            handler.splitPanel.config.recentEditors.removeElement(editor);
                            handler.splitPanel.config.recentEditors.push(editor);
                            break;
                        }
                    }
                }
            });
        }

        // Decodes the obfuscated busy message.
        private static String decode(final String text) {
            // Each character is XORed with one of five values chosen by its position modulo 5, and
            // the result is interned.
            final char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int key;
                switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 44;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        // Decodes the obfuscated layout and dialog strings.
        private static String decodeText(final String text) {
            // Works like decode, but with its own five values.
            final char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int key;
                switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 29;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }
}
