package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.awt.event.MouseEvent;

/**
 * This class provides listening of feature events that can be reused.
 *
 */
public abstract class AbstractFeatureListener extends FeatureEnteredListener {

    // The editor where features is added - needed for listening to feature events
    protected SequenceTypeEditor editor;

    public AbstractFeatureListener(SequenceTypeEditor editor) {
        this.editor = editor;
    }

    @Override
    public abstract void popup(Sequence sequence, FeatureInfo feature, MouseEvent evt);

    /* Called when the mouse moves over a feature */
    @Override
    public void mouseMoved(Sequence sequence, FeatureInfo feature, MouseEvent evt) {
        // The superclass first fires the enter and exit callbacks for a change of feature; the
        // tooltip is then moved with the pointer.
        super.mouseMoved(sequence, feature, evt);
        if (feature == null) {
            return;
        }
        editor.highlightObject(this, getFeatureOnSequence(sequence, feature));
        // The tooltip is placed 30 pixels left of and 15 below the pointer.
        editor.setFeatureToolTip(this, evt.getX() - 30, evt.getY() + 15, feature.feature);
    }

    @Override
    public void mouseDragged(Sequence sequence, FeatureInfo feature, MouseEvent evt) {
        editor.removeToolTip(this);
    }

    @Override
    protected void mouseEntered(Sequence sequence, FeatureInfo feature, MouseEvent evt) {
        // The highlight is set before the null check so that a null feature clears it;
        // getFeatureOnSequence is only called for a non-null feature.
        editor.highlightObject(this, feature == null ? null : getFeatureOnSequence(sequence, feature));
        if (feature == null) {
            return;
        }
        editor.setFeatureToolTip(this, evt.getX() - 30, evt.getY() + 15, feature.feature);
    }

    @Override
    protected void mouseExited(Sequence sequence, FeatureInfo feature, MouseEvent evt) {
        editor.highlightObject(this, null);
        editor.removeToolTip(this);
    }

    /* A FeatureOnSequence object caches the previous get */
    private FeatureOnSequence fos = null;

    /**
     * Reuses the last object while sequence and feature are the same instances, so repeated
     * highlights of one feature pass an identical object.
     */
    private FeatureOnSequence getFeatureOnSequence(Sequence sequence, FeatureInfo feature) {
        if (fos == null || fos.sequence != sequence || fos.feature != feature.feature) {
            fos = new FeatureOnSequence(sequence, feature.feature);
        }
        return fos;
    }
}
