/*
 * Builds and runs the enzyme selection step of the restriction sites wizard. The left table shows
 * currentEnzymesInLeftList, which holds the built-in enzymes or those of an enzyme list picked in
 * the list box. The right table shows selectedEnzymes, which commit hands to the wizard context.
 * Each table reads an EnzymeRows object holding the entries that pass the name and sequence
 * filters, and performLeftFiltering or performRightFiltering refill it and refresh the table.
 * Small nested listener classes keep a reference to the view and call back into its methods, and
 * the step model is told of changes through fireModelChanged.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * The enzyme step of the restriction sites wizard. The left table holds the enzymes of the
 * built-in table or of a chosen enzyme list, the right table the enzymes to use; both can be
 * narrowed by name and by recognition sequence.
 */
public class RestrictionSitesStepView1 extends ClcWizardStepView {
    /** Switches of the step's listeners; both stay off while the wizard runs normally. */
    public static boolean flag = false;
    /**
     * Also read by the folder handler of ImportVectorDBAction: while this is true, that handler
     * imports no group.
     */
    public static boolean skipProcessing = false;

    final RestrictionSitesWizardContext context;
    final RestrictionSitesStepModel currentModel;

    /**
     * Source of the left table; it is replaced, not edited, when the enzyme source changes, and
     * stays empty if the built-in table cannot be loaded.
     */
    List<SequenceCutter> currentEnzymesInLeftList = new ArrayList<SequenceCutter>();
    /**
     * Enzymes chosen so far, in the order they were added; addEnzymeToSelectionList skips any
     * enzyme already present.
     */
    final List<SequenceCutter> selectedEnzymes = new ArrayList<SequenceCutter>();
    /**
     * Name of the enzyme picked by a single click in single enzyme mode; a new set replaces it on
     * each such click.
     */
    Set<String> singleEnzymeSelected = new HashSet<String>();

    /**
     * Filtered rows behind each table; the tables read them directly, so they must be refilled
     * before a table is refreshed.
     */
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
    EnzymeTable leftTable;
    EnzymeTable rightTable;
    /**
     * Sequence filters in lowercase; they change only when a Filter button is pressed, not while
     * typing.
     */
    private String leftPattern = "";
    private String rightPattern = "";

    public RestrictionSitesStepView1(RestrictionSitesWizardContext context) {
        super(context.getModel());
        this.context = context;
        this.currentModel = context.getModel();
        // Enzymes of a list the context already holds start out selected.
        if (context.getCutterList() != null) {
            for (Object cutter : context.getCutterList().getCutters()) {
                selectedEnzymes.add((SequenceCutter) cutter);
            }
        }
        // Starts with the built-in enzymes; if loading fails, the error is printed and the left
        // list stays empty.
        try {
            currentEnzymesInLeftList = currentModel.getEnzymesForList(null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
    }

    public JComponent getUI() {
        // Built once: later calls return the same panel with its listeners already attached.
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
        leftTable = new EnzymeTable(leftRows);
        rightTable = new EnzymeTable(rightRows);

        // One listener class serves both the check box and the list box, because either change
        // means the left source must be chosen again.
        selectBox.addActionListener(new EnzymeListSourceListener(this));
        enzymeLists.addActionListener(new EnzymeListSourceListener(this));
        browseButtonChoose.addActionListener(new BrowseListener(this));
        saveListBox.addActionListener(new SaveListListener(this));
        leftSearchField.addFocusListener(new LeftSearchFocusListener(this));
        rightSearchField.addFocusListener(new RightSearchFocusListener(this));
        // The name filters react to every edit of the search fields, while the sequence fields
        // take effect only through their Filter buttons; the key listeners decide which characters
        // may be typed there.
        leftSearchField.getDocument().addDocumentListener(new LeftFilter());
        rightSearchField.getDocument().addDocumentListener(new RightFilter(this));
        leftPatternField.addKeyListener(new LeftPatternKeyListener(this));
        rightPatternField.addKeyListener(new RightPatternKeyListener(this));
        JButton leftPatternButton = new JButton("Filter");
        leftPatternButton.addActionListener(new LeftPatternFilterListener(this));
        JButton rightPatternButton = new JButton("Filter");
        rightPatternButton.addActionListener(new RightPatternFilterListener(this));
        leftTable.addMouseListener(new LeftTableClickListener(this));
        JButton addButton = new JButton("->");
        addButton.addActionListener(new AddButtonListener(this));
        JButton removeButton = new JButton("<-");
        removeButton.addActionListener(new RemoveButtonListener(this));

        JPanel source = new JPanel(new GridLayout(1, 3, 4, 0));
        source.add(selectBox);
        source.add(enzymeLists);
        source.add(browseButtonChoose);

        JPanel left = new JPanel(new BorderLayout(0, 4));
        left.setBorder(BorderFactory.createTitledBorder("Enzymes"));
        left.add(filterRow(leftListCaption, leftSearchField, leftPatternField, leftPatternButton), BorderLayout.NORTH);
        left.add(new LeftTableScrollPane(this, leftTable), BorderLayout.CENTER);

        JPanel right = new JPanel(new BorderLayout(0, 4));
        right.setBorder(BorderFactory.createTitledBorder("Enzymes to be used"));
        right.add(filterRow(new JLabel(" "), rightSearchField, rightPatternField, rightPatternButton), BorderLayout.NORTH);
        right.add(new RightTableScrollPane(this, rightTable), BorderLayout.CENTER);

        JPanel buttons = new JPanel(new GridLayout(2, 1, 0, 4));
        buttons.add(addButton);
        buttons.add(removeButton);

        JPanel tables = new JPanel(new GridBagLayout());
        // Only the two table panels get weight, so extra width is split between them and the
        // button column keeps its size.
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
        // Fills both tables now that they exist; filter calls made before this point only refilled
        // the rows.
        performLeftFiltering();
        performRightFiltering();
        return panel;
    }

    private static JPanel filterRow(JLabel caption, JTextField name, JTextField pattern, JButton button) {
        // The 2 by 3 grid fills row by row: caption, "Name" label and name field on the first row;
        // "Sequence" label, sequence field and Filter button on the second.
        JPanel row = new JPanel(new GridLayout(2, 3, 4, 2));
        row.add(caption);
        row.add(new JLabel("Name"));
        row.add(name);
        row.add(new JLabel("Sequence"));
        row.add(pattern);
        row.add(button);
        return row;
    }

    /**
     * Re-runs both filters with the current search texts and the last applied sequence patterns.
     */
    public void updateUI() {
        performLeftFiltering();
        performRightFiltering();
    }

    /** Hands the chosen enzymes to the wizard context. */
    public boolean commit() {
        // An empty selection is refused and leaves the context unchanged.
        if (selectedEnzymes.isEmpty()) {
            return false;
        }
        // The context gets a copy, so later edits of selectedEnzymes in this view do not change
        // what was committed.
        context.setCutterList(new SequenceCutterList(new ArrayList<SequenceCutter>(selectedEnzymes)));
        return true;
    }

    /**
     * Returns the live list, not a copy; isCommitable in the step model reads its size.
     */
    List<SequenceCutter> getSelectedEnzymes() {
        return selectedEnzymes;
    }

    /** Shows the left enzymes whose name contains the search text and whose site contains the sequence filter. */
    void performLeftFiltering() {
        // Before getUI the fields are null and text() treats them as blank, so no name filter
        // applies; the table null check covers the same early calls.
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
            // The field text is trimmed and then lowercased with a fixed locale, to match the
            // lowercase sites; for example " gaAt " becomes "gaat".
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
        // Two steps: the table's sorter maps the view row to a model row, and EnzymeRows maps that
        // row to an index in currentEnzymesInLeftList. For example, after sorting, view row 0 may
        // be model row 2, whose enzyme sits at source index 7.
        return leftRows.sourceIndex(table.convertRowIndexToModel(viewRow));
    }

    void addEnzymeToSelectionList() {
        // Every selected left row is added unless an equal enzyme is already chosen; the right
        // table is then refiltered, so a new enzyme appears there only if it passes the right
        // filters.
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
        // Enzymes are collected first and removed together; removeAll drops every entry equal to
        // one of them, duplicates included.
        List<SequenceCutter> remove = new ArrayList<SequenceCutter>();
        for (int row : rows) {
            // Right rows map straight to enzymes through EnzymeRows.get, so only the sorter's
            // conversion is needed.
            remove.add(rightRows.get(rightTable.convertRowIndexToModel(row)));
        }
        selectedEnzymes.removeAll(remove);
        performRightFiltering();
        currentModel.fireModelChanged();
    }

    /** Lets the user pick an enzyme list in the navigation area and offers it in the list box. */
    void getNewEnzymeListFromTree() {
        // When there is no current objects container, the method returns without changing the list
        // box.
        ClcObject[] objects = context.getManager().getWorkspaceManager().getCurrentObjectsContainer() == null ? null
                : context.getManager().getWorkspaceManager().getCurrentObjectsContainer().getCurrentObjects();
        if (objects == null) {
            return;
        }
        for (ClcObject object : objects) {
            // Only enzyme lists are offered. Each one is added and selected, so with several the
            // last one stays selected, and an object already in the box is added a second time.
            if (object instanceof SequenceCutterList) {
                enzymeLists.addItem(object);
                enzymeLists.setSelectedItem(object);
            }
        }
    }

    @Override
    public void cleanup() {
        // Drops the filtered rows; the source lists and the tables are left as they are.
        leftRows.clear();
        rightRows.clear();
    }

    /** The enzymes of a list that pass the name and recognition sequence filters, with their source index. */
    static class EnzymeRows {
        /**
         * shown and indices are parallel: entry i of indices is the position of shown[i] in the
         * source list.
         */
        private final List<SequenceCutter> shown = new ArrayList<SequenceCutter>();
        private final List<Integer> indices = new ArrayList<Integer>();

        void fill(List<SequenceCutter> source, String name, String pattern) {
            shown.clear();
            indices.clear();
            // The filter and the enzyme name are both lowercased, so name matching ignores case,
            // while the pattern must already be lowercase. For example, source [AbcI, BhaI, CdeI]
            // with name "h" gives shown [BhaI] and indices [1].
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

    /**
     * A non-static inner class, so it calls performLeftFiltering of its own view directly; any
     * change to the search text refilters the left table.
     */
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

    static class LeftSearchFocusListener extends FocusAdapter {
        final RestrictionSitesStepView1 view;

        LeftSearchFocusListener(RestrictionSitesStepView1 view) {
            this.view = view;
        }

        @Override
        public void focusGained(FocusEvent focusEvent) {
            super.focusGained(focusEvent);
            // Selecting all on focus lets a newly typed search term replace the old one.
            this.view.leftSearchField.selectAll();
        }
    }

    static class RightSearchFocusListener extends FocusAdapter {
        final RestrictionSitesStepView1 view;

        RightSearchFocusListener(RestrictionSitesStepView1 view) {
            this.view = view;
        }

        @Override
        public void focusGained(FocusEvent focusEvent) {
            super.focusGained(focusEvent);
            this.view.rightSearchField.selectAll();
        }
    }

    static class RightFilter implements DocumentListener {
        final RestrictionSitesStepView1 view;

        RightFilter(RestrictionSitesStepView1 view) {
            this.view = view;
        }

        /**
         * Any change to the right search text refilters the right table.
         */
        public void changedUpdate(DocumentEvent documentEvent) {
            this.view.performRightFiltering();
        }

        public void insertUpdate(DocumentEvent documentEvent) {
            this.view.performRightFiltering();
        }

        public void removeUpdate(DocumentEvent documentEvent) {
            this.view.performRightFiltering();
        }
    }

    static class EnzymeListSourceListener implements ActionListener {
        final RestrictionSitesStepView1 view;
        /**
         * Caption texts, decoded once when the class loads: [0] for the built-in source, [1] as a
         * prefix before a list name, [2] appended to a shortened name.
         */
        private static final String[] captionTexts = new String[] {decode(""), decode(""), decode("")};

        EnzymeListSourceListener(RestrictionSitesStepView1 view) {
            this.view = view;
        }

        // Stored texts are XOR-masked with a repeating five-value key.
        private static String decode(String masked) {
            // Each character is XORed with one of five values chosen by its index mod 5, so index
            // 6 uses the value for 1; XOR with the same values restores the input. The result is
            // interned.
            char[] chars = masked.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 56;
                        break;
                    case 1:
                        key = 111;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 37;
                        break;
                    default:
                        key = 67;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public void actionPerformed(ActionEvent actionEvent) {
            // The list box and the Browse button are enabled exactly when the check box is ticked.
            this.view.enzymeLists.setEnabled(this.view.selectBox.isSelected());
            this.view.browseButtonChoose.setEnabled(this.view.selectBox.isSelected());
            try {
                if (!this.view.selectBox.isSelected()) {
                    // Unticked: back to the built-in enzymes and their caption.
                    this.view.currentEnzymesInLeftList = this.view.currentModel.getEnzymesForList((SequenceCutterList) null);
                    this.view.leftListCaption.setText(captionTexts[0]);
                } else {
                    // Ticked: the selected list's enzymes are used. With nothing selected, the
                    // cast gives null, getEnzymesForList returns the built-in enzymes, and the
                    // caption stays as it was.
                    this.view.currentEnzymesInLeftList = this.view.currentModel.getEnzymesForList((SequenceCutterList) this.view.enzymeLists.getSelectedItem());
                    SequenceCutterList sequenceCutterList = (SequenceCutterList) this.view.enzymeLists.getSelectedItem();
                    if (sequenceCutterList != null) {
                        String name = sequenceCutterList.getName();
                        // Names longer than ten characters are cut: a 14-character name keeps
                        // characters 0 to 9, followed by captionTexts[2].
                        if (name.length() > 10) {
                            name = new StringBuffer().append(name.substring(0, 10)).append(captionTexts[2]).toString();
                        }
                        this.view.leftListCaption.setText(new StringBuffer().append(captionTexts[1]).append(name).append("").toString());
                    }
                }
                // Listeners of the step model are told that the source changed.
                this.view.currentModel.fireModelChanged();
            } catch (PersistenceException e) {
                // Loading errors are only printed; the left list keeps its previous value, because
                // the assignment never happens.
                System.out.println(e.getMessage());
                System.out.println();
                e.printStackTrace();
            } catch (IOException e2) {
                System.out.println(e2.getMessage());
                System.out.println();
                e2.printStackTrace();
            }
        }
    }

    static class BrowseListener implements ActionListener {
        final RestrictionSitesStepView1 view;

        BrowseListener(RestrictionSitesStepView1 view) {
            this.view = view;
        }

        public void actionPerformed(ActionEvent actionEvent) {
            // Browse takes enzyme lists from the workspace's current objects rather than opening a
            // file dialog.
            this.view.getNewEnzymeListFromTree();
        }
    }

    static class SaveListListener implements ActionListener {
        final RestrictionSitesStepView1 view;

        SaveListListener(RestrictionSitesStepView1 view) {
            this.view = view;
        }

        public void actionPerformed(ActionEvent actionEvent) {
            // The check box state goes straight to the step model, where isSaveEnzymeList reads
            // it.
            this.view.currentModel.setSaveEnzymeList(this.view.saveListBox.isSelected());
            this.view.getModel().fireModelChanged();
        }
    }

    static class LeftPatternFilterListener implements ActionListener {
        final RestrictionSitesStepView1 view;

        LeftPatternFilterListener(RestrictionSitesStepView1 view) {
            this.view = view;
        }

        public void actionPerformed(ActionEvent actionEvent) {
            this.view.filterInputEnzymes(true);
        }
    }

    static class LeftPatternKeyListener implements KeyListener {
        /**
         * Message shown for a rejected letter, decoded when the class loads.
         */
        private static final String illegalInputMessage = decode("");
        final RestrictionSitesStepView1 view;

        LeftPatternKeyListener(RestrictionSitesStepView1 view) {
            this.view = view;
        }

        // Stored texts are XOR-masked with a repeating five-value key.
        private static String decode(String masked) {
            // Same scheme as the other decode methods in this view, with its own five values.
            char[] chars = masked.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 56;
                        break;
                    case 1:
                        key = 102;
                        break;
                    case 2:
                        key = 90;
                        break;
                    case 3:
                        key = 100;
                        break;
                    default:
                        key = 39;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public void keyPressed(KeyEvent keyEvent) {
        }

        public void keyReleased(KeyEvent keyEvent) {
        }

        public void keyTyped(KeyEvent keyEvent) {
            // Only letters may be typed: any other character, such as a digit or a space, is
            // consumed and clears the message. For a letter, both alphabet checks run, because &
            // does not short-circuit.
            if (Character.isLetter(keyEvent.getKeyChar())) {
                if (!Character.isWhitespace(keyEvent.getKeyChar()) && !Character.isSpaceChar(keyEvent.getKeyChar())) {
                    // When the checks against the RNA and the DNA alphabet both return non-null,
                    // the letter is consumed and the message is shown; otherwise the letter is
                    // accepted and the message cleared.
                    if ((AlphabetTools.verifyToAlphabet(new StringBuffer().append(keyEvent.getKeyChar()).toString(), AlphabetTools.getRnaAlphabet(), false) != null & (AlphabetTools.verifyToAlphabet(new StringBuffer().append(keyEvent.getKeyChar()).toString(), AlphabetTools.getDnaAlphabet(), false) != null)) & !new StringBuffer().append(keyEvent.getKeyChar()).toString().equals("")) {
                        this.view.labelIllegalInput.setText(illegalInputMessage);
                        keyEvent.consume();
                        return;
                    }
                    this.view.labelIllegalInput.setText(" ");
                    return;
                }
            }
            this.view.labelIllegalInput.setText(" ");
            keyEvent.consume();
        }
    }

    static class RightPatternKeyListener implements KeyListener {
        /**
         * Message for a rejected letter in the right sequence field, decoded when the class loads.
         */
        private static final String illegalInputMessage = decode("");
        final RestrictionSitesStepView1 view;

        RightPatternKeyListener(RestrictionSitesStepView1 view) {
            this.view = view;
        }

        // Stored texts are XOR-masked with a repeating five-value key.
        private static String decode(String masked) {
            // Same scheme as the other decode methods in this view, with its own five values.
            char[] chars = masked.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 94;
                        break;
                    case 1:
                        key = 24;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 54;
                        break;
                    default:
                        key = 126;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        public void keyPressed(KeyEvent keyEvent) {
        }

        public void keyReleased(KeyEvent keyEvent) {
        }

        /**
         * Same rules as LeftPatternKeyListener.keyTyped, applied to the right sequence field; both
         * listeners write to the same message label.
         */
        public void keyTyped(KeyEvent keyEvent) {
            if (Character.isLetter(keyEvent.getKeyChar())) {
                if (!Character.isWhitespace(keyEvent.getKeyChar()) && !Character.isSpaceChar(keyEvent.getKeyChar())) {
                    if ((AlphabetTools.verifyToAlphabet(new StringBuffer().append(keyEvent.getKeyChar()).toString(), AlphabetTools.getRnaAlphabet(), false) != null & (AlphabetTools.verifyToAlphabet(new StringBuffer().append(keyEvent.getKeyChar()).toString(), AlphabetTools.getDnaAlphabet(), false) != null)) & !new StringBuffer().append(keyEvent.getKeyChar()).toString().equals("")) {
                        this.view.labelIllegalInput.setText(illegalInputMessage);
                        keyEvent.consume();
                        return;
                    }
                    this.view.labelIllegalInput.setText(" ");
                    return;
                }
            }
            this.view.labelIllegalInput.setText(" ");
            keyEvent.consume();
        }
    }

    static class RightPatternFilterListener implements ActionListener {
        final RestrictionSitesStepView1 view;

        RightPatternFilterListener(RestrictionSitesStepView1 view) {
            this.view = view;
        }

        public void actionPerformed(ActionEvent actionEvent) {
            this.view.filterInputEnzymes(false);
        }
    }

    static class LeftTableScrollPane extends JScrollPane {
        private static final long serialVersionUID = 956491524331057378L;
        final RestrictionSitesStepView1 view;

        LeftTableScrollPane(RestrictionSitesStepView1 view, Component component) {
            super(component);
            this.view = view;
        }

        @Override
        public Dimension getMinimumSize() {
            // Reports the preferred size as the minimum, so a layout that honours minimum sizes
            // cannot shrink the table pane below it.
            return super.getPreferredSize();
        }
    }

    static class LeftTableClickListener extends MouseAdapter {
        final RestrictionSitesStepView1 view;

        LeftTableClickListener(RestrictionSitesStepView1 view) {
            this.view = view;
        }

        @Override
        public void mouseClicked(MouseEvent mouseEvent) {
            // A double click adds the selected left enzymes, as the -> button does.
            if (mouseEvent.getClickCount() > 1) {
                this.view.addEnzymeToSelectionList();
                return;
            }
            // In single enzyme mode, a single click shows the name and uppercase site of the first
            // selected row and records only that name in singleEnzymeSelected.
            if (this.view.currentModel.getSelectionMode() == RestrictionSitesWizardContext.SINGLE_ENZYME) {
                int[] selectedRows = this.view.leftTable.getSelectedRows();
                this.view.recognitionLabel.setText(this.view.currentEnzymesInLeftList.get(this.view.getLeftActualRow(this.view.leftTable, selectedRows[0])).getName());
                this.view.recognitionSeqText.setText(this.view.currentEnzymesInLeftList.get(this.view.getLeftActualRow(this.view.leftTable, selectedRows[0])).getPattern().toUpperCase());
                this.view.singleEnzymeSelected = new HashSet<>();
                this.view.singleEnzymeSelected.add(this.view.currentEnzymesInLeftList.get(this.view.getLeftActualRow(this.view.leftTable, selectedRows[0])).getName());
                // The model is switched to single enzyme mode and its listeners are notified.
                this.view.currentModel.setSingleEnzymeMode(true);
                this.view.currentModel.fireModelChanged();
            }
        }
    }

    static class RightTableScrollPane extends JScrollPane {
        private static final long serialVersionUID = -3463810037588611813L;
        final RestrictionSitesStepView1 view;

        RightTableScrollPane(RestrictionSitesStepView1 view, Component component) {
            super(component);
            this.view = view;
        }

        @Override
        public Dimension getMinimumSize() {
            // Same minimum size rule as LeftTableScrollPane.
            return super.getPreferredSize();
        }
    }

    /**
     * Only forwards to the view, which removes the enzymes selected in the right table.
     */
    static class RemoveButtonListener implements ActionListener { RemoveButtonListener(RestrictionSitesStepView1 view) { this.view = view; } public void actionPerformed(ActionEvent e) { view.removeEnzymeFromSelectionList();
       } final RestrictionSitesStepView1 view;
    }

    /**
     * Adds the enzymes selected in the left table, as a double click does.
     */
    static class AddButtonListener implements ActionListener { AddButtonListener(RestrictionSitesStepView1 view) { this.view = view; } public void actionPerformed(ActionEvent e) {
          view.addEnzymeToSelectionList();
       } final RestrictionSitesStepView1 view;
    }

    /**
     * An enzyme table of the restriction sites step: name and recognition sequence of each enzyme
     * in a list, with the full column name as header tool tip.
     */
    static class EnzymeTable extends JTable {
        private static final long serialVersionUID = 1L;
        /**
         * Also read by EnzymeTableHeader for its tool tips.
         */
        final String[] columnNames = {"Name", "Recognition sequence"};

        EnzymeTable(final RestrictionSitesStepView1.EnzymeRows rows) {
            // The model reads the EnzymeRows live and holds no data of its own, so refresh must
            // follow each fill for the table to show the new rows.
            setModel(new AbstractTableModel() {
                private static final long serialVersionUID = 1L;

                public int getRowCount() {
                    return rows.size();
                }

                public int getColumnCount() {
                    return columnNames.length;
                }

                @Override
                public String getColumnName(int column) {
                    return columnNames[column];
                }

                public Object getValueAt(int row, int column) {
                    // Column 0 shows the name and any other column the site in uppercase, although
                    // sites are stored in lowercase.
                    return column == 0 ? rows.get(row).getName() : rows.get(row).getPattern().toUpperCase();
                }
            });
            // Sorting by header click is on, so view rows can differ from model rows and must be
            // converted before use.
            setAutoCreateRowSorter(true);
        }

        @Override
        protected JTableHeader createDefaultTableHeader() {
            // JTable calls this from its own constructor, before columnNames is set, so the header
            // only keeps the table and reads columnNames later, when a tool tip is requested.
            return new EnzymeTableHeader(this, columnModel);
        }

        /**
         * Tells the table that all rows may have changed, which also makes the sorter rebuild its
         * row mapping.
         */
        void refresh() {
            ((AbstractTableModel) getModel()).fireTableDataChanged();
        }
    }

    static class EnzymeTableHeader extends JTableHeader {
        private static final long serialVersionUID = -3863999064943612451L;
        final EnzymeTable table;

        EnzymeTableHeader(EnzymeTable owner, TableColumnModel tableColumnModel) {
            super(tableColumnModel);
            this.table = owner;
        }

        @Override
        public String getToolTipText(MouseEvent mouseEvent) {
            // The tool tip is looked up by the column's model index, so it stays correct after the
            // user moves columns.
            return this.table.columnNames[columnModel.getColumn(columnModel.getColumnIndexAtX(mouseEvent.getPoint().x)).getModelIndex()];
        }
    }
}
