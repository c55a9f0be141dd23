/*
 * Abstract sequence editor that keeps its drawn blocks in step with side-panel settings, sequence
 * info and the edited object. editorLoaded registers listeners on the layout, text layout, feature
 * show and feature layout models, the sequence info model and the object. Layout, text layout,
 * sequence info and field changes lead to recreateBlocksAndUpdateEditor, which calls the
 * subclass's recreateBlocks. Feature show and feature layout changes lead to
 * revalidateBlocksAndUpdateEditor, which calls repopulateBlocks instead. Both rebuild paths
 * suspend scroll-pane drawing around the rebuild and layout, and save the view position before and
 * restore it after when the editor is ready for interaction.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoAdapter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoListener;
import com.zalvevio.api.free.datatypes.framework.listener.FieldChangedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.editors.framework.ZoomType;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelNoVisualChangeEvent;

public abstract class AbstractLinearSequenceTypeEditor extends AbstractSequenceTypeEditor {

    /**
     * Set to true only while super.doZoom runs, and reported by isScalingChangedFromEditor, so
     * callers can tell whether a scaling change is happening inside doZoom.
     */
    private boolean zooming;
    /**
     * Shared by the layout and text layout models. With flowGuard false it does nothing while the
     * editor is invalid, and it rebuilds only for events that are not
     * SidePanelNoVisualChangeEvent.
     */
    private final SidePanelListener recreateBlocksSidePanelListener = new SidePanelListener() {

        public void modelChanged(SidePanelModel source, SidePanelEvent event) {
            boolean skip = isValid();
            if (!flowGuard) {
                if (!skip) {
                    return;
                }
                skip = event instanceof SidePanelNoVisualChangeEvent;
            }
            if (!skip) {
                recreateBlocksAndUpdateEditor();
            }
        }
    };
    /**
     * Shared by the feature show and feature layout models; it repopulates the existing blocks
     * rather than recreating them, and ignores no-visual-change events.
     */
    private final SidePanelListener revalidateBlocksSidePanelListener = new SidePanelListener() {

        public void modelChanged(SidePanelModel source, SidePanelEvent event) {
            if (!(event instanceof SidePanelNoVisualChangeEvent)) {
                revalidateBlocksAndUpdateEditor();
            }
        }
    };
    /**
     * A graph change and showing or hiding the graph at an index both trigger a full rebuild; with
     * flowGuard false, nothing happens while the editor is invalid.
     */
    private final SequenceInfoListener sequenceInfoListener = new SequenceInfoAdapter() {

        public void graphChanged() {
            AbstractLinearSequenceTypeEditor editor = AbstractLinearSequenceTypeEditor.this;
            if (!flowGuard) {
                if (!editor.isValid()) {
                    return;
                }
                editor = AbstractLinearSequenceTypeEditor.this;
            }
            editor.recreateBlocksAndUpdateEditor();
        }

        public void showGraphChanged(int index, boolean show) {
            AbstractLinearSequenceTypeEditor editor = AbstractLinearSequenceTypeEditor.this;
            if (!flowGuard) {
                if (!editor.isValid()) {
                    return;
                }
                editor = AbstractLinearSequenceTypeEditor.this;
            }
            editor.recreateBlocksAndUpdateEditor();
        }
    };
    private final ObjectListener objectListener = new ObjectListener() {

        public void eventOccurred(ObjectEvent event) {
            // Only FieldChangedEvent is handled; other object events are ignored. The rebuild is
            // handed to Edt.execute as a Runnable rather than run inside the listener call.
            if (event instanceof FieldChangedEvent) Edt.execute(new Runnable() {

                public void run() {
                    AbstractLinearSequenceTypeEditor editor = AbstractLinearSequenceTypeEditor.this;
                    if (!flowGuard) {
                        if (!editor.isValid()) {
                            return;
                        }
                        editor = AbstractLinearSequenceTypeEditor.this;
                    }
                    editor.recreateBlocksAndUpdateEditor();
                }
            });
        }
    };

    public AbstractLinearSequenceTypeEditor() {
    }

    /**
     * Runs the superclass setup first, then attaches the listeners; the recreate and revalidate
     * listeners are each registered on two models.
     */
    public void editorLoaded() {
        super.editorLoaded();
        getLayoutModel().addSidePanelListener(recreateBlocksSidePanelListener, true);
        getSequenceInfoModel().addListener(sequenceInfoListener);
        getTextLayoutModel().addSidePanelListener(recreateBlocksSidePanelListener, true);
        getFeatureShowModel().addSidePanelListener(revalidateBlocksSidePanelListener, true);
        getFeatureLayoutModel().addSidePanelListener(revalidateBlocksSidePanelListener, true);
        getObject().addListener(objectListener);
    }

    /**
     * Detaches only the object listener, and only when an object is present, before the superclass
     * cleanup runs.
     */
    public void cleanup() {
        if (!flowGuard) {
            if (getObject() != null) {
                getObject().removeListener(objectListener);
            }
        }
        super.cleanup();
    }

    /**
     * Lays out again and resets the locked bounds without recreating blocks or saving and
     * restoring the view position.
     */
    public void revalidateNoCallBack() {
        revalidateSimple();
        setLockedBoundsToDefaultPosition();
    }

    public final void horizontalScalingChanged() {
        recreateBlocksAndUpdateEditor();
    }

    public boolean isScalingChangedFromEditor() {
        return zooming;
    }

    /**
     * With flowGuard false, zooming is skipped while the editor is invalid, and the view position
     * is saved only when the editor is ready for interaction.
     */
    public void doZoom(ZoomType zoomType) {
        boolean guard = flowGuard;
        boolean valid = isValid();

        if (!guard) {
            if (!valid) {
                return;
            }
            valid = isReadyForInteraction();
        }
        if (valid) {
            saveViewPosition();
        }
        zooming = true;
        super.doZoom(zoomType);
        AbstractLinearSequenceTypeEditor editor = this;
        editor.zooming = false;
    }

    /**
     * Runs super.revalidate twice, once before recreateBlocks and once after, so the layout
     * reflects the new blocks. The view is restored only if the editor is ready after the rebuild,
     * and a RuntimeException goes to setErrorView instead of propagating.
     */
    public void revalidate() {
        boolean guard = flowGuard;
        try {
            boolean ready = isReadyForInteraction();
            AbstractLinearSequenceTypeEditor editor;
            if (!guard) {
                if (ready) {
                    saveViewPosition();
                }
                super.revalidate();
                recreateBlocks();
                super.revalidate();
                editor = this;
                ready = editor.isReadyForInteraction();
            }
            if (!ready) {
                return;
            }
            editor = this;
            editor.restoreViewPosition();
        } catch (RuntimeException e) {
            setErrorView(e);
        }
    }

    /**
     * Calls the superclass revalidate directly, bypassing this class's override, so the rebuild
     * methods do not loop back into recreateBlocks and the save and restore steps.
     */
    private final void revalidateInternal() {
        super.revalidate();
    }

    protected abstract void recreateBlocks();

    protected abstract void repopulateBlocks();

    /**
     * saveViewPosition and restoreViewPosition are called as a pair around every rebuild in this
     * class.
     */
    protected abstract void saveViewPosition();

    protected abstract void restoreViewPosition();

    public void updateFeatureTypes() {
        super.updateFeatureTypes();
        revalidateBlocksAndUpdateEditor();
    }

    /**
     * Runs after the superclass step. While isInModelUpdateBlock is true,
     * recreateBlocksAndUpdateEditor returns without work, so changes made during the block are
     * applied by this single rebuild.
     */
    protected final void modelUpdateBlockEnded() {
        super.modelUpdateBlockEnded();
        recreateBlocksAndUpdateEditor();
    }

    /**
     * With flowGuard false, the method returns at once inside a model update block. Otherwise it
     * saves the view if ready, recreates and lays out the blocks with drawing suspended, then
     * restores the view if the editor is still ready.
     */
    public final void recreateBlocksAndUpdateEditor() {
        boolean guard = flowGuard;
        boolean inModelUpdateBlock = isInModelUpdateBlock();

        if (!guard) {
            if (inModelUpdateBlock) {
                return;
            }
            // From here on this variable holds readiness for interaction, not the update-block
            // state.
            inModelUpdateBlock = isReadyForInteraction();
        }
        AbstractLinearSequenceTypeEditor editor;
        if (!guard) {
            if (inModelUpdateBlock) {
                saveViewPosition();
            }
            getScrollPane().startSuspendDrawing();
            recreateBlocks();
            revalidateInternal();
            getScrollPane().endSuspendDrawing();
            editor = this;
            // Readiness is read again after the rebuild, and that fresh value decides whether
            // restoreViewPosition runs.
            inModelUpdateBlock = editor.isReadyForInteraction();
        }
        if (!inModelUpdateBlock) {
            return;
        }
        editor = this;
        editor.restoreViewPosition();
    }

    /**
     * Same sequence as recreateBlocksAndUpdateEditor, but it calls repopulateBlocks instead of
     * recreateBlocks.
     */
    public final void revalidateBlocksAndUpdateEditor() {
        boolean guard = flowGuard;
        boolean inModelUpdateBlock = isInModelUpdateBlock();

        if (!guard) {
            if (inModelUpdateBlock) {
                return;
            }
            inModelUpdateBlock = isReadyForInteraction();
        }
        AbstractLinearSequenceTypeEditor editor;
        if (!guard) {
            if (inModelUpdateBlock) {
                saveViewPosition();
            }
            getScrollPane().startSuspendDrawing();
            repopulateBlocks();
            revalidateInternal();
            getScrollPane().endSuspendDrawing();
            editor = this;
            inModelUpdateBlock = editor.isReadyForInteraction();
        }
        if (!inModelUpdateBlock) {
            return;
        }
        editor = this;
        editor.restoreViewPosition();
    }
}
