package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.icon.ClcIcon;

/**
 * A restrictor that lets everything be chosen; subclasses narrow it. Elements of the navigator are
 * judged by their type through {@link #isStructureAllowed(ClcObject[], Class, PersistenceStructure)}.
 */
public class DefaultMultiSelectRestrictor implements MultiSelectRestrictor, TypeRestrictor {

    public boolean canAddObject(ClcObject[] alreadyAdded, ClcObject objectToAdd) {
        return true;
    }

    public boolean verifySelection(Object[] selection) {
        // At least one element must be chosen; null or empty is refused.
        return selection != null && selection.length > 0;
    }

    public boolean persistenceStructureSelected(ClcObject[] alreadyAdded, PersistenceStructure structure) {
        // Judges a navigator element by its type, so subclasses usually need to override
        // isStructureAllowed only.
        return isStructureAllowed(alreadyAdded, structure.getType(), structure);
    }

    /** Whether an element of the given type may be chosen. */
    public boolean isStructureAllowed(ClcObject[] alreadyAdded, Class cls, PersistenceStructure structure) {
        return true;
    }

    public String getRestrictionDescription() {
        return "";
    }

    public ClcIcon getIcon() {
        return TEMP_RESTRICTORICON;
    }
}
