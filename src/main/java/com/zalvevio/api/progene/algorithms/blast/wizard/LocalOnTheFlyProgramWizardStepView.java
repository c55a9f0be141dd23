/*
 * Builds and drives a wizard step where the user picks a BLAST program, the target sequences or
 * databases, and the query and database genetic codes, keeping the shared
 * LocalOnTheFlyNCBIBlastAlgorithm in step with the widgets. The constructor builds the widgets
 * once through init. updateUI and updateWizard refill the program list from the input's alphabet
 * type, and updateDbView refreshes the target text and which genetic code boxes are enabled.
 * Listeners write each choice into the algorithm's parameters and then call updateCLP, while
 * commit stores the selected indexes so a later updateUI can restore them. getDbRestrictor limits
 * which objects may be added as targets, and all display text comes from a strings table decoded
 * at class load.
 */
package com.zalvevio.api.progene.algorithms.blast.wizard;

import com.zalvevio.api.base.translation.TranslationTableEntry;
import com.zalvevio.api.base.translation.TranslatorTools;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastDb;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastNucleotideDb;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastProteinDb;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.toolbar.ActionIconLabel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.ProteinSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.components.MultiSelectClassRestrictor;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.gui.wizard.AlgorithmWizardStepModel;
import com.zalvevio.api.free.gui.wizard.SelectObjectsWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.progene.algorithms.blast.LocalOnTheFlyNCBIBlastAlgorithm;
import com.zalvevio.api.progene.algorithms.blast.tools.NCBIBlastDefinitions;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * User Interface for the Program step.
 *
 */
public class LocalOnTheFlyProgramWizardStepView extends ClcWizardStepView {

    /**
     * The logger name is decoded at class load from an XOR-coded char array, like every entry of
     * the strings table.
     */
    private final static Logger logger = Logger.getLogger(decodeChars(
            toXorChars("")));

    private ClcWizardStepLayout panel;
    private JComboBox           programComboBox;
    private ActionIconLabel     addDBButton;
    private JTextField          databaseTextField;
    private JLabel              queryGeneticCodeLabel;
    private JComboBox           queryGeneticCodeComboBox;
    private JComboBox           dbGeneticCodeComboBox;
    private ActionIconLabel     recentObjects;
    /**
     * Set by commit and cleared after a successful add; while true, every updateDbView call first
     * clears the algorithm's target sequences. It starts false, so the first display keeps any
     * targets already chosen.
     */
    protected boolean           resetTargetSequences   = false;

    /**
     * Creates a new instance of LocalOnTheFlyProgramWizardStepView.
     *
     * @param model Model.
     */
    public LocalOnTheFlyProgramWizardStepView(ClcWizardStepModel model) {
        // super must run before init, because init reads getModel() to reach the algorithm and the
        // action manager.
        super(model);
        init();
    }

    /**
     * Gets the label with names of the selected target sequences.
     *
     * @return chosenSequencesLabel.
     */
    public String getChosenSequencesLabel() {
        // Null target list gives an empty label, and so does an empty list, since no branch below
        // adds text for zero entries.
        String label = "";                
        if(getAlgorithm().getChosenSeqDB() == null) { return label; }  
        // Above three entries only a count is shown; for example, five entries give "5" followed
        // by the strings[25] suffix.
        if(getAlgorithm().getChosenSeqDB().size() > 3) label = getAlgorithm().getChosenSeqDB().size() + strings[25]; 
        else {
            for(int i = 0; i < getAlgorithm().getChosenSeqDB().size()-1; i++){
                label += ((ClcObject)getAlgorithm().getChosenSeqDB().get(i)).getName() + strings[12];
            }
            if(getAlgorithm().getChosenSeqDB().size() > 1){
                label += ((ClcObject)getAlgorithm().getChosenSeqDB().get(getAlgorithm().getChosenSeqDB().size()-1)).getName();
            }
            // With one entry the loop and the block above add nothing, so the label is set here,
            // with the strings[24] suffix when that entry is a BlastDb.
            if(getAlgorithm().getChosenSeqDB().size() == 1){
                if((BlastDb.class.isAssignableFrom(getAlgorithm().getChosenSeqDB().get(0).getClass()))){
                    label = ((BlastDb)getAlgorithm().getChosenSeqDB().get(0)).getName() + strings[24];
                }else{
                    label = ((ClcObject)getAlgorithm().getChosenSeqDB().get(0)).getName();
                }
            }
        }
        return label;
    }

    /**
     * Null passes through as null; otherwise returns the part of the combo box text before the
     * first occurrence of the marker string, used as the program parameter.
     */
    private String getProgramName(String s) {
        if(s == null){
            return null;
        }
        return s.substring(0, s.indexOf(""));
    }

    public void updateUI() {

        // If the input's alphabet type differs from the one stored in the algorithm, the type is
        // recorded and the program list is rebuilt; the early return skips restoring stored
        // selections in that pass.
        String type = getObjectType();
        if(!type.equals(getAlgorithm().getSequenceType())){
            getAlgorithm().setSequenceType(type);            
            updateWizard(getAlgorithm().getSequenceType());
            return;
        }
        // An empty list means updateWizard has not run yet, for example on the first display when
        // the stored type already matched, so it is filled now.
        if(programComboBox.getItemCount() == 0){
            updateWizard(getObjectType());
        }
        int index = getAlgorithm().getSelectedProgramIndex();
        // A stored index can exceed the list after it was refilled for another type with fewer
        // programs; it then falls back to the first program.
        if(index >= programComboBox.getItemCount())
            index = 0;         
        
        // JComboBox fires its action listeners on every selection call, so this runs the program
        // listener, which writes the program, clears targets and refreshes the database view.
        programComboBox.setSelectedIndex(index);
        // Selecting both genetic code boxes also runs their listeners, which write or clear the
        // code parameters for the current program.
        queryGeneticCodeComboBox.setSelectedIndex(getAlgorithm().getSelectedQueryGeneticCodeIndex());
        dbGeneticCodeComboBox.setSelectedIndex(getAlgorithm().getSelectedDbGeneticCodeIndex());
    }

    private void updateWizard(String type) {
        String[] tempProgramStrings = new String[0];
        // DNA and RNA share the nucleotide program list and show the query genetic code row;
        // protein hides it; any other type leaves an empty list and visibility unchanged.
        if(type.equals(AlphabetTools.DNATYPE) || type.equals(AlphabetTools.RNATYPE)){
            tempProgramStrings = NCBIBlastDefinitions.DNA_PROGRAM_STRINGS;
            queryGeneticCodeLabel.setVisible(true);
            queryGeneticCodeComboBox.setVisible(true);
        } else if(type.equals(AlphabetTools.PROTEINTYPE)){
            tempProgramStrings = NCBIBlastDefinitions.PROTEIN_PROGRAM_STRINGS;
            queryGeneticCodeLabel.setVisible(false);
            queryGeneticCodeComboBox.setVisible(false);
        }
        // A fresh model replaces all earlier items, so the old program list never mixes with the
        // new one.
        DefaultComboBoxModel programModel = new DefaultComboBoxModel(tempProgramStrings);
        programComboBox.setModel(programModel);
        updateDbView();
        // Both code boxes end disabled, whatever updateDbView just set; the program listener
        // enables them again when a program is chosen.
        queryGeneticCodeComboBox.setEnabled(false);
        dbGeneticCodeComboBox.setEnabled(false);
    }

    public void updateDbView() {
        // After a commit the targets are cleared here before the type and program are re-read.
        if(resetTargetSequences){
            getAlgorithm().resetDatabaseSequences();
        }
        String type = getObjectType();
        String program = getAlgorithm().getParameters().getProgram();
        // This test matches the one getDbRestrictor uses: true is passed exactly where that method
        // offers the nucleotide restrictor, false where it offers a database-only or protein
        // restrictor.
        if(!strings[7].equals(program)) {
            if((type.equals(AlphabetTools.DNATYPE) | type.equals(AlphabetTools.RNATYPE)) || (strings[4].equals(program) && type.equals(AlphabetTools.PROTEINTYPE))) {
                getAlgorithm().updateRecentSeqDB(true);
            } else {
                getAlgorithm().updateRecentSeqDB(false);
            }
        } else {
            if(strings[4].equals(program) && type.equals(AlphabetTools.PROTEINTYPE)) {
                getAlgorithm().updateRecentSeqDB(true);
            } else {
                getAlgorithm().updateRecentSeqDB(false);
            }
        }
        // Text and tooltip are rebuilt after updateRecentSeqDB so they reflect the target list it
        // may have changed.
        databaseTextField.setText(getChosenSequencesLabel());
        //enable/disable queryGeneticCodeComboBox
        if(strings[7].equals(program) || strings[26].equals(program)) {
            queryGeneticCodeComboBox.setEnabled(true);
        } else {
            queryGeneticCodeComboBox.setEnabled(false);
        }
        //enable/disable dbGeneticCodeComboBox
        if(strings[26].equals(program) || strings[4].equals(program)) {
            dbGeneticCodeComboBox.setEnabled(true);
        } else {
            dbGeneticCodeComboBox.setEnabled(false);
        }
        databaseTextField.setToolTipText(showSequenceNames());
    }

    private void init() {
        // Held in a final local so the anonymous program listener can reach the algorithm.
        final LocalOnTheFlyNCBIBlastAlgorithm alg = getAlgorithm();
        panel = new ClcWizardStepLayout();
        StandardLayout layout = new StandardLayout();
        panel.addComponentGroup(strings[14], layout);
        JLabel label1 = new JLabel(strings[16]);
        label1.setToolTipText(strings[17]);
        // Starts empty; updateWizard fills it once the input type is known.
        programComboBox = createComboBox(new Object[0]);
        label1.setLabelFor(programComboBox);
        programComboBox.addActionListener(new ActionListener() {
            // Program names this listener compares against, decoded once per listener with its own
            // five-value key.
            private final String[] programNames = {
                    decodeWithKey("", 79, 40, 63, 105, 66),
                    decodeWithKey("", 79, 40, 63, 105, 66),
                    decodeWithKey("", 79, 40, 63, 105, 66),
            };

            // Order matters: the program is stored in the parameters before updateDbView, which
            // reads it back, and updateCLP runs last so it sees every parameter written above.
            public void actionPerformed(ActionEvent e) {
                JComboBox comboBox = (JComboBox)(e.getSource());
                String comboBoxItem = (String)comboBox.getSelectedItem();
                // Can be null when the list has no selection; the equals checks below then take
                // the disabled branches.
                String program = getProgramName(comboBoxItem);
                //set the selected item as index to be used by the algorithm
                alg.setSelectedProgramIndex(programComboBox.getSelectedIndex());
                //set program parameter in algorithm parameters
                getAlgorithm().getParameters().setProgram(program);
                //reset the target sequences
                getAlgorithm().resetDatabaseSequences();
                //update database text view
                updateDbView();
                ((AlgorithmWizardStepModel)getModel()).fireModelChanged();
                //updates the queryGeneticCode comboBox in accordance with the program
                if((programNames[0].equals(program)) || (programNames[1].equals(program))){
                    // Re-selecting the current index refires the query code listener, so the
                    // genetic code parameter is written now that the box is enabled.
                    queryGeneticCodeComboBox.setEnabled(true);
                    queryGeneticCodeComboBox.setSelectedIndex(queryGeneticCodeComboBox.getSelectedIndex());
                } else {
                    queryGeneticCodeComboBox.setEnabled(false);
                }
                //updates the dbGeneticCode comboBox in accordance with the program
                if(programNames[1].equals(program) || programNames[2].equals(program)){
                    dbGeneticCodeComboBox.setEnabled(true);
                    // Same refire for the database code box, so its parameter matches the new
                    // program.
                    dbGeneticCodeComboBox.setSelectedIndex(dbGeneticCodeComboBox.getSelectedIndex());
                } else {
                    dbGeneticCodeComboBox.setEnabled(false);
                }
                //set tool tip program
                if(programComboBox.getSelectedItem() != null){
                    programComboBox.setToolTipText((programComboBox.getSelectedItem()).toString());
                }
                getAlgorithm().updateCLP();
            }
        });
        layout.addComps(label1, programComboBox, StandardLayout.FILL_ACROSS);
        JLabel sdLabel = new JLabel(strings[19]);
        sdLabel.setToolTipText(strings[9]);
        // The text field takes the program box's sizes so both rows line up in the layout.
        databaseTextField = new JTextField() {
            public Dimension getPreferredSize() {
                return programComboBox.getPreferredSize();
            }

            public Dimension getMinimumSize() {
                return programComboBox.getMinimumSize();
            }
        };
        // Read-only: targets change only through the add action, and the field just shows their
        // names.
        databaseTextField.setEditable(false);
        databaseTextField.setColumns(10);
        databaseTextField.setToolTipText(showSequenceNames());

        final DefaultClcIcon browseIcon = new DefaultClcIcon(strings[21]);

        // Action behind the add icon; its name and class key come from its own decoded texts, and
        // its version is fixed at 1.
        DefaultClcAction browseLocalAction = new DefaultClcAction() {
            private final String[] actionTexts = {
                    decodeWithKey("", 18, 59, 67, 3, 32),
                    decodeWithKey("", 18, 59, 67, 3, 32),
            };

            public String getName() {
                return actionTexts[1];
            }

            public String getClassKey() {
                return actionTexts[0];
            }

            public double getVersion() {
                return 1;
            }

            public ClcIcon getIcon() {
                return browseIcon;
            }

            protected void execute(ActionEvent e) {
                // addDB receives the current input type; a false result leaves the flag and model
                // untouched.
                boolean b = getAlgorithm().addDB(getObjectType());
                if(!b) return;
                // Clearing the flag stops the next updateDbView from wiping the targets that were
                // just added.
                resetTargetSequences = false;
                ((AlgorithmWizardStepModel)LocalOnTheFlyProgramWizardStepView.this.getModel()).fireModelChanged();
            }
        };
        // The action is initialised with the wizard's manager before it is wrapped in the icon
        // label.
        browseLocalAction.init(((AlgorithmWizardStepModel)getModel()).getManager());

        addDBButton = new ActionIconLabel(browseLocalAction);
        addDBButton.setSize(ClcIconSize.size16);

        JPanel dbPanel = new JPanel();
        BoxLayout boxLayout = new BoxLayout(dbPanel, BoxLayout.LINE_AXIS);
        dbPanel.setLayout(new GridBagLayout());
        // The text field sits in column 0 with weightx 1.0 and stretches horizontally, while the
        // button in column 1 with weight 0 keeps its natural size.
        dbPanel.add(databaseTextField, new GridBagConstraints(0,0,1,1,1.0,0.0
                                                   ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0 ));
        dbPanel.add(addDBButton, new GridBagConstraints(1,0,1,1,0.0,0.0
                                               ,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0 ));
        
        layout.addComps(sdLabel, dbPanel);

        queryGeneticCodeLabel = new JLabel(strings[20]);
        queryGeneticCodeLabel.setToolTipText(strings[18]);
        // One translation table feeds both genetic code boxes, each through its own array from
        // toArray.
        List<TranslationTableEntry> translationTable = TranslatorTools.getRnaToProteinTranslationTable();
        queryGeneticCodeComboBox = createComboBox(translationTable.toArray());
        queryGeneticCodeComboBox.setToolTipText(strings[18]);
        queryGeneticCodeComboBox.addActionListener(new ActionListener(){
            private final String[] programNames = {
                    decodeWithKey("", 126, 50, 92, 126, 65),
                    decodeWithKey("", 126, 50, 92, 126, 65),
            };

            public void actionPerformed(ActionEvent e) {
                JComboBox comboBox = (JComboBox)(e.getSource());
                String  currentProgram = getAlgorithm().getParameters().getProgram();
                // Only the two programs in this listener's list get a query genetic code, the
                // selected entry's number as a decimal string; any other program clears it to
                // null.
                if(programNames[1].equals(currentProgram) || programNames[0].equals(currentProgram)){
                    //Sets the Query Genetic Code in the Parameter class.
                    getAlgorithm().getParameters().setGeneticCode(new Integer(((TranslationTableEntry)comboBox.getSelectedItem()).number).toString());
                } else {
                    getAlgorithm().getParameters().setGeneticCode(null);
                }
                getAlgorithm().updateCLP();
            }
        });
        queryGeneticCodeLabel.setLabelFor(queryGeneticCodeComboBox);
        // Disabled until a program that uses a query genetic code is selected.
        queryGeneticCodeComboBox.setEnabled(false);
        layout.addComps(queryGeneticCodeLabel, queryGeneticCodeComboBox, StandardLayout.FILL_ACROSS);

        JLabel translationLabel2 = new JLabel(strings[22]);
        translationLabel2.setToolTipText(strings[15]);
        dbGeneticCodeComboBox = createComboBox(translationTable.toArray());
        dbGeneticCodeComboBox.setToolTipText(strings[15]);
        dbGeneticCodeComboBox.addActionListener(new ActionListener(){
            private final String[] programNames = {
                    decodeWithKey("", 27, 59, 57, 120, 21),
                    decodeWithKey("", 27, 59, 57, 120, 21),
            };

            public void actionPerformed(ActionEvent e) {
                JComboBox comboBox = (JComboBox)(e.getSource());
                String program = getAlgorithm().getParameters().getProgram();
                // Same rule for the database genetic code: the entry number is written for the two
                // listed programs and null for others, then the command line is rebuilt.
                if(programNames[0].equals(program) | programNames[1].equals(program)){
                    getAlgorithm().getParameters().setDbGeneticCode(new Integer(((TranslationTableEntry)comboBox.getSelectedItem()).number).toString());
                } else {
                    getAlgorithm().getParameters().setDbGeneticCode(null);
                }
                getAlgorithm().updateCLP(); 
            }
        });
        translationLabel2.setLabelFor(dbGeneticCodeComboBox);
        dbGeneticCodeComboBox.setEnabled(false);
        layout.addComps(translationLabel2, dbGeneticCodeComboBox, StandardLayout.FILL_ACROSS);
    }

    /**
     * Builds the tooltip listing every target name; a null list or more than 1000 entries gives
     * the plain strings[9] text instead.
     */
    private String showSequenceNames() {
        StringBuffer sequencesString = new StringBuffer();
        ArrayList sequences = getAlgorithm().getChosenSeqDB();
        if(sequences == null) return strings[9];
        int sequencesSize = sequences.size();
        if(sequencesSize > 1000){
            return strings[9];
        }
        int num = 0;
        sequencesString.append(strings[10]);
        for(int i = 0; i < sequences.size(); i++){
            String name;
            // BlastDb entries show strings[8] plus the database name; lists and single sequences
            // show their object name, and any other type would fail the Sequence cast.
            if(sequences.get(i) instanceof BlastDb) name = strings[8] + ((BlastDb)sequences.get(i)).getDbName();
            else if(sequences.get(i) instanceof SequenceList) name = ((SequenceList)sequences.get(i)).getName();
            else name = ((Sequence)sequences.get(i)).getName();
            // Every eighth name is followed by the strings[13] break, so names come in rows of
            // eight; for example, the break is appended before the ninth and the seventeenth name.
            if(num == 8){
                sequencesString.append(strings[13]);
                num = 0;
            }
            sequencesString.append(name + strings[12]);
            num++;
        }
        // The last two characters are cut before the strings[11] closing text is appended.
        String res = sequencesString.toString().substring(0, sequencesString.length() - 2);
        res += strings[11];
        return res;
    }

    public void cleanup() {
        // super.cleanup runs first; the null check covers a view whose init did not reach the
        // creation of the add button.
        super.cleanup();
        if(addDBButton == null) return;
        addDBButton.cleanup();
    }
    
    public boolean commit() {
        // Stored indexes let updateUI restore these choices when the step is shown again.
        getAlgorithm().setSelectedProgramIndex(programComboBox.getSelectedIndex());
        getAlgorithm().setSelectedQueryGeneticCodeIndex(queryGeneticCodeComboBox.getSelectedIndex());
        getAlgorithm().setSelectedDbGeneticCodeIndex(dbGeneticCodeComboBox.getSelectedIndex());
        // Makes the next updateDbView clear the targets, unless an add succeeds first.
        resetTargetSequences = true;
        getAlgorithm().updateCLP();
        // Always returns true; no choice on this step blocks moving on.
        return true;
    }

    private String getObjectType() {
        ClcObject inputObj = null;
        ClcObject[] inputObjects;        
        // Input objects come from the algorithm when it has them, otherwise from the selection
        // model behind this step's model; at least one object is needed, and only the first
        // decides the type.
        if(getAlgorithm().getInputObjects() == null){
            inputObjects = ((SelectObjectsWizardModel)getModel().getModel()).getSelectedObjects();
            inputObj = inputObjects[0];
        }else{
            inputObjects = getAlgorithm().getInputObjects();
            inputObj = inputObjects[0];
        }
        if(inputObj instanceof SequenceList){
            // A sequence list takes the alphabet type of its first sequence.
            String sequenceType = ((Sequence) ((SequenceList) inputObj).getSequence(0)).getAlphabetType();
            return sequenceType;
        }else if(inputObj instanceof BlastNucleotideDb){
            // Database inputs map to the strings[1] and strings[0] type markers, which
            // getDbRestrictor compares against.
            return strings[1];
        }else if(inputObj instanceof BlastProteinDb){
            return strings[0];
        }else {
            if(inputObj instanceof SequenceCluster){
                // Any SequenceCluster counts as DNA; every other object must be a Sequence, or the
                // cast fails.
                return AlphabetTools.DNATYPE;
            } else {
                return ((Sequence)inputObj).getAlphabetType();
            }
        }
    }

    public JComponent getUI() {
        return panel;
    }

    public MultiSelectRestrictor getDbRestrictor() {
        String type = getObjectType();
        String currentProgram = getAlgorithm().getParameters().getProgram();
        // Nucleotide targets are offered for DNA or RNA input unless the program is strings[7],
        // and for protein input with program strings[4].
        if((!strings[7].equals(currentProgram) && (type.equals(AlphabetTools.DNATYPE) | type.equals(AlphabetTools.RNATYPE)))
                || (strings[4].equals(currentProgram) && type.equals(AlphabetTools.PROTEINTYPE))) {
            return new MultiSelectClassRestrictor(new Class[]{AssemblySequenceCluster.class, NucleotideSequence.class, NucleotideSequenceList.class, BlastNucleotideDb.class}, strings[3], TypeRestrictor.TEMP_RESTRICTORICON, 2) {
                // Rejects empty sequences; otherwise, once one target exists, a new one is allowed
                // only if neither it nor the first existing target is a BlastDb. For example,
                // others=[sequence list] with future=BlastNucleotideDb gives false, and others=[]
                // with the same future gives true.
                public boolean canAddObject(ClcObject[] others, ClcObject future) {
                    boolean canAdd = true;
                    if(future instanceof Sequence){
                        if(((Sequence)future).getLength() == 0) return false;
                        if(others.length > 0){
                            canAdd = BlastDb.class.isAssignableFrom(future.getClass());
                            canAdd = canAdd || BlastDb.class.isAssignableFrom(others[0].getClass());
                            canAdd = !canAdd;
                        }
                    }
                    else {
                        if(others.length > 0){
                            canAdd = BlastDb.class.isAssignableFrom(future.getClass());
                            canAdd = canAdd || BlastDb.class.isAssignableFrom(others[0].getClass());
                            canAdd = !canAdd;
                        }
                    }
                    return canAdd;
                }
            };
        } else if(type.equals(strings[1])) {
            // A nucleotide database input allows only nucleotide database targets, and a protein
            // database input only protein database targets.
            return new MultiSelectClassRestrictor(new Class[]{BlastNucleotideDb.class}, strings[6], TypeRestrictor.TEMP_RESTRICTORICON, 1);
        } else if (type.equals(strings[0])) {
            return new MultiSelectClassRestrictor(new Class[]{BlastProteinDb.class}, strings[2], TypeRestrictor.TEMP_RESTRICTORICON, 1);
        } else {
            return new MultiSelectClassRestrictor(new Class[]{ProteinSequence.class, ProteinSequenceList.class, BlastProteinDb.class}, strings[5], TypeRestrictor.TEMP_RESTRICTORICON, 2) {
                public boolean canAddObject(ClcObject[] others, ClcObject future) {
                    boolean canAdd = true;
                    // Same mixing rule as the nucleotide restrictor, without the zero-length
                    // check: a database must be the only target.
                    if(others.length > 0){
                        canAdd = BlastDb.class.isAssignableFrom(future.getClass());
                        canAdd = canAdd || BlastDb.class.isAssignableFrom(others[0].getClass());
                        canAdd = !canAdd;
                    } 
                    return canAdd;
                }
            };
        }
    }

    //Returns the algorithm as a LocalOnTheFlyNCBIBlastAlgorithm
    private LocalOnTheFlyNCBIBlastAlgorithm getAlgorithm() {
        // Requires the step model to be an AlgorithmWizardStepModel holding a
        // LocalOnTheFlyNCBIBlastAlgorithm; any other setup fails the casts.
        return (LocalOnTheFlyNCBIBlastAlgorithm)((AlgorithmWizardStepModel)getModel()).getAlgorithm();
    }

    private JComboBox createComboBox(Object items[]) {
        JComboBox b = new JComboBox(items) {
            // Pinning the minimum to the preferred size stops layouts from shrinking the box below
            // its contents.
            public Dimension getMinimumSize() {
                return getPreferredSize();
            }
        };
        // The prototype value sets the width regardless of the items, so refilling the program
        // list does not resize the box.
        b.setPrototypeDisplayValue(strings[23]);
        return b;
    }

    /**
     * Each entry is decoded once when the class loads, and code throughout the class refers to
     * entries by index.
     */
    private final static String[] strings = new String[]{
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
    };

    // only single-character strings get the extra XOR
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if(chars.length == 1) {
            // A single character is XORed with 100 here and with 118 in decodeChars, so its net
            // key is 100 XOR 118 = 18.
            chars[0] = (char)(chars[0] ^ 100);
        }
        return chars;
    }

    /**
     * XORs the given array in place and returns it as an interned string, so the caller's array is
     * changed.
     */
    private static String decodeChars(char[] chars) {
        for(int i = 0; i < chars.length; i++) {
            // The key repeats every five positions; for example, position 7 gives 7 % 5 = 2 and is
            // XORed with 59.
            switch(i % 5) {
                case 0:
                    chars[i] = (char)(chars[i] ^ (char)118);
                    break;
                case 1:
                    chars[i] = (char)(chars[i] ^ (char)60);
                    break;
                case 2:
                    chars[i] = (char)(chars[i] ^ (char)59);
                    break;
                case 3:
                    chars[i] = (char)(chars[i] ^ (char)110);
                    break;
                default:
                    chars[i] = (char)(chars[i] ^ (char)100);
                    break;
            }
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    // decodes a string with a five-value XOR key, one key value per position modulo 5
    private static String decodeWithKey(String str, int... key) {
        // Only the first five key values are read; a shorter key fails once the string reaches a
        // position with no matching key value.
        char[] chars = str.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            chars[i] = (char)(chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }
}
