/*
 * Base for actions that open a view of a ClcObject: the constructor stores the object and an
 * object type string in protected fields for subclasses to use.
 */
package com.zalvevio.api.clc.util.tabular;

import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Action which opens an object view
 */
abstract class AbstractOpenObjectAction extends DefaultClcAction {

    /**
     * The serialVersionUID
     */
    private static final long serialVersionUID = 3279656200878682042L;

    protected ClcObject object;
    protected String objectType;

    public AbstractOpenObjectAction(ClcObject object, String objectType) {
        super();
        this.object = object;
        this.objectType = objectType;
    }

}
