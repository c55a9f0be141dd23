package com.zalvevio.api.clc.graphics;

import com.zalvevio.api.clc.graphics.framework.DrawingLayer;

class AbstractGraphicsEditorClosure16 implements Runnable {
    final DrawingLayer layer;
    final AbstractGraphicsEditor editor;

    AbstractGraphicsEditorClosure16(AbstractGraphicsEditor editor, DrawingLayer layer) {
        this.editor = editor;
        this.layer = layer;
    }

    public void run() {
        editor.repaint(layer);
    }
    
    
}
