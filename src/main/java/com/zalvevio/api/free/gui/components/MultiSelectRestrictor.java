package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.icon.ClcIcon;

/** Decides which objects the user may choose, and whether a choice of several is complete. */
public interface MultiSelectRestrictor {

    /** Whether an object may be added to those already chosen. */
    boolean canAddObject(ClcObject[] alreadyAdded, ClcObject objectToAdd);

    /** Whether the chosen objects make a complete choice. */
    boolean verifySelection(Object[] selection);

    /** Whether an element of the navigator may be chosen, given the objects already chosen. */
    boolean persistenceStructureSelected(ClcObject[] alreadyAdded, PersistenceStructure structure);

    /** Tells the user what may be chosen. */
    String getRestrictionDescription();

    /**
     * The icon that goes with the restriction description.
     */
    ClcIcon getIcon();
}
