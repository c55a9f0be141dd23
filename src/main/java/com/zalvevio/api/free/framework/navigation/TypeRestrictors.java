/*
 * Holds shared multi-select restrictors for choosing in the navigator; it has one, ALL, which
 * accepts every object, selection and structure.
 */
package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;

/** Restrictors for choosing objects and folders in the navigator. */
public final class TypeRestrictors {

    /**
     * Private, so the class only holds constants and is never created.
     */
    private TypeRestrictors() {
    }

    /** Lets the user choose anything. */
    public static final MultiSelectRestrictor ALL = new MultiSelectRestrictor() {
        public boolean canAddObject(ClcObject[] alreadyAdded, ClcObject objectToAdd) {
            return true;
        }

        public boolean verifySelection(Object[] selection) {
            return true;
        }

        public boolean persistenceStructureSelected(ClcObject[] allNodes, PersistenceStructure structure) {
            return true;
        }

        public String getRestrictionDescription() {
            // The description is empty and the icon is blank, as there is no restriction to show.
            return "";
        }

        public ClcIcon getIcon() {
            return EmptyIcon.getInstance();
        }
    };
}
