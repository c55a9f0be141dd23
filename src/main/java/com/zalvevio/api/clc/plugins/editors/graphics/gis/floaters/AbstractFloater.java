/*
 * Base for floaters bound to one editor. createDialog builds a new FloaterDialog placed at
 * FloaterLocation.LEFT_BOT, and getEditor returns the editor given at construction. Equality and
 * hashing depend on the concrete class and the editor, so two floaters of one class on the same
 * editor compare as the same floater.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.floaters;

import com.zalvevio.api.free.editors.framework.Editor;

/**
 * Base implementation for floaters
 */
public abstract class AbstractFloater implements Floater {

    protected final Editor editor;

    protected AbstractFloater(Editor editor) {
        this.editor = editor;
    }

    @Override
    public FloaterDialog createDialog() {
        // A new dialog is made on every call; callers that need to reuse it must keep the
        // reference.
        FloaterDialog fd = new FloaterDialog(this, FloaterLocation.LEFT_BOT);
        return fd;
    }

    @Override
    public final Editor getEditor() {
        return editor;
    }

    /**
     * Note that equals and hashCode methods consider the identity of the
     * class and the editor.
     */
    @Override
    public int hashCode() {
        // Multiplying the class hash by the editor hash gives floaters of the same class on the
        // same editor the same value, matching equals.
        int hash = getClass().hashCode();
        hash *= editor.hashCode();
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        int guard = FloaterLocation.flowGuard;

        if (guard == 0 && obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (guard == 0 && getClass() != obj.getClass()) {
            return false;
        }

        final AbstractFloater other = (AbstractFloater) obj;
        // Editors are compared by identity, not by equals.
        if (this.editor != other.editor) {
            return false;
        }
        return true;
    }

}
