package com.zalvevio.api.clc.graphics;

import java.awt.event.MouseEvent;

public  interface CanvasListener {

    /**
     * Called for a popup mouse event.
     * @param me - mouse event
     */
    public void popup(MouseEvent me);

}
