/*
 * Matches operation strings against the ClipBoardAction key ids, so a ClipComponent can answer
 * canDoClipOperation from four flags with one call to getCanDoOperation.
 */
package com.zalvevio.api.free.actions.framework.toolbar;

/** Helps clip components answer which clipboard operations they allow. */
public final class ClipBoardSupport {

    private ClipBoardSupport() {
    }

    public static boolean isCopy(String operation) {
        // Calls equals on the constant, so a null operation gives false instead of throwing.
        return ClipBoardAction.KEYID_COPY.equals(operation);
    }

    public static boolean isCut(String operation) {
        return ClipBoardAction.KEYID_CUT.equals(operation);
    }

    public static boolean isPaste(String operation) {
        return ClipBoardAction.KEYID_PASTE.equals(operation);
    }

    public static boolean isDelete(String operation) {
        return ClipBoardAction.KEYID_DELETE.equals(operation);
    }

    /** The flag that belongs to the operation; false for an unknown operation. */
    public static boolean getCanDoOperation(boolean canCopy, boolean canCut, boolean canPaste, boolean canDelete, String operation) {
        if (isCopy(operation)) {
            return canCopy;
        }
        if (isCut(operation)) {
            return canCut;
        }
        if (isPaste(operation)) {
            return canPaste;
        }
        if (isDelete(operation)) {
            return canDelete;
        }
        // Example: the operation move matches none of the four ids and falls through to false,
        // whatever the flags.
        return false;
    }
}
