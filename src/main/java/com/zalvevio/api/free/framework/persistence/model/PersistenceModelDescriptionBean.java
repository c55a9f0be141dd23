package com.zalvevio.api.free.framework.persistence.model;

import com.zalvevio.api.base.persistence.model.PersistenceModel;

import java.io.Serializable;

/**
 * What is needed to create a persistence model again: its class (which has a static
 * create(Object[]) method) and the arguments for it.
 */
public class PersistenceModelDescriptionBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String modelClass;
    private Object[] arguments;

    /**
     * The no-argument constructor and setters let the bean be filled in field by field when read
     * back.
     */
    public PersistenceModelDescriptionBean() {
    }

    public PersistenceModelDescriptionBean(PersistenceModel model) {
        // The runtime class name, so a subclass is recorded rather than PersistenceModel itself.
        this.modelClass = model.getClass().getName();
        this.arguments = model.getArgumentsToStaticCreate();
    }

    public String getModelClass() {
        return modelClass;
    }

    public void setModelClass(String modelClass) {
        this.modelClass = modelClass;
    }

    public Object[] getArguments() {
        return arguments;
    }

    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }
}
