package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The enzyme step of the restriction sites wizard. The left table holds the enzymes of the
 * built-in table or of a chosen enzyme list, the right table the enzymes to use; both can be
 * narrowed by name and by recognition sequence.
 */
public class RestrictionSitesStepView1 extends ClcWizardStepView {
    /** Switches of the step's listeners; both stay off while the wizard runs normally. */
    public static boolean flag = false;
    public static boolean skipProcessing = false;

    final RestrictionSitesWizardContext context;
    final RestrictionSitesStepModel currentModel;

    List<SequenceCutter> currentEnzymesInLeftList = new ArrayList<SequenceCutter>();
    final List<SequenceCutter> selectedEnzymes = new ArrayList<SequenceCutter>();
    Set<String> singleEnzymeSelected = new HashSet<String>();

    final EnzymeRows leftRows = new EnzymeRows();
    final EnzymeRows rightRows = new EnzymeRows();

    JPanel panel;
    JCheckBox selectBox;
    JComboBox enzymeLists;
    JButton browseButtonChoose;
    JCheckBox saveListBox;
    JLabel leftListCaption;
    JTextField leftSearchField;
    JTextField rightSearchField;
    JTextField leftPatternField;
    JTextField rightPatternField;
    JLabel labelIllegalInput;
    JLabel recognitionLabel;
    JTextField recognitionSeqText;
    RestrictionSitesStepView1$21 leftTable;
    RestrictionSitesStepView1$21 rightTable;
    private String leftPattern = "";
    private String rightPattern = "";

    public RestrictionSitesStepView1(RestrictionSitesWizardContext context) {
        super(context.getModel());
        this.context = context;
        this.currentModel = context.getModel();
        if (context.getCutterList() != null) {
            for (Object cutter : context.getCutterList().getCutters()) {
                selectedEnzymes.add((SequenceCutter) cutter);
            }
        }
        try {
            currentEnzymesInLeftList = currentModel.getEnzymesForList(null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
    }

    public JComponent getUI() {
        if (panel != null) {
            return panel;
        }
        selectBox = new JCheckBox("Use enzyme list");
        enzymeLists = new JComboBox();
        enzymeLists.setEnabled(false);
        browseButtonChoose = new JButton("Browse...");
        browseButtonChoose.setEnabled(false);
        leftListCaption = new JLabel("Built-in enzymes");
        leftSearchField = new JTextField(10);
        rightSearchField = new JTextField(10);
        leftPatternField = new JTextField(8);
        rightPatternField = new JTextField(8);
        labelIllegalInput = new JLabel(" ");
        recognitionLabel = new JLabel(" ");
        recognitionSeqText = new JTextField(12);
        recognitionSeqText.setEditable(false);
        saveListBox = new JCheckBox("Save enzyme list", currentModel.isSaveEnzymeList());
        leftTable = new RestrictionSitesStepView1$21(leftRows);
        rightTable = new RestrictionSitesStepView1$21(rightRows);

        selectBox.addActionListener(new RestrictionSitesStepView1Closure11(this));
        enzymeLists.addActionListener(new RestrictionSitesStepView1Closure11(this));
        browseButtonChoose.addActionListener(new RestrictionSitesStepView1Closure12(this));
        saveListBox.addActionListener(new RestrictionSitesStepView1Closure13(this));
        leftSearchField.addFocusListener(new RestrictionSitesStepView1Closure0(this));
        rightSearchField.addFocusListener(new RestrictionSitesStepView1Closure(this));
        leftSearchField.getDocument().addDocumentListener(new LeftFilter());
        rightSearchField.getDocument().addDocumentListener(new RestrictionSitesStepView1Closure10(this));
        leftPatternField.addKeyListener(new RestrictionSitesStepView1Closure15(this));
        rightPatternField.addKeyListener(new RestrictionSitesStepView1Closure16(this));
        JButton leftPatternButton = new JButton("Filter");
        leftPatternButton.addActionListener(new RestrictionSitesStepView1Closure14(this));
        JButton rightPatternButton = new JButton("Filter");
        rightPatternButton.addActionListener(new RestrictionSitesStepView1Closure17(this));
        leftTable.addMouseListener(new RestrictionSitesStepView1Closure2(this));
        JButton addButton = new JButton("->");
        addButton.addActionListener(new RestrictionSitesStepView1Closure9(this));
        JButton removeButton = new JButton("<-");
        removeButton.addActionListener(new RestrictionSitesStepView1Closure8(this));

        JPanel source = new JPanel(new GridLayout(1, 3, 4, 0));
        source.add(selectBox);
        source.add(enzymeLists);
        source.add(browseButtonChoose);

        JPanel left = new JPanel(new BorderLayout(0, 4));
        left.setBorder(BorderFactory.createTitledBorder("Enzymes"));
        left.add(filterRow(leftListCaption, leftSearchField, leftPatternField, leftPatternButton), BorderLayout.NORTH);
        left.add(new RestrictionSitesStepView1Closure19(this, leftTable), BorderLayout.CENTER);

        JPanel right = new JPanel(new BorderLayout(0, 4));
        right.setBorder(BorderFactory.createTitledBorder("Enzymes to be used"));
        right.add(filterRow(new JLabel(" "), rightSearchField, rightPatternField, rightPatternButton), BorderLayout.NORTH);
        right.add(new RestrictionSitesStepView1Closure20(this, rightTable), BorderLayout.CENTER);

        JPanel buttons = new JPanel(new GridLayout(2, 1, 0, 4));
        buttons.add(addButton);
        buttons.add(removeButton);

        JPanel tables = new JPanel(new GridBagLayout());
        tables.add(left, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        tables.add(buttons, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 4, 0, 4), 0, 0));
        tables.add(right, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        JPanel bottom = new JPanel(new GridLayout(2, 2, 4, 0));
        bottom.add(saveListBox);
        bottom.add(labelIllegalInput);
        bottom.add(recognitionLabel);
        bottom.add(recognitionSeqText);

        panel = new JPanel(new BorderLayout(0, 6));
        panel.add(source, BorderLayout.NORTH);
        panel.add(tables, BorderLayout.CENTER);
        panel.add(bottom, BorderLayout.SOUTH);
        performLeftFiltering();
        performRightFiltering();
        return panel;
    }

    private static JPanel filterRow(JLabel caption, JTextField name, JTextField pattern, JButton button) {
        JPanel row = new JPanel(new GridLayout(2, 3, 4, 2));
        row.add(caption);
        row.add(new JLabel("Name"));
        row.add(name);
        row.add(new JLabel("Sequence"));
        row.add(pattern);
        row.add(button);
        return row;
    }

    public void updateUI() {
        performLeftFiltering();
        performRightFiltering();
    }

    /** Hands the chosen enzymes to the wizard context. */
    public boolean commit() {
        if (selectedEnzymes.isEmpty()) {
            return false;
        }
        context.setCutterList(new SequenceCutterList(new ArrayList<SequenceCutter>(selectedEnzymes)));
        return true;
    }

    List<SequenceCutter> getSelectedEnzymes() {
        return selectedEnzymes;
    }

    /** Shows the left enzymes whose name contains the search text and whose site contains the sequence filter. */
    void performLeftFiltering() {
        leftRows.fill(currentEnzymesInLeftList, text(leftSearchField), leftPattern);
        if (leftTable != null) {
            leftTable.refresh();
        }
    }

    void performRightFiltering() {
        rightRows.fill(selectedEnzymes, text(rightSearchField), rightPattern);
        if (rightTable != null) {
            rightTable.refresh();
        }
    }

    /** Applies the recognition sequence typed in the left (true) or right (false) sequence field. */
    void filterInputEnzymes(boolean left) {
        if (left) {
            leftPattern = text(leftPatternField).toLowerCase(Locale.ENGLISH);
            performLeftFiltering();
        } else {
            rightPattern = text(rightPatternField).toLowerCase(Locale.ENGLISH);
            performRightFiltering();
        }
    }

    private static String text(JTextField field) {
        return field == null ? "" : field.getText().trim();
    }

    /** The enzyme at a view row of a left-list table. */
    int getLeftActualRow(JTable table, int viewRow) {
        return leftRows.sourceIndex(table.convertRowIndexToModel(viewRow));
    }

    void addEnzymeToSelectionList() {
        int[] rows = leftTable.getSelectedRows();
        for (int row : rows) {
            SequenceCutter cutter = currentEnzymesInLeftList.get(getLeftActualRow(leftTable, row));
            if (!selectedEnzymes.contains(cutter)) {
                selectedEnzymes.add(cutter);
            }
        }
        performRightFiltering();
        currentModel.fireModelChanged();
    }

    void removeEnzymeFromSelectionList() {
        int[] rows = rightTable.getSelectedRows();
        List<SequenceCutter> remove = new ArrayList<SequenceCutter>();
        for (int row : rows) {
            remove.add(rightRows.get(rightTable.convertRowIndexToModel(row)));
        }
        selectedEnzymes.removeAll(remove);
        performRightFiltering();
        currentModel.fireModelChanged();
    }

    /** Lets the user pick an enzyme list in the navigation area and offers it in the list box. */
    void getNewEnzymeListFromTree() {
        ClcObject[] objects = context.getManager().getWorkspaceManager().getCurrentObjectsContainer() == null ? null
                : context.getManager().getWorkspaceManager().getCurrentObjectsContainer().getCurrentObjects();
        if (objects == null) {
            return;
        }
        for (ClcObject object : objects) {
            if (object instanceof SequenceCutterList) {
                enzymeLists.addItem(object);
                enzymeLists.setSelectedItem(object);
            }
        }
    }

    @Override
    public void cleanup() {
        leftRows.clear();
        rightRows.clear();
    }

    /** The enzymes of a list that pass the name and recognition sequence filters, with their source index. */
    static class EnzymeRows {
        private final List<SequenceCutter> shown = new ArrayList<SequenceCutter>();
        private final List<Integer> indices = new ArrayList<Integer>();

        void fill(List<SequenceCutter> source, String name, String pattern) {
            shown.clear();
            indices.clear();
            String lowerName = name.toLowerCase(Locale.ENGLISH);
            for (int i = 0; i < source.size(); i++) {
                SequenceCutter cutter = source.get(i);
                if (cutter.getName().toLowerCase(Locale.ENGLISH).contains(lowerName) && cutter.getPattern().toLowerCase(Locale.ENGLISH).contains(pattern)) {
                    shown.add(cutter);
                    indices.add(i);
                }
            }
        }

        int size() {
            return shown.size();
        }

        SequenceCutter get(int row) {
            return shown.get(row);
        }

        int sourceIndex(int row) {
            return indices.get(row);
        }

        void clear() {
            shown.clear();
            indices.clear();
        }
    }

    private class LeftFilter implements javax.swing.event.DocumentListener {
        public void changedUpdate(javax.swing.event.DocumentEvent e) {
            performLeftFiltering();
        }

        public void insertUpdate(javax.swing.event.DocumentEvent e) {
            performLeftFiltering();
        }

        public void removeUpdate(javax.swing.event.DocumentEvent e) {
            performLeftFiltering();
        }
    }
}
