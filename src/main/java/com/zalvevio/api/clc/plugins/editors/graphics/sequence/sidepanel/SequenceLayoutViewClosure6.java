package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SequenceLayoutViewClosure6 implements ItemListener
{
    
    public void itemStateChanged(ItemEvent e) {
        this.model.setDoubleStranded(this.view.isDoubleStrandedBox.isSelected());
    }
    
    final SequenceLayoutView view;
    final SequenceLayoutModel model;
    
    SequenceLayoutViewClosure6(final SequenceLayoutView view, final SequenceLayoutModel model) {
        this.view = view;
        this.model = model;
    }
}
