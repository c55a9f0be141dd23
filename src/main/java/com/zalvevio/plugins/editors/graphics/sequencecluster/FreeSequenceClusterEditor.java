package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.AssemblySidePanelModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentDrawingNode;
import com.zalvevio.plugins.editors.graphics.newsequence.NewSequenceEditor;

import java.util.Arrays;

/**
 * The assembly view: the main sequence of a sequence cluster on top, and below it each read
 * drawn at the positions where it matches the main sequence.
 */
public class FreeSequenceClusterEditor extends NewSequenceEditor {

    /** Shared switch of the assembly view classes; when set, their guarded branches take the short path. */
    public static boolean controlFlag = false;

    private ClcObject cluster;
    private final AssemblySidePanelModel assemblyModel = new AssemblySidePanelModel();

    @Override
    protected ClcObject getShownObject(ClcObject input) {
        // Kept so that createDrawingNode and the getters see the edited object.
        cluster = input;
        return createAlignment(input);
    }

    /**
     * The rows drawn for the edited object: the main sequence and the reads laid on it, along the
     * columns of the cluster's global alignment, so the view's positions are those it draws.
     */
    protected Alignment createAlignment(ClcObject input) {
        SequenceCluster sequenceCluster = (SequenceCluster) input;
        GlobalAlignment alignment = sequenceCluster.getGlobalAlignment();
        Sequence main = sequenceCluster.getMainSequence();
        int count = sequenceCluster.getMatchCount();
        String[] names = new String[count + 1];
        String[] rows = new String[count + 1];
        names[0] = main.getName();
        // Pass i = -1 builds the main sequence as row 0. Read i becomes row i + 1.
        for (int i = -1; i < count; i++) {
            ScatteredLocalAlignment match = i < 0 ? null : sequenceCluster.getMatch(i);
            if (match != null) {
                names[i + 1] = match.hasSequence() ? match.getSequence().getName() : match.getId();
            }
            String residues = i < 0 ? main.getString() : match.getBasicSequence().getString();
            // Every row is as long as the global alignment, and columns no residue reaches stay
            // '-'.
            char[] row = new char[alignment.getLength(true)];
            Arrays.fill(row, '-');
            // Only the aligned span of a read is written, so its unaligned ends stay '-' in these
            // rows.
            int end = i < 0 ? row.length : alignment.getMatchEnd(false, i);
            for (int column = i < 0 ? 0 : alignment.getMatchStart(false, i); column < end; column++) {
                int index = i < 0 ? alignment.getMainPosition(true, column) : alignment.getMatchPosition(true, i, column);
                // A negative or out-of-range position leaves the column as a gap.
                if (index >= 0 && index < residues.length()) {
                    row[column] = residues.charAt(index);
                }
            }
            rows[i + 1] = new String(row);
        }
        return FactoryManager.getInstance().getAlignmentFactory().createAlignment(main.getAlphabet(), names, rows);
    }

    /** An assembly is drawn along the columns of its global alignment, with its reads under the reference. */
    @Override
    protected AlignmentDrawingNode createDrawingNode() {
        // Without a SequenceCluster that has a global alignment, the plain alignment drawing is
        // used.
        if (cluster instanceof SequenceCluster && ((SequenceCluster) cluster).getGlobalAlignment() != null) {
            return new AssemblyDrawingNode(this, (SequenceCluster) cluster);
        }
        return super.createDrawingNode();
    }

    /** The edited object. */
    public ClcObject getCluster() {
        return cluster;
    }

    public AssemblySidePanelModel getAssemblyModel() {
        return assemblyModel;
    }

    /** Whether the ends of the reads are marked. */
    public boolean isShowEdges() {
        // Reads the side panel's show-read-ends setting.
        return assemblyModel.showSequenceEnds();
    }

    public GlobalAlignment getGlobalAlignment() {
        // Null when the edited object is not a SequenceCluster.
        return cluster instanceof SequenceCluster ? ((SequenceCluster) cluster).getGlobalAlignment() : null;
    }

    @Override
    public boolean canEdit(Class<?>[] classes) {
        return classes != null && classes.length == 1 && SequenceCluster.class.isAssignableFrom(classes[0]);
    }

    @Override
    public String getName() {
        return "Assembly view";
    }

    @Override
    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("contig");
    }

    @Override
    public String getClassKey() {
        return "sequence_cluster_editor";
    }
}
