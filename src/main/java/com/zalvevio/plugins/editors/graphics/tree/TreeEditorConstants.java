package com.zalvevio.plugins.editors.graphics.tree;

/**
 * Shared switch of the tree view classes; when set, their guarded branches take the short path.
 */
final class TreeEditorConstants {

    /**
     * Zero until assigned, as for any static int field.
     */
    static int flag;

    private TreeEditorConstants() {
    }
}
