package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class SequenceLayoutViewClosure10 implements ActionListener
{
    
    public void actionPerformed(ActionEvent e) {
        this.tickTimer.stop();
        this.view.setTickStart();
    }
    
    final SequenceLayoutView view;
    final Timer tickTimer;
    
    SequenceLayoutViewClosure10(final SequenceLayoutView view, final Timer tickTimer) {
        this.view = view;
        this.tickTimer = tickTimer;
    }
}
