package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;

/**
 * Finding stored objects.
 */
public final class ClcObjectTools {

    private ClcObjectTools() {
    }

    /**
     * Fetches the object with the first id of the path from the data locations and descends to
     * the contained object with each further id; null if one is not found.
     */
    public static ClcObject fetchDeep(String[] idPath) throws PersistenceException {
        if (idPath == null || idPath.length == 0) {
            return null;
        }
        PersistenceStructure structure = PersistenceModelManager.fetch(idPath[0]);
        ClcObject object = structure == null ? null : structure.getObject();
        for (int i = 1; i < idPath.length && object != null; i++) {
            object = object.getContainedObjectById(idPath[i]);
        }
        return object;
    }
}
