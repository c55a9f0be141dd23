/*
 * Runs Toolbox sequence actions end to end. CSV text is imported into sequences, an action is run
 * on them by name in a test workbench, and the sequence shown by each opened editor is read back
 * as a string. Protein results get a "protein " prefix, so a test can check both the residues and
 * the sequence type. Each run builds a fresh factory manager and workbench, so the tests share no
 * state.
 */
package com.zalvevio.plugins.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.baseimplementation.importplugins.CsvSequenceImportPlugin;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.framework.general.TestWorkbench;
import com.zalvevio.plugins.editors.graphics.newsequence.NewSequenceEditor;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The Toolbox sequence tools, run as the start registers them on what a CSV file given to the program holds. */
public class SequenceToolActionsTest {

    /** Runs the Toolbox action on the sequences of the CSV text; returns the objects of the views it opened. */
    private static List<String> run(String actionName, String csv) throws Exception {
        // The manager is replaced on every call, not only when absent, so a result never depends
        // on what an earlier test left behind.
        FactoryManager.setInstance(new FactoryManagerImpl());
        TestWorkbench manager = new TestWorkbench();
        // Registers the sequence view so the action's results have an editor to open in.
        manager.getEditorManager().addEditor(NewSequenceEditor.class);
        manager.getWorkspaceManager().createWorkspace("Default");
        // Each CSV row is a name,residues pair. The text is turned into bytes with ISO-8859-1, one
        // byte per character. No activity is passed for progress.
        ClcObject[] read = new CsvSequenceImportPlugin().doImport(
                new BufferedInputStream(new ByteArrayInputStream(csv.getBytes("ISO-8859-1"))), "list.csv", (Activity) null);
        AlgorithmActionTest.run(manager, actionName, read);
        List<String> opened = new ArrayList<String>();
        // Gives one entry per editor in the current area, in the area's list order, and the tests
        // compare that order with the input order.
        for (Editor editor : manager.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea().getEditorList()) {
            Sequence sequence = (Sequence) editor.getObject();
            opened.add((sequence instanceof ProteinSequence ? "protein " : "") + sequence.getString());
        }
        return opened;
    }

    @Test
    public void resultsOfASequenceListOpenEachInItsView() throws Exception {
        // AACGTC complemented is TTGCAG, which reversed is GACGTT. ATGC complemented is TACG,
        // which reversed is GCAT.
        List<String> opened = run("Reverse Complement", "a,AACGTC\nb,ATGC\n");
        assertEquals("[GACGTT, GCAT]", opened.toString());
    }

    @Test
    public void translationIsAProteinOfTheCodons() throws Exception {
        // The codons ATG AAA CCC TTT GGG TAA translate to M K P F G, with the stop shown as *. The
        // trailing C is not a full codon and adds nothing.
        assertEquals("[protein MKPFG*]", run("Translate to Protein", "a,ATGAAACCCTTTGGGTAAC\n").toString());
    }

    @Test
    public void shuffledProteinsStayProteinsWithAllTheirResidues() throws Exception {
        List<String> opened = run("Shuffle Sequence", "p1,MKVLAAGIVGLLLAQWERTY\np2,MKLVEEQW\n");
        assertEquals(2, opened.size());
        assertTrue(opened.get(0).startsWith("protein "));
        // Removes the 8-character "protein " prefix, leaving only the residues.
        char[] residues = opened.get(0).substring(8).toCharArray();
        java.util.Arrays.sort(residues);
        // These are the 20 residues of p1 in sorted order. A shuffle may reorder them but must
        // keep each residue and its count, for example three A and four L.
        assertEquals("AAAEGGIKLLLLMQRTVVWY", new String(residues));
    }
}
