package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SequenceLayoutViewClosure implements ItemListener
{
    
    public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.SELECTED) {
            this.model.setSpacingMode((SpacingMode)e.getItem());
        }
    }
    
    final SequenceLayoutView view;
    final SequenceLayoutModel model;
    
    SequenceLayoutViewClosure(final SequenceLayoutView view, final SequenceLayoutModel model) {
        this.view = view;
        this.model = model;
    }
}
