/*
 * A selector dialog that, when confirmed, writes the user's chosen database objects into the
 * LocalOnTheFlyNCBIBlastAlgorithm it shares with the wizard. Confirming rebuilds the algorithm's
 * seqDB list unless the static BlastAlgorithm.flowFlag is set. It then uses the program name and
 * the input object type to decide whether the selection's ids are stored as nucleotide-compatible,
 * protein-compatible or both. Last, it appends an entry to the caller's resList and hands over to
 * the base dialog. The three strings it compares and appends are built once, when the class loads.
 */
package com.zalvevio.api.progene.algorithms.blast;

import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastDb;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.ObjectSelectorDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class LocalOnTheFlyNCBIBlastDatabaseDialog extends ObjectSelectorDialog {

    /**
     * Built once at class load; entries 0 and 1 are compared with the program name in
     * confirmPressed, and entry 2 is appended to resList on every confirm.
     */
    private static final String[] replacements;
    final LocalOnTheFlyNCBIBlastAlgorithm blastAlgorithm;
    final String inputObjectType;
    /**
     * Raw list owned by the caller; each confirmPressed call adds exactly one entry to it.
     */
    final ArrayList resList;

    static {
        // The three strings are built by the same loop in this order, and the key position
        // restarts at 0 for each string.
        String[] result = new String[3];
        // Each string is decoded by XOR with a repeating five-value key
        char[] data = "".toCharArray();
        int count = data.length;
        int i = 0;
        while (i < count) {
            int mask;
            // The key value depends only on the character's position modulo 5, so characters 0, 5,
            // 10 and so on share the first value, and a character at index 7 takes case 2.
            switch (i % 5) {
                case 0: {
                    mask = 42;
                    break;
                }
                case 1: {
                    mask = 101;
                    break;
                }
                case 2: {
                    mask = 64;
                    break;
                }
                case 3: {
                    mask = 47;
                    break;
                }
                default: {
                    mask = 87;
                    break;
                }
            }
            // XOR with the same value is its own inverse, so each character is replaced in place
            // by its decoded form.
            data[i] = (char)(data[i] ^ mask);
            ++i;
        }
        result[0] = new String(data).intern();

        char[] data2 = "".toCharArray();
        int count2 = data2.length;
        int k = 0;
        while (k < count2) {
            int mask;
            switch (k % 5) {
                case 0: {
                    mask = 42;
                    break;
                }
                case 1: {
                    mask = 101;
                    break;
                }
                case 2: {
                    mask = 64;
                    break;
                }
                case 3: {
                    mask = 47;
                    break;
                }
                default: {
                    mask = 87;
                    break;
                }
            }
            data2[k] = (char)(data2[k] ^ mask);
            ++k;
        }
        result[1] = new String(data2).intern();

        char[] data3 = "".toCharArray();
        int count3 = data3.length;
        int n = 0;
        while (n < count3) {
            int mask;
            switch (n % 5) {
                case 0: {
                    mask = 42;
                    break;
                }
                case 1: {
                    mask = 101;
                    break;
                }
                case 2: {
                    mask = 64;
                    break;
                }
                case 3: {
                    mask = 47;
                    break;
                }
                default: {
                    mask = 87;
                    break;
                }
            }
            data3[n] = (char)(data3[n] ^ mask);
            ++n;
        }
        result[2] = new String(data3).intern();
        // Published only after all three entries are set, so every later read sees the full array.
        replacements = result;
    }

    LocalOnTheFlyNCBIBlastDatabaseDialog(LocalOnTheFlyNCBIBlastAlgorithm blastAlgorithm, Frame parent, String id, String role, WorkbenchManager workbenchManager, MultiSelectRestrictor selectionRestrictor, String inputObjectType, ArrayList resList) {
        super(parent, id, role, workbenchManager, selectionRestrictor);
        this.blastAlgorithm = blastAlgorithm;
        this.inputObjectType = inputObjectType;
        this.resList = resList;
    }

    @Override
    protected void confirmPressed() {
        // A new list on every confirm, so an earlier selection never lingers; a non-null seqDB is
        // also what LocalOnTheFlyNCBIBlastProgramStepModel.isCommitable waits for.
        this.blastAlgorithm.seqDB = new ArrayList();
        ClcObject[] selectedObjects = this.getSelectedObjects();
        List l = Arrays.asList(selectedObjects);
        // Only the first selected object's class is checked, and the result governs the whole
        // selection; at least one object must be selected.
        boolean isBlastDb = BlastDb.class.isAssignableFrom(selectedObjects[0].getClass());
        // While flowFlag is set, seqDB stays the empty list created above.
        if (!BlastAlgorithm.flowFlag) {
            if (!isBlastDb) {
                ArrayList<ClcObject> objs = new ArrayList<ClcObject>();
                int i = 0;
                while (i < selectedObjects.length) {
                    // A SequenceCluster contributes only its main sequence; every other object is
                    // added as selected, in selection order.
                    if (!(selectedObjects[i] instanceof SequenceCluster)) {
                        objs.add(selectedObjects[i]);
                    } else {
                        objs.add(((SequenceCluster)selectedObjects[i]).getMainSequence());
                    }
                    ++i;
                }
                this.blastAlgorithm.seqDB.addAll(objs);
            } else {
                // A selection of BLAST databases is added unchanged.
                this.blastAlgorithm.seqDB.addAll(l);
            }
        }
        boolean dnaDb;
        String program = this.blastAlgorithm.getParameters().getProgram();
        if (BlastAlgorithm.flowFlag) {
            // While flowFlag is set, the nucleotide branch is taken only when the program equals
            // entry 0.
            dnaDb = replacements[0].equals(program);
        } else {
            // Otherwise the nucleotide branch needs either a program other than entry 0 with DNA
            // or RNA input, or program entry 1 with protein input; && binds before ||, and the
            // single | evaluates both type checks. Example: RNA input with a program that differs
            // from entry 0 gives true.
            dnaDb = !replacements[0].equals(program)
                    && (this.inputObjectType.equals(AlphabetTools.DNATYPE) | this.inputObjectType.equals(AlphabetTools.RNATYPE))
                    || replacements[1].equals(program) && this.inputObjectType.equals(AlphabetTools.PROTEINTYPE);
        }
        if (dnaDb) {
            // Ids come from the full selection l, not from the cluster-expanded list put into
            // seqDB.
            this.blastAlgorithm.recentSeqDBNucleotideCompatible = this.blastAlgorithm.getIdsByObjects(l);
            if (BlastAlgorithm.flowFlag) {
                // While flowFlag is set, both compatibility lists receive the same ids.
                this.blastAlgorithm.recentSeqDBProteinCompatible = this.blastAlgorithm.getIdsByObjects(l);
            }
        } else {
            this.blastAlgorithm.recentSeqDBProteinCompatible = this.blastAlgorithm.getIdsByObjects(l);
        }
        // The entry is added before the base confirm handling runs.
        this.resList.add(replacements[2]);
        super.confirmPressed();
    }
}
