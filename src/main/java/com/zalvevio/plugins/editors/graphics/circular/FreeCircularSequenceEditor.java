package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.EditorGuiProvider;
import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentDrawingNode;
import com.zalvevio.plugins.editors.graphics.newsequence.NewSequenceEditor;


/**
 * The circular view of a sequence: the sequence as a circle with its annotations, restriction
 * sites and numbers around it, and their names laid out radially or stacked.
 */
public class FreeCircularSequenceEditor extends NewSequenceEditor {

    /** Shared switch of the circular view classes; when set, their guarded branches take the short path. */
    public static boolean controlFlag = false;

    private CircularSequenceNode circularNode;
    private Cleanupable nameModeSync;
    /** Draws the circle again when the selection changes, as the linear view's node does. */
    private final ObjectListener selectionListener = new ObjectListener() {
        public void eventOccurred(ObjectEvent event) {
            if (event instanceof SequenceSelectionChangedEvent) {
                repaint();
            }
        }
    };

    protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] input, Workspace workspace) {
        // The superclass must set up the canvas and the sequence first, because the node and the
        // listener use both.
        super.initGraphicsEditorInstance(manager, input, workspace);
        circularNode = new CircularSequenceNode(this, getSequence());
        getCanvas().addChild(circularNode);
        // The returned handle is kept so cleanupInner can undo the binding.
        nameModeSync = FeatureNameModeSync.bindNameMode(this);
        // This listener is removed again in cleanupInner.
        getSequence().addListener(selectionListener);
    }

    /** No rows: the circle is drawn instead. */
    protected AlignmentDrawingNode createDrawingNode() {
        return null;
    }

    protected EditorGuiProvider createGuiProvider() {
        return new CircularViewGroups(this);
    }

    /** Called by revalidate, so the circle is rebuilt without asking for another revalidate. */
    protected void recreateBlocks() {
        // circularNode is null until initGraphicsEditorInstance assigns it after the superclass's
        // set-up, so earlier calls do nothing.
        if (circularNode != null) {
            circularNode.refresh(false);
        }
    }

    protected void repopulateBlocks() {
        // Repopulating and recreating are the same here: both rebuild the circle.
        recreateBlocks();
    }

    protected void cleanupInner() {
        super.cleanupInner();
        getSequence().removeListener(selectionListener);
        // Each part may be missing if set-up did not finish, so each is checked before cleanup.
        if (nameModeSync != null) {
            nameModeSync.cleanup();
        }
        if (circularNode != null) {
            circularNode.cleanup();
        }
    }

    public boolean canEdit(Class<?>[] classes) {
        // The view accepts exactly one input, which is a Sequence or a subclass of it.
        return classes != null && classes.length == 1 && Sequence.class.isAssignableFrom(classes[0]);
    }

    public boolean isDefaultEditor() {
        // The circular view is offered as an extra view, never the default one.
        return false;
    }

    public String getName() {
        return "Circular view";
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon("circular");
    }

    public String getClassKey() {
        return "circular_sequence_editor";
    }

    public int getPreferredLocation() {
        return 1;
    }
}
