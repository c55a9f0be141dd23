/*
 * Implements every EditorNameListener callback as an empty method, so a subclass overrides only
 * the name-area mouse events it needs, such as clicks or popups.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import java.awt.event.MouseEvent;

/**
 * Adapter that does nothing
 *
 */
public class EditorNameAdapter implements EditorNameListener {

    @Override
    public void popup(Object source, MouseEvent evt) {
    }

    @Override
    public void click(Object source, MouseEvent evt) {
    }

    @Override
    public void mouseMoved(Object source, MouseEvent evt) {
    }

    @Override
    public void mouseEntered(Object source, MouseEvent evt) {
    }

    @Override
    public void mouseExited(Object source, MouseEvent evt) {
    }

}
