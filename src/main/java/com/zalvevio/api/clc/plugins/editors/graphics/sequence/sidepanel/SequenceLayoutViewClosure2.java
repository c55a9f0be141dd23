package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SequenceLayoutViewClosure2 implements ActionListener
{
    
    public void actionPerformed(ActionEvent e) {
        this.view.setWrapLength();
    }
    
    final SequenceLayoutView view;
    
    SequenceLayoutViewClosure2(final SequenceLayoutView view) {
        this.view = view;
    }
}
