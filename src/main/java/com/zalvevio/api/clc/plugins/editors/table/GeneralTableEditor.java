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
    protected ClcObject clcTabular;
    protected RepaintableTableModel tableModel;
    protected SearchTableModel searchModel;
    protected TableSorter sorter;
    protected ClcTable table;
    protected Locale locale;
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
    private boolean cleanedUp;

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
                table.setAutoResizeMode(resizeSidePanelModel.getResizeMode().getSwingConstant());
            }
        }
    };

    /** Rows being dragged out; they are deleted once dropped elsewhere if the drag was a move. */
    public static class DeleteAfterTransferTransferable implements Transferable {
        public boolean deleteAfterExport = true;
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
            hasExportedData = true;
            return delegate.getTransferData(flavor);
        }
    }

    public final void init(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        initEditorInstance(manager, objects, workspace);
    }

    public void initEditorInstance(WorkbenchManager manager, ClcObject[] objects, Workspace workspace) {
        this.manager = manager;
        this.workspace = workspace;
        this.clcTabular = objects[0];
        this.locale = Locale.getDefault();
        tableModel = createTableModel(clcTabular);
        searchModel = new SearchTableModel(tableModel);
        sorter = new TableSorter(searchModel);
        table = createTable();
        sorter.setTableHeader(table.getTableHeader());
        if (tableModel.getTableSelectionMode() >= 0) {
            table.setSelectionMode(tableModel.getTableSelectionMode());
        }
        if (getInitialSortingStatus() != TableSorter.NOT_SORTED && tableModel.getColumnCount() > 0) {
            sorter.setSortingStatus(0, getInitialSortingStatus());
        }
        columns = new TableColumn[table.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = table.getColumnModel().getColumn(i);
        }
        showColumnSidePanelModel = new TableSidePanelModel();
        showColumnSidePanelModel.setTableModel(tableModel, tableModel.getDefaultColumns());
        resizeSidePanelModel = new TableResizeSidePanelModel();
        tableModel.addTableModelListener(new GeneralTableEditorClosure15(this));
        table.setTransferHandler(getTransferHandler());
        component = new JPanel(new BorderLayout());
        component.add(createModelView(), BorderLayout.CENTER);
        JPanel side = new JPanel();
        side.setLayout(new BoxLayout(side, BoxLayout.Y_AXIS));
        side.add(new TableSidePanelView(showColumnSidePanelModel).getComponent());
        side.add(new TableResizeSidePanelView(resizeSidePanelModel).getComponent());
        component.add(new JScrollPane(side), BorderLayout.EAST);
        updateColumns();
        table.setAutoResizeMode(resizeSidePanelModel.getResizeMode().getSwingConstant());
        new GeneralTableEditorClosure3(this, true, true).run();
    }

    /** The table model of the object: its own, or one made from its tabular data. */
    protected RepaintableTableModel createTableModel(ClcObject object) {
        if (object instanceof ClcTabular) {
            return ((ClcTabular) object).getTableModel();
        }
        if (object instanceof Tabular) {
            return new DelegatingRepaintableTableModel((Tabular) object);
        }
        if (object instanceof GeneralClcTabular) {
            return new DelegatingRepaintableTableModel(new GeneralClcTabularBaseTableModel((GeneralClcTabular) object));
        }
        throw new IllegalArgumentException("Not a table: " + object);
    }

    protected ClcTable createTable() {
        return new GeneralTableEditorClosure24(this, manager, sorter);
    }

    /** The header, the filter fields and the table. */
    protected JComponent createModelView() {
        headerLabel = new JLabel(tableModel.getHeaderText() == null ? "" : tableModel.getHeaderText());
        JPanel simple = new JPanel(new FlowLayout(FlowLayout.LEFT));
        simple.add(new JLabel("Filter"));
        simple.add(new SearchTableTextField(new SearchTableTextField.SearchStrategy() {
            public void search(String text) {
                searchModel.setSearchedColumns(visibleColumns());
                searchModel.search(text);
            }
        }));
        JLabel advLabel = new JLabel(new DefaultClcIcon("advanced").deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
        advLabel.addMouseListener(new GeneralTableEditorClosure8(this, advLabel));
        simple.add(advLabel);
        topPanel = simple;

        JPanel advanced = new JPanel(new FlowLayout(FlowLayout.LEFT));
        advancedColumnBox = new JComboBox();
        advancedField = new SearchTableTextField(new SearchTableTextField.SearchStrategy() {
            public void search(String text) {
                applyAdvancedFilter(text);
            }
        });
        advancedColumnBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                applyAdvancedFilter(advancedField.getText());
            }
        });
        advanced.add(new JLabel("Filter column"));
        advanced.add(advancedColumnBox);
        advanced.add(advancedField);
        JLabel simpleLabel = new JLabel(new DefaultClcIcon("simple").deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
        simpleLabel.addMouseListener(new GeneralTableEditorClosure10(this, simpleLabel));
        advanced.add(simpleLabel);
        advScrollPane = new JScrollPane(advanced);
        updateAdvancedFilter();

        JPanel north = new JPanel(new BorderLayout());
        north.add(headerLabel, BorderLayout.NORTH);
        JScrollPane tablePane = new JScrollPane(table);
        topLevelSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, tablePane);
        topLevelSplitPane.setResizeWeight(0);
        JPanel view = new JPanel(new BorderLayout());
        view.add(north, BorderLayout.NORTH);
        view.add(topLevelSplitPane, BorderLayout.CENTER);
        return view;
    }

    private void applyAdvancedFilter(String text) {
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
        if (advancedColumnBox == null) {
            return;
        }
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
        boolean[] used = new boolean[showColumnSidePanelModel.getColumnCount()];
        for (int i = 0; i < used.length; i++) {
            used[i] = showColumnSidePanelModel.isColumUsed(i);
        }
        return used;
    }

    /** Shows the columns chosen in the side panel, in model order. */
    void updateColumns() {
        TableColumnModel columnModel = table.getColumnModel();
        while (columnModel.getColumnCount() > 0) {
            columnModel.removeColumn(columnModel.getColumn(0));
        }
        for (int i = 0; i < columns.length; i++) {
            if (i < showColumnSidePanelModel.getColumnCount() && showColumnSidePanelModel.isColumUsed(i)) {
                columnModel.addColumn(columns[i]);
            }
        }
    }

    protected TransferHandler getTransferHandler() {
        try {
            return new GeneralTableEditorClosure23(this);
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
        return searchModel.modelIndex(sorter.modelIndex(viewRow));
    }

    public int getModelCol(int viewCol) {
        return table.convertColumnIndexToModel(viewCol);
    }

    public int[] getSelectedModelRows() {
        int[] rows = table.getSelectedRows();
        int[] result = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            result[i] = getModelRow(rows[i]);
        }
        return result;
    }

    /** Rows can be added when the object takes objects. */
    protected boolean canAddRows() {
        return clcTabular instanceof ClcImportExportTabular;
    }

    /** Rows can't be deleted unless a subclass says so and deletes them. */
    protected boolean canDeleteModelRows(int[] modelRows) {
        return false;
    }

    protected boolean canCutModelRows(int[] modelRows) {
        return modelRows.length > 0 && canDeleteModelRows(modelRows) && clcTabular instanceof ClcImportExportTabular;
    }

    /** Deletes the rows, as a subclass that can delete them does. */
    protected void deleteModelRows(int[] modelRows) {
    }

    public void deleteSelection() {
        int[] rows = getSelectedModelRows();
        if (canDeleteModelRows(rows)) {
            deleteModelRows(rows);
        }
    }

    public boolean isValid() {
        return !cleanedUp && table != null;
    }

    protected void cleanupInner() {
        showColumnSidePanelModel.removeSidePanelListener(showColumnSidePanelListener);
        resizeSidePanelModel.removeSidePanelListener(resizeSidePanelListener);
    }

    public void cleanup() {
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
        boolean[] used = new boolean[showColumnSidePanelModel.getColumnCount()];
        for (int i = 0; i < used.length; i++) {
            used[i] = showColumnSidePanelModel.isColumUsed(i);
        }
        return used;
    }

    public void setUserState(java.io.Serializable state) {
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
}
