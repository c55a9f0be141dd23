package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SequenceLayoutViewClosure15 implements ItemListener
{
    
    public void itemStateChanged(ItemEvent e) {
        this.model.setSequenceFormatter(this.view.sequenceFormatterBox.getSelectedIndex());
    }
    
    final SequenceLayoutView view;
    final SequenceLayoutModel model;
    
    SequenceLayoutViewClosure15(final SequenceLayoutView view, final SequenceLayoutModel model) {
        this.view = view;
        this.model = model;
    }
}
