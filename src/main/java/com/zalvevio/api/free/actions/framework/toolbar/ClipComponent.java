package com.zalvevio.api.free.actions.framework.toolbar;

/** A component that takes part in cut, copy, paste and delete through the workbench's clipboard actions. */
public interface ClipComponent {

    /** Whether the operation (one of the ClipBoardAction key ids) can be done now. */
    boolean canDoClipOperation(String operation);

    /**
     * Carries out the delete operation on the current selection.
     */
    void deleteSelection();
}
