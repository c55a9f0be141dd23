/*
 * Presents one object as a Swing table editor. The object's table model is wrapped first by a
 * SearchTableModel, which filters rows, and then by a TableSorter, which orders them; EditorTable
 * shows the sorter, so a view row maps back through the sorter and then the filter to a model row.
 * Every column is captured once at start, and the side panel's column choices decide which of them
 * are put back into the table's column model. init must run before anything else. Side panel
 * listeners are attached at its end, and cleanup detaches them and makes isValid false, which the
 * listeners check before touching the UI.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.clc.datatypes.ClcTabular;
import com.zalvevio.api.clc.util.tabular.DelegatingRepaintableTableModel;
import com.zalvevio.api.free.datatypes.ClcImportExportTabular;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;
import com.zalvevio.api.free.datatypes.GeneralClcTabularBaseTableModel;
import com.zalvevio.api.free.datatypes.Tabular;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.components.ClcTable;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ItemEvent;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.TransferHandler;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import com.zalvevio.api.base.algorithm.Edt;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.framework.datatransfer.PersistenceStructureTransferHandler;
import java.util.ArrayList;
import java.util.List;
import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardSupport;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Shows an object as a table: the rows can be filtered by a text (in all columns, or in one with
 * the advanced filter), sorted by a click on a column header, and the columns shown and their
 * resizing chosen in the side panel. Tables of objects take objects dropped on them and give
 * rows dragged off them.
 */
public class GeneralTableEditor implements Editor {

    /** Shared switch of the table editor classes; when set, their guarded branches take the short path. */
    public static boolean alternateFlow;

    protected WorkbenchManager manager;
    protected Workspace workspace;
    /**
     * Only the first object passed to init is kept, and every table operation works on it.
     */
    protected ClcObject clcTabular;
    protected RepaintableTableModel tableModel;
    /**
     * Filters the rows of tableModel; its filtered rows are what the sorter orders.
     */
    protected SearchTableModel searchModel;
    /**
     * Wraps searchModel, and is the model the table actually shows.
     */
    protected TableSorter sorter;
    protected ClcTable table;
    protected Locale locale;
    /**
     * Every column the table had when last captured, in model order. updateColumns rebuilds the
     * visible set from this array, so hidden columns are kept here rather than in the table.
     */
    TableColumn[] columns;
    TableSidePanelModel showColumnSidePanelModel;
    TableResizeSidePanelModel resizeSidePanelModel;
    JLabel headerLabel;
    JSplitPane topLevelSplitPane;
    JComponent topPanel;
    JComponent advScrollPane;
    private JComboBox advancedColumnBox;
    private SearchTableTextField advancedField;
    private JPanel component;
    /**
     * Set by cleanup; from then on isValid returns false.
     */
    private boolean cleanedUp;

    /**
     * Checks isValid, so a column change that arrives after cleanup does nothing.
     */
    final SidePanelListener showColumnSidePanelListener = new SidePanelListener() {
        public void modelChanged(SidePanelModel model, SidePanelEvent event) {
            if (isValid()) {
                updateColumns();
            }
        }
    };

    final SidePanelListener resizeSidePanelListener = new SidePanelListener() {
        public void modelChanged(SidePanelModel model, SidePanelEvent event) {
            if (isValid()) {
                // Maps the resize mode chosen in the side panel to the matching JTable auto-resize
                // constant.
                table.setAutoResizeMode(resizeSidePanelModel.getResizeMode().getSwingConstant());
            }
        }
    };

    /** Rows being dragged out; they are deleted once dropped elsewhere if the drag was a move. */
    public static class DeleteAfterTransferTransferable implements Transferable {
        /**
         * Cleared once rows have been deleted after a move, and set again when an export ends
         * without any data being taken.
         */
        public boolean deleteAfterExport = true;
        /**
         * Set when a receiver asks for the data, which lets exportDone tell a real drop from a
         * drag that took nothing.
         */
        public boolean hasExportedData = false;
        private final Transferable delegate;

        public DeleteAfterTransferTransferable(Transferable delegate) {
            this.delegate = delegate;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return delegate.getTransferDataFlavors();
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return delegate.isDataFlavorSupported(flavor);
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, java.io.IOException {
            // The flag is set before the delegate is asked, so it is true even if the delegate
            // then throws.
            hasExportedData = true;
            return delegate.getTransferData(flavor);
        }
    }

    /**
     * Fixed entry point; subclasses change behaviour by overriding initEditorInstance or the
     * factory methods it calls.
     */
    public final void init(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        initEditorInstance(manager, objects, workspace);
    }

    /**
     * The order of steps matters. The model chain must exist before createTable, which hands the
     * sorter to the table. Columns are captured before updateColumns removes any. The side panel
     * listeners are registered last, when isValid already holds.
     */
    public void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        this.manager = manager;
        this.workspace = workspace;
        // objects must have at least one element; any further objects are ignored.
        this.clcTabular = objects[0];
        this.locale = Locale.getDefault();
        tableModel = createTableModel(clcTabular);
        searchModel = new SearchTableModel(tableModel);
        sorter = new TableSorter(searchModel);
        table = createTable();
        // Connecting the header lets clicks on a column header change the sorting.
        sorter.setTableHeader(table.getTableHeader());
        // A negative selection mode keeps the table's own default.
        if (tableModel.getTableSelectionMode() >= 0) {
            table.setSelectionMode(tableModel.getTableSelectionMode());
        }
        // The initial sort is applied to model column 0, and only when the model has columns.
        if (getInitialSortingStatus() != TableSorter.NOT_SORTED && tableModel.getColumnCount() > 0) {
            sorter.setSortingStatus(0, getInitialSortingStatus());
        }
        // Captured while the table still shows every column, before updateColumns removes the
        // hidden ones.
        columns = new TableColumn[table.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = table.getColumnModel().getColumn(i);
        }
        showColumnSidePanelModel = new TableSidePanelModel();
        showColumnSidePanelModel.setTableModel(tableModel, tableModel.getDefaultColumns());
        resizeSidePanelModel = new TableResizeSidePanelModel();
        // Model changes refresh the header text and the advanced filter's column list, and
        // structural changes also recapture the columns.
        tableModel.addTableModelListener(new TableModelChangeListener(this));
        // The handler may be null, in which case the table supports no dragging or dropping of
        // rows.
        table.setTransferHandler(getTransferHandler());
        component = new JPanel(new BorderLayout());
        component.add(createModelView(), BorderLayout.CENTER);
        JPanel side = new JPanel();
        side.setLayout(new BoxLayout(side, BoxLayout.Y_AXIS));
        side.add(new TableSidePanelView(showColumnSidePanelModel).getComponent());
        side.add(new TableResizeSidePanelView(resizeSidePanelModel).getComponent());
        component.add(new JScrollPane(side), BorderLayout.EAST);
        // Needs both the captured columns and the side panel model, so it runs only after both
        // exist.
        updateColumns();
        // Applies the initial resize mode here, since the resize listener is not attached yet.
        table.setAutoResizeMode(resizeSidePanelModel.getResizeMode().getSwingConstant());
        // Runs at once, now that table is set and isValid is true, so both listeners are added.
        new SidePanelListenerRegistration(this, true, true).run();
    }

    /** The table model of the object: its own, or one made from its tabular data. */
    protected RepaintableTableModel createTableModel(ClcObject object) {
        // ClcTabular is tested first, so an object that is also Tabular keeps its own table model.
        if (object instanceof ClcTabular) {
            return ((ClcTabular) object).getTableModel();
        }
        if (object instanceof Tabular) {
            return new DelegatingRepaintableTableModel((Tabular) object);
        }
        if (object instanceof GeneralClcTabular) {
            return new DelegatingRepaintableTableModel(new GeneralClcTabularBaseTableModel((GeneralClcTabular) object));
        }
        // Any other object is rejected; canEdit admits only these three types.
        throw new IllegalArgumentException("Not a table: " + object);
    }

    protected ClcTable createTable() {
        // Uses the sorter field as the table model, so it must be called after the sorter is made.
        return new EditorTable(this, manager, sorter);
    }

    /** The header, the filter fields and the table. */
    protected JComponent createModelView() {
        headerLabel = new JLabel(tableModel.getHeaderText() == null ? "" : tableModel.getHeaderText());
        JPanel simple = new JPanel(new FlowLayout(FlowLayout.LEFT));
        simple.add(new JLabel("Filter"));
        // The simple filter searches the columns shown at the moment of each search, so hiding a
        // column also takes it out of the search.
        simple.add(new SearchTableTextField(new SearchTableTextField.SearchStrategy() {
            public void search(String text) {
                searchModel.setSearchedColumns(visibleColumns());
                searchModel.search(text);
            }
        }));
        JLabel advLabel = new JLabel(new DefaultClcIcon("advanced").deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
        // Clicking this icon replaces the simple filter with the advanced one at the top of the
        // split pane.
        advLabel.addMouseListener(new AdvancedLabelMouseListener(this, advLabel));
        simple.add(advLabel);
        topPanel = simple;

        JPanel advanced = new JPanel(new FlowLayout(FlowLayout.LEFT));
        advancedColumnBox = new JComboBox();
        advancedField = new SearchTableTextField(new SearchTableTextField.SearchStrategy() {
            public void search(String text) {
                applyAdvancedFilter(text);
            }
        });
        // Changing the column reapplies the current text to the new column; the deselection half
        // of the change is ignored.
        advancedColumnBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                applyAdvancedFilter(advancedField.getText());
            }
        });
        advanced.add(new JLabel("Filter column"));
        advanced.add(advancedColumnBox);
        advanced.add(advancedField);
        JLabel simpleLabel = new JLabel(new DefaultClcIcon("simple").deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
        simpleLabel.addMouseListener(new SimpleLabelMouseListener(this, simpleLabel));
        advanced.add(simpleLabel);
        advScrollPane = new JScrollPane(advanced);
        // Fills the column list now that the combo box exists.
        updateAdvancedFilter();

        JPanel north = new JPanel(new BorderLayout());
        north.add(headerLabel, BorderLayout.NORTH);
        JScrollPane tablePane = new JScrollPane(table);
        // The split pane starts with the simple filter on top.
        topLevelSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, tablePane);
        // A resize weight of 0 gives all extra height to the table rather than to the filter.
        topLevelSplitPane.setResizeWeight(0);
        JPanel view = new JPanel(new BorderLayout());
        view.add(north, BorderLayout.NORTH);
        view.add(topLevelSplitPane, BorderLayout.CENTER);
        return view;
    }

    private void applyAdvancedFilter(String text) {
        // The box is filled in model order, so its index is the model column. For example, with 4
        // columns and index 2 selected, only column 2 is searched: {false, false, true, false}.
        // With an empty box the index is -1 and no column is marked.
        int column = advancedColumnBox.getSelectedIndex();
        boolean[] searched = new boolean[tableModel.getColumnCount()];
        if (column >= 0 && column < searched.length) {
            searched[column] = true;
        }
        searchModel.setSearchedColumns(searched);
        searchModel.search(text);
    }

    /** Fills the column choice of the advanced filter with the model's columns. */
    void updateAdvancedFilter() {
        // Null until createModelView has built the box, and a model change can arrive before that.
        if (advancedColumnBox == null) {
            return;
        }
        // Kept so the same column name is reselected after the refill. If the name no longer
        // exists, the first added item stays selected, because a non-editable JComboBox ignores
        // items that are not in its list.
        Object selected = advancedColumnBox.getSelectedItem();
        advancedColumnBox.removeAllItems();
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            advancedColumnBox.addItem(tableModel.getColumnName(i));
        }
        if (selected != null) {
            advancedColumnBox.setSelectedItem(selected);
        }
    }

    private boolean[] visibleColumns() {
        // Sized by the side panel's column count, which is not necessarily the table's.
        boolean[] used = new boolean[showColumnSidePanelModel.getColumnCount()];
        for (int i = 0; i < used.length; i++) {
            used[i] = showColumnSidePanelModel.isColumUsed(i);
        }
        return used;
    }

    /** Shows the columns chosen in the side panel, in model order. */
    void updateColumns() {
        // All columns are removed first so that re-adding them gives model order; an order made by
        // dragging headers is not kept.
        TableColumnModel columnModel = table.getColumnModel();
        while (columnModel.getColumnCount() > 0) {
            columnModel.removeColumn(columnModel.getColumn(0));
        }
        for (int i = 0; i < columns.length; i++) {
            // For example, with 5 captured columns and used flags {T, F, T, T, F}, columns 0, 2
            // and 3 are shown. Columns the side panel does not know about are left out.
            if (i < showColumnSidePanelModel.getColumnCount() && showColumnSidePanelModel.isColumUsed(i)) {
                columnModel.addColumn(columns[i]);
            }
        }
    }

    protected TransferHandler getTransferHandler() {
        try {
            return new RowTransferHandler(this);
        } catch (UnsupportedFlavorException e) {
            return null;
        }
    }

    /** 1 sorts ascending by the first column when opened, -1 descending, 0 keeps model order. */
    protected int getInitialSortingStatus() {
        return TableSorter.NOT_SORTED;
    }

    public RepaintableTableModel getTableModel() {
        return tableModel;
    }

    public Locale getCurrentLocale() {
        return locale == null ? Locale.getDefault() : locale;
    }

    public int getModelRow(int viewRow) {
        // The sorter maps the view row to a row of the filtered model, and searchModel maps that
        // row to the full model. For example, view row 0 may become filtered row 3 and then model
        // row 7.
        return searchModel.modelIndex(sorter.modelIndex(viewRow));
    }

    public int getModelCol(int viewCol) {
        // Goes through the table's column model, so hidden and moved columns are accounted for.
        return table.convertColumnIndexToModel(viewCol);
    }

    public int[] getSelectedModelRows() {
        // An empty array when nothing is selected.
        int[] rows = table.getSelectedRows();
        int[] result = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            result[i] = getModelRow(rows[i]);
        }
        return result;
    }

    /** Rows can be added when the object takes objects. */
    protected boolean canAddRows() {
        // Rows are added only by dropping objects on the table (see canImport).
        return clcTabular instanceof ClcImportExportTabular;
    }

    /** Rows can't be deleted unless a subclass says so and deletes them. */
    protected boolean canDeleteModelRows(int[] modelRows) {
        return false;
    }

    protected boolean canCutModelRows(int[] modelRows) {
        // A cut needs a non-empty selection, rows the editor may delete, and an object that takes
        // objects back.
        return modelRows.length > 0 && canDeleteModelRows(modelRows) && clcTabular instanceof ClcImportExportTabular;
    }

    /** Deletes the rows, as a subclass that can delete them does. */
    protected void deleteModelRows(int[] modelRows) {
    }

    public void deleteSelection() {
        // The selection is converted to model rows first, and both the check and the deletion use
        // those model rows.
        int[] rows = getSelectedModelRows();
        if (canDeleteModelRows(rows)) {
            deleteModelRows(rows);
        }
    }

    public boolean isValid() {
        // False before the table is created and after cleanup.
        return !cleanedUp && table != null;
    }

    protected void cleanupInner() {
        // Detaches exactly the two listeners that SidePanelListenerRegistration attached.
        showColumnSidePanelModel.removeSidePanelListener(showColumnSidePanelListener);
        resizeSidePanelModel.removeSidePanelListener(resizeSidePanelListener);
    }

    public void cleanup() {
        // A second call does nothing, so cleanupInner runs at most once.
        if (cleanedUp) {
            return;
        }
        cleanupInner();
        cleanedUp = true;
    }

    public boolean isCleanedUp() {
        return cleanedUp;
    }

    public JComponent getComponent() {
        return component;
    }

    public WorkbenchManager getManager() {
        return manager;
    }

    public ClcObject getObject() {
        return clcTabular;
    }

    public ClcObject[] getCurrentObjects() {
        return clcTabular == null ? new ClcObject[0] : new ClcObject[] { clcTabular };
    }

    public void setSelected(boolean selected) {
    }

    public String getName() {
        return "Table";
    }

    public String getClassKey() {
        return "general_table_editor";
    }

    public String getClcHelpId() {
        return null;
    }

    public String getTabToolTip() {
        return clcTabular == null ? getName() : clcTabular.getName();
    }

    public String getSideTitle() {
        return "Table settings";
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("table");
    }

    public boolean canEdit(Class<?>[] classes) {
        // Exactly one class must be given, and it must be one of the types that createTableModel
        // accepts.
        if (classes == null || classes.length != 1) {
            return false;
        }
        return ClcTabular.class.isAssignableFrom(classes[0]) || Tabular.class.isAssignableFrom(classes[0])
                || GeneralClcTabular.class.isAssignableFrom(classes[0]);
    }

    public boolean isDefaultEditor() {
        return true;
    }

    public int getPreferredLocation() {
        return 10;
    }

    /** The columns shown, kept between sessions by editors that store user settings. */
    public java.io.Serializable getUserState() {
        // Same values as visibleColumns: one flag per column the side panel knows.
        boolean[] used = new boolean[showColumnSidePanelModel.getColumnCount()];
        for (int i = 0; i < used.length; i++) {
            used[i] = showColumnSidePanelModel.isColumUsed(i);
        }
        return used;
    }

    public void setUserState(java.io.Serializable state) {
        // The state is applied only if it is a boolean array whose length matches the current
        // column count; for example, a state saved for a 6-column table is ignored by a 5-column
        // one.
        if (state instanceof boolean[] && ((boolean[]) state).length == showColumnSidePanelModel.getColumnCount()) {
            boolean[] used = (boolean[]) state;
            for (int i = 0; i < used.length; i++) {
                showColumnSidePanelModel.setColumnUsed(i, used[i]);
            }
        }
    }

    public boolean hasSelection() {
        return table != null && table.getSelectedRowCount() > 0;
    }

    /**
     * Registers the side panel listeners of the editor once it is valid.
     */
    static class SidePanelListenerRegistration implements Runnable {
        final GeneralTableEditor editor;
        final boolean showColumnSidePanel;
        final boolean resizeColumnSidePanel;

        SidePanelListenerRegistration(GeneralTableEditor editor, boolean showColumnSidePanel,
                boolean resizeColumnSidePanel) {
            this.editor = editor;
            this.showColumnSidePanel = showColumnSidePanel;
            this.resizeColumnSidePanel = resizeColumnSidePanel;
        }

        public void run() {
            // Does nothing for an editor whose table does not exist yet or that has been cleaned
            // up.
            if (!editor.isValid()) {
                return;
            }
            // The two switches choose which of the side panel models gets its listener.
            if (showColumnSidePanel)
                editor.showColumnSidePanelModel.addSidePanelListener(
                        editor.showColumnSidePanelListener, true);
            if (!resizeColumnSidePanel)
                return;
            editor.resizeSidePanelModel.addSidePanelListener(
                    editor.resizeSidePanelListener, true);
        }
    }

    /**
     * MouseListener for the label used to show the advanced scroll pane.
     * 
     */
    static class AdvancedLabelMouseListener extends MouseAdapter {
        final GeneralTableEditor editor;
        final JLabel advLabel;

        private static final String iconNames = decode("");

        /**
         * Reverses the XOR masking applied to the string constants.
         */
        private static String decode(String s) {
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                int mask;
                switch (i % 5) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 31;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 47;
                    break;
                }
                cs[i] = (char) (cs[i] ^ mask);
            }
            return new String(cs).intern();
        }

        AdvancedLabelMouseListener(GeneralTableEditor editor, JLabel advLabel) {
            this.editor = editor;
            this.advLabel = advLabel;
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            // After cleanup, hovering no longer changes the icon.
            if (!editor.isValid())
                return;
            advLabel.setIcon(new DefaultClcIcon(iconNames).deriveIconVariant(
                    ClcIconSize.size16, ClcIconType.HOT));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            if (!editor.isValid())
                return;
            advLabel.setIcon(new DefaultClcIcon(iconNames).deriveIconVariant(
                    ClcIconSize.size16, ClcIconType.NORMAL));

        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (!editor.isValid())
                return;
            // Puts the advanced filter in place of the simple one. revalidate lays out the new top
            // component and repaint redraws it.
            editor.topLevelSplitPane.setTopComponent(editor.advScrollPane);
            editor.topLevelSplitPane.revalidate();
            editor.topLevelSplitPane.repaint();
        }

    }

    static class SimpleLabelMouseListener extends MouseAdapter {

        final JLabel simpleLabel;

        SimpleLabelMouseListener(GeneralTableEditor owner, JLabel simpleLabel) {
            super();
            this.owner = owner;
            this.simpleLabel = simpleLabel;
        }

        @Override
        public void mouseEntered(final MouseEvent e) {
            // With alternateFlow set, the icon changes even for an editor that has been cleaned
            // up.
            if (GeneralTableEditor.alternateFlow || owner.isValid()) {
                simpleLabel.setIcon(new DefaultClcIcon(iconName).deriveIconVariant(ClcIconSize.size16, ClcIconType.HOT));
            }
        }

        @Override
        public void mouseExited(final MouseEvent e) {
            if (GeneralTableEditor.alternateFlow || owner.isValid()) {
                simpleLabel.setIcon(new DefaultClcIcon(iconName).deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
            }
        }

        @Override
        public void mouseReleased(final MouseEvent e) {
            // With alternateFlow clear, the simple filter is put back on top of a valid editor;
            // with it set, the split pane is only repainted.
            if (!GeneralTableEditor.alternateFlow) {
                if (!owner.isValid()) {
                    return;
                }
                owner.topLevelSplitPane.setTopComponent(owner.topPanel);
                owner.topLevelSplitPane.revalidate();
            }

            owner.topLevelSplitPane.repaint();
        }

        final GeneralTableEditor owner;

        private static final String iconName = "".intern();
    }

    static class TableModelChangeListener implements TableModelListener {

        TableModelChangeListener(GeneralTableEditor owner) {
            this.owner = owner;
        }

        public void tableChanged(final TableModelEvent event) {
            // With alternateFlow clear, the header text is refreshed at once, before the validity
            // check.
            if (!GeneralTableEditor.alternateFlow && owner.headerLabel != null) {
                owner.headerLabel.setText(owner.tableModel.getHeaderText());
            }

            if (!owner.isValid()) {
                return;
            }

            // The runnable repeats the validity and model checks itself, so it does nothing for an
            // editor cleaned up by the time it runs.
            Edt.execute(new Runnable() {
                public void run() {
                    if (!GeneralTableEditor.alternateFlow && !owner.isValid()) {
                        return;
                    }
                    if (owner.tableModel == null) {
                        return;
                    }
                    // A first row of -1 signals a structural change, so the columns are rebuilt
                    if (!GeneralTableEditor.alternateFlow && event.getFirstRow() == TableModelEvent.HEADER_ROW) {
                        if (owner.table != null) {
                            // Recaptures the columns from the table's current column model, then
                            // resets the side panel to the model's default columns.
                            owner.columns = new TableColumn[owner.table.getColumnCount()];
                            for (int i = 0; i < owner.columns.length; i++) {
                                owner.columns[i] = owner.table.getColumnModel().getColumn(i);
                            }
                        }
                        owner.showColumnSidePanelModel.setTableModel(owner.tableModel, owner.tableModel.getDefaultColumns());
                    }
                    // Column names may have changed, so the advanced filter's column list is
                    // refilled on every model event.
                    owner.updateAdvancedFilter();
                }
            });
        }

        final GeneralTableEditor owner;
    }

    static class RowTransferHandler extends PersistenceStructureTransferHandler {

        RowTransferHandler(GeneralTableEditor owner) throws UnsupportedFlavorException {
            super();
            this.owner = owner;
        }

        @Override
        public int getSourceActions(JComponent c) {
            final int actions = super.getSourceActions(c);

            if (GeneralTableEditor.alternateFlow) {
                // With alternateFlow set, only the MOVE bit of the superclass's actions is kept.
                return actions & MOVE;
            }
            // Drops MOVE when the selected rows cannot be cut, so the drag offers only copying;
            // for example COPY_OR_MOVE becomes COPY.
            if ((actions & MOVE) != 0 && !owner.canCutModelRows(owner.getSelectedModelRows())) {
                return actions & ~MOVE;
            } else {
                return actions;
            }
        }

        @Override
        protected void exportDone(JComponent c, Transferable data, int action) {
            // With alternateFlow clear, only a finished MOVE of a DeleteAfterTransferTransferable
            // goes on to the deletion logic.
            if (GeneralTableEditor.alternateFlow) {
                if (action == NONE) {
                    return;
                }
            } else if (action != MOVE || !(data instanceof GeneralTableEditor.DeleteAfterTransferTransferable)) {
                return;
            }

            final GeneralTableEditor.DeleteAfterTransferTransferable d = (GeneralTableEditor.DeleteAfterTransferTransferable) data;
            // With alternateFlow set, the transferable is only re-armed for deletion and nothing
            // is deleted.
            if (GeneralTableEditor.alternateFlow) {
                if (!d.deleteAfterExport) {
                    d.deleteAfterExport = true;
                }
                return;
            }
            // Deletes once, and only if data was actually taken. The rows deleted are those
            // selected when the export ends.
            if (d.deleteAfterExport && d.hasExportedData) {
                owner.deleteModelRows(owner.getSelectedModelRows());
                d.deleteAfterExport = false;
            } else if (!d.hasExportedData) {
                d.deleteAfterExport = true;
            }
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            try {
                return new RowTransferable(this);
            } catch (Throwable thrown) {
                // rethrow never returns; the throw here only lets the method end without a return
                // value, and the original throwable is what propagates, checked or not.
                throw rethrow(thrown);
            }
        }

        @Override
        public boolean canImport(JComponent c, DataFlavor[] flavors) {
            if (GeneralTableEditor.alternateFlow) {
                return owner.canAddRows();
            }
            // A drop is accepted only if the object takes objects and the superclass accepts the
            // offered flavors.
            if (owner.canAddRows()) {
                if (super.canImport(c, flavors)) {
                    return true;
                }
            }
            return false;
        }

        protected void doImport(PersistenceStructure[] pobjs) {
            if (!GeneralTableEditor.alternateFlow && !(owner.clcTabular instanceof ClcImportExportTabular)) {
                return;
            }

            // The permissions needed to add objects are read once for the whole drop.
            final Permissions p = ((ClcImportExportTabular) owner.clcTabular).getNecessaryPermissionsToAdd();

            final List<ClcObject> objectsToAdd = new ArrayList<ClcObject>();
            for (int i = 0; i < pobjs.length; ++i) {
                final ClcObject o = pobjs[i].getObject();
                // With alternateFlow set, the loop leaves at the first element, so nothing is
                // added.
                if (GeneralTableEditor.alternateFlow) {
                    break;
                }

                // o is already typed as ClcObject, so this test only rejects null.
                if (o instanceof ClcObject) {
                    if (((ClcImportExportTabular) owner.clcTabular).canImport(o)) {
                        // When permissions are needed, each object is checked separately; with
                        // NO_PERMISSIONS every importable object is taken.
                        if (p != Permissions.NO_PERMISSIONS) {
                            if (PermissionToolsBasic.isAllowedIfWillNotify(owner.clcTabular, p, this)) {
                                // createObject copies are added, not the dropped objects
                                // themselves.
                                objectsToAdd.add(o.createObject());
                            }
                        } else {
                            objectsToAdd.add(o.createObject());
                        }
                    }
                }
            }

            if (!objectsToAdd.isEmpty()) {
                // All objects are added in one undo and event block, and a single history entry
                // lists each added object's name.
                owner.clcTabular.startUndoAndEventBlock(messages[0]);
                ((ClcImportExportTabular) owner.clcTabular).addClcObjects(objectsToAdd);
                final HistoryEntry historyEntry = new HistoryEntry(messages[2], owner.manager);
                for (ClcObject o : objectsToAdd) {
                    historyEntry.addParameterEntry(messages[1], o.getName());
                }
                owner.clcTabular.addHistory(historyEntry);
                owner.clcTabular.endUndoAndEventBlock();
            }
        }

        protected PersistenceStructure[] getPersistenceStructures() {
            // Returns null when the object cannot give up its rows.
            if (!GeneralTableEditor.alternateFlow && !(owner.clcTabular instanceof ClcImportExportTabular)) {
                return null;
            }

            final int[] selectedModelRows = owner.getSelectedModelRows();

            // The array has one slot per selected row; rows whose element is not a ClcObject leave
            // a null slot.
            final ClcObject newSelectedElements[] = new ClcObject[selectedModelRows.length];

            for (int i = 0; i < selectedModelRows.length; ++i) {
                final int modelRow = selectedModelRows[i];
                final Object object = ((ClcImportExportTabular) owner.clcTabular).getElmAt(modelRow);
                if (GeneralTableEditor.alternateFlow) {
                    break;
                }

                if (object != null && object instanceof ClcObject) {
                    newSelectedElements[i] = ((ClcObject) object).createObject();
                    // The dirty mark and the history entry on the fresh copy are made inside a
                    // no-undo block, so they are not recorded for undo.
                    newSelectedElements[i].startNoUndoBlock();
                    newSelectedElements[i].setDirty(true);
                    final HistoryEntry historyEntry = new HistoryEntry(messages[3] + owner.clcTabular.getName(), owner.manager);
                    historyEntry.addReferredObject(owner.clcTabular);
                    newSelectedElements[i].addHistory(historyEntry);
                    newSelectedElements[i].endNoUndoBlock();
                }
            }

            return newSelectedElements;
        }

        // Throws the given throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site and the cast is erased, so any
            // throwable, checked ones included, passes out unchanged.
            throw (T) thrown;
        }

        private static final long serialVersionUID = 1122363737802062119L;

        final GeneralTableEditor owner;

        // messages
        private static final String[] messages = new String[4];

        static {

            {
                final String s0 = "".intern();
                messages[0] = s0;
            }

            {
                final String s1 = "".intern();
                messages[1] = s1;
            }

            {
                final String s2 = "".intern();
                messages[2] = s2;
            }

            {
                final String s3 = "".intern();
                messages[3] = s3;
            }

        }

    }

    /**
     * The rows dragged off a table editor: the objects of the selected rows, deleted from the table
     * after a move.
     */
    static class RowTransferable extends GeneralTableEditor.DeleteAfterTransferTransferable {

        final GeneralTableEditor.RowTransferHandler handler;

        RowTransferable(GeneralTableEditor.RowTransferHandler handler) {
            // The persistence structures are taken from the selection when the drag starts.
            super(new PersistenceStructureTransferHandler.StructureTransferable(handler.getPersistenceStructures()));
            this.handler = handler;
        }
    }

    /**
     * The editor table is a slightly enhanced JTable.
     */
    static class EditorTable extends ClcTable {

        private static final long serialVersionUID = -4142199512413446961L;
        private ClcDoubleRendererMaxDecimal clcDoubleRendererMaxDecimal = null;
        final GeneralTableEditor editor;

        private ClcDoubleRendererMaxDecimal getDoubleRenderer() {
            // The renderer is cached, but while the editor's locale is null a new one is made on
            // every call, using the default locale.
            if (this.clcDoubleRendererMaxDecimal == null
                    || this.editor.locale == null) {
                this.clcDoubleRendererMaxDecimal = new ClcDoubleRendererMaxDecimal(
                        editor.getCurrentLocale());
            }
            return clcDoubleRendererMaxDecimal;
        }

        EditorTable(final GeneralTableEditor editor,
                WorkbenchManager workbenchManager, TableModel tableModel) {
            super(workbenchManager, tableModel);
            this.editor = editor;
        }

        @Override
        public String getToolTipText(MouseEvent event) {
            Point point = event.getPoint();
            int viewRow = rowAtPoint(point);
            int viewCol = columnAtPoint(point);
            // Points outside any cell get no tooltip.
            if (viewCol < 0 || viewCol >= getColumnCount())
                return null;
            if (viewRow < 0 || viewRow >= getRowCount())
                return null;

            int row = editor.getModelRow(viewRow);
            int col = editor.getModelCol(viewCol);

            // The model's description is preferred; otherwise the cell's text is shown, or an
            // empty string for a null value.
            String d = editor.getTableModel().getDescription(row, col);
            if (d == null) {
                Object value = this.getValueAt(viewRow, viewCol);
                d = value == null ? "" : value.toString();
            }
            return d;
        }

        @Override
        public TableCellRenderer getDefaultRenderer(Class<?> columnClass) {
            // Double columns use the locale-aware renderer that shows at most two decimals.
            if (Double.class.equals(columnClass)) {
                return getDoubleRenderer();
            }
            return super.getDefaultRenderer(columnClass);
        }

        @Override
        public boolean canDoClipOperation(String operation) {
            int[] rows = editor.getSelectedModelRows();
            boolean canCutModelRows = editor.canCutModelRows(rows);
            boolean canDeleteModelRows = editor.canDeleteModelRows(rows);
            // The editor's own rules must allow the operation before the superclass is asked.
            boolean canDoOperation = ClipBoardSupport.getCanDoOperation(true,
                    canCutModelRows, editor.canAddRows(), canDeleteModelRows,
                    operation);
            if (!canDoOperation)
                return false;
            return super.canDoClipOperation(operation);
        }

        public void deleteSelection() {
            editor.deleteSelection();
        }

        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int viewRow,
                int viewCol) {
            Component component = super.prepareRenderer(renderer, viewRow, viewCol);
            int row = editor.getModelRow(viewRow);
            int col = editor.getModelCol(viewCol);
            // Negative row or column indices leave the renderer's background unchanged.
            if (row < 0 || col < 0)
                return component;

            Color color = editor.getTableModel().getBackgroundColor(row, col);
            if (color != null) {
                boolean isSelected = isCellSelected(viewRow, viewCol);
                Color c = component.getBackground();
                // DARKER_1 and DARKER_2 are compared by identity, as markers that mean "darken the
                // renderer's own background" once or twice. Selected cells keep their selection
                // background. Any other colour is used as it is, and darkened on selected cells so
                // the selection stays visible.
                if (color == RepaintableTableModel.DARKER_1) {
                    color = isSelected ? c : ColorTools.getDarker(c);
                } else if (color == RepaintableTableModel.DARKER_2) {
                    color = isSelected ? c : ColorTools.getDoubleDarker(c);
                } else if (isSelected) {
                    color = ColorTools.getDarker(color);
                }
                component.setBackground(color);
            }
            return component;
        }

    }
}
