package com.zalvevio.api.clc.graphics.components;

import javax.swing.AbstractAction;

public interface Copyable {
    /**
     * Returns the action that copies this item.
     */
    public AbstractAction getCopyAction();
}
