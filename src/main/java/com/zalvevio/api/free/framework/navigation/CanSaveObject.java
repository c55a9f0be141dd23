package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.free.datatypes.ClcObject;

/** Something (an editor) whose objects can be saved; the handler is told of each object and of the end. */
public interface CanSaveObject {

    /**
     * Saves the objects; the handler hears of each object saved or failed, then savingIsDone.
     */
    void save(SaveHandler handler);

    /**
     * Not abstract: every callback does nothing, so a handler overrides only the ones it needs.
     */
    class SaveHandler {

        public void objectSaved(ClcObject object) {
        }

        public void savingFailed(ClcObject object) {
        }

        public void savingIsDone() {
        }
    }
}
