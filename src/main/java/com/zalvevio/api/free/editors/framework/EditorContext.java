package com.zalvevio.api.free.editors.framework;

import java.awt.Frame;

/** Where an editor is shown. */
public interface EditorContext {

    /** The frame that holds the editor; dialogs of the editor belong to it. */
    Frame getFrame();
}
