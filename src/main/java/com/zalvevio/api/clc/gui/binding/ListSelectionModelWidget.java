package com.zalvevio.api.clc.gui.binding;

import javax.swing.ListSelectionModel;

/**
 * An interface referencing a list selection model property.
 */
public interface ListSelectionModelWidget extends Widget {
    /**
     * Returns the 'listSelectionModel' Property' of this object's type.
     *
     * @return the 'listSelectionModel' property
     */
    Property<ListSelectionModel> getListSelectionModelProperty();
}
