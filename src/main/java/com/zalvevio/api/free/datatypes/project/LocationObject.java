package com.zalvevio.api.free.datatypes.project;

import com.zalvevio.api.base.persistence.model.PersistenceModel;

/**
 * The object that stands for a whole data location.
 */
public class LocationObject extends FolderObject {

    private static final long serialVersionUID = 1L;

    public LocationObject(PersistenceModel model) {
        // The whole model is passed in as the container this folder object stands for.
        super(model);
    }

    @Override
    public String getClassKey() {
        return "location";
    }
}
