package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SequenceLayoutViewClosure16 implements ItemListener
{
    
    public void itemStateChanged(ItemEvent e) {
        this.model.setShowAlignmentDots(this.view.showDotsBox.isSelected());
    }
    
    final SequenceLayoutView view;
    final SequenceLayoutModel model;
    
    SequenceLayoutViewClosure16(final SequenceLayoutView view, final SequenceLayoutModel model) {
        this.view = view;
        this.model = model;
    }
}
