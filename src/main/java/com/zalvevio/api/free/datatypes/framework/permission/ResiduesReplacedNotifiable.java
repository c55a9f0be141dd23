package com.zalvevio.api.free.datatypes.framework.permission;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * A permission controller that adapts itself when residues of the sequence it controls are
 * replaced (see PermissionToolsBasic.notifyReplaceResidues).
 */
public interface ResiduesReplacedNotifiable extends PermissionController {

    /**
     * Called on this controller when residues of the sequence source are replaced by newResidues.
     */
    public void notifyResiduesReplaced(ClcObject source, byte[] newResidues, int afterRemove, int beforeInsert);
}
