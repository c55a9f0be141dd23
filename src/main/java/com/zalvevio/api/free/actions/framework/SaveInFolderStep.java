package com.zalvevio.api.free.actions.framework;

import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;

/** The wizard step where the user picks the folder that results are saved in; the restrictor says which folders qualify. */
public class SaveInFolderStep {

    /**
     * Null until setTypeRestrictor is called; the step keeps the given instance, not a copy.
     */
    private MultiSelectRestrictor typeRestrictor;

    public void setTypeRestrictor(MultiSelectRestrictor typeRestrictor) {
        this.typeRestrictor = typeRestrictor;
    }

    public MultiSelectRestrictor getTypeRestrictor() {
        return typeRestrictor;
    }
}
