/*
 * Builds a BLAST output with one query, one hit and one HSP, then opens it in the BLAST result
 * view through the workspace. The test checks the alignment the view builds from it. The hit's row
 * must hold only the residues that face query residues, placed under the query at the HSP's start.
 * The canvas must then paint normally into an image.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastIteration;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.framework.general.TestWorkbench;
import org.junit.Test;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class FreeBlastEditorTest {

    @Test
    public void blastResultViewOpensWithTheHitsUnderTheQuery() {
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        TestWorkbench manager = new TestWorkbench();
        manager.getWorkspaceManager().createWorkspace("Default");
        Workspace workspace = manager.getWorkspaceManager().getCurrentWorkspace();

        // A query of 10 residues.
        BlastOutput output = new BlastOutput();
        output.setProgram("blastn");
        output.setQueryDef("query");
        output.setQueryLen(10);
        output.setQuerySeq("ACGAACGGAC");
        BlastHsp hsp = new BlastHsp();
        // The HSP covers query positions 3 to 8, counted from 1, which are GAACGG. That matches
        // qseq with its gap removed.
        hsp.setQueryFrom(3);
        hsp.setQueryTo(8);
        hsp.setQseq("GAA-CGG");
        // The fourth column of hseq faces the gap in qseq, so it is an extra A in the hit.
        hsp.setHseq("GCAACGA");
        BlastHit hit = new BlastHit();
        hit.setAccession("hit1");
        hit.addHsp(hsp);
        BlastIteration iteration = new BlastIteration();
        iteration.addHit(hit);
        output.addIteration(iteration);

        FreeBlastEditor editor = new FreeBlastEditor();
        // edit returns the editor it was given once that editor has opened the object.
        assertSame(editor, workspace.edit(new ClcObject[] { output }, editor));
        assertSame(output, editor.getCluster());
        Alignment shown = editor.getAlignment();
        assertEquals(2, shown.getSequenceCount());
        assertEquals("hit1", shown.getSequence(1).getName());
        // Dropping the column under the query's gap turns GCAACGA into GCACGA.
        assertEquals("GCACGA", shown.getSequence(1).getString());
        // Query position 3, counted from 1, is column 2 counted from 0, which is where the hit's
        // first residue starts.
        assertEquals(2, shown.getAlignmentPosition(1, 0));

        Graphics2D g = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB).createGraphics();
        g.setClip(0, 0, 400, 200);
        assertEquals(DrawingResult.NORMAL, editor.getCanvas().paint(g));
    }
}
