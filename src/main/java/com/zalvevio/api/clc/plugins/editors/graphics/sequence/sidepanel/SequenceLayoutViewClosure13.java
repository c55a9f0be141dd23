package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SequenceLayoutViewClosure13 implements ItemListener
{
    
    public void itemStateChanged(ItemEvent e) {
        this.model.setLockNames(this.view.namesLockBox.isSelected());
    }
    
    final SequenceLayoutView view;
    final SequenceLayoutModel model;
    
    SequenceLayoutViewClosure13(final SequenceLayoutView view, final SequenceLayoutModel model) {
        this.view = view;
        this.model = model;
    }
}
