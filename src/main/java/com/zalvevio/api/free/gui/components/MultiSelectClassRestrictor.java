/*
 * Accepts objects and navigator elements whose class is one of the given classes or a subclass of
 * one. A choice counts as complete once it holds at least minimumCount entries. The description
 * and the icon are handed back as given.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.icon.ClcIcon;

/** Lets objects of some classes be chosen, at least a given number of them. */
public class MultiSelectClassRestrictor extends DefaultMultiSelectRestrictor {

    private final Class<?>[] classes;
    private final String description;
    private final ClcIcon icon;
    private final int minimumCount;

    public MultiSelectClassRestrictor(Class<?>[] classes, String description, ClcIcon icon) {
        this(classes, description, icon, 1);
    }

    public MultiSelectClassRestrictor(Class<?>[] classes, String description, ClcIcon icon, int minimumCount) {
        this.classes = classes;
        this.description = description;
        this.icon = icon;
        this.minimumCount = minimumCount;
    }

    /**
     * A null class is never allowed, and an empty classes array allows nothing. isAssignableFrom
     * lets subclasses through, so an allowed ClcObject.class accepts every subclass of it.
     */
    private boolean isAllowedClass(Class<?> cls) {
        if (cls == null) {
            return false;
        }
        for (Class<?> allowed : classes) {
            if (allowed.isAssignableFrom(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canAddObject(ClcObject[] alreadyAdded, ClcObject objectToAdd) {
        // The objects already added are not looked at, so any number of objects may be added.
        return objectToAdd != null && isAllowedClass(objectToAdd.getClass());
    }

    @Override
    public boolean isStructureAllowed(ClcObject[] alreadyAdded, Class cls, com.zalvevio.api.base.persistence.model.PersistenceStructure structure) {
        return isAllowedClass(cls);
    }

    @Override
    public boolean verifySelection(Object[] selection) {
        // With minimumCount 0 an empty choice is complete; the three-argument constructor uses 1.
        return selection != null && selection.length >= minimumCount;
    }

    @Override
    public String getRestrictionDescription() {
        return description;
    }

    @Override
    public ClcIcon getIcon() {
        return icon;
    }
}
