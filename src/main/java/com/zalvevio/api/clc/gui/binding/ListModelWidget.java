package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.clc.gui.events.RowListener;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * A list model widget interface.
 */
public interface ListModelWidget extends Widget {
    /**
     * Returns the 'listModel' Property' of this object's type.
     *
     * @return the 'listModel' property
     */
    Property<ListModel> getListModelProperty();

    @Override
    JList getComponent();

    /**
     * Adds a row listener to the list model.
     * @param listener the listener to add
     */
    void addRowListener(RowListener listener);
}
