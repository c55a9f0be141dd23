package com.zalvevio.api.clc.graphics.components;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.TransferHandler;

public interface Focusable {

    public boolean hasSelection();

    public TransferHandler focusGained(InputMap im, ActionMap am);

    public void focusLost(InputMap im, ActionMap am);

}
