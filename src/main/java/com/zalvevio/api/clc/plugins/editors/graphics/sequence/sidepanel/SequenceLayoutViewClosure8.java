package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SequenceLayoutViewClosure8 implements ActionListener
{
    
    public void actionPerformed(ActionEvent e) {
        this.view.setTickStart();
    }
    
    final SequenceLayoutView view;
    
    SequenceLayoutViewClosure8(final SequenceLayoutView view) {
        this.view = view;
    }
}
