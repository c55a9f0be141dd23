package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class SequenceLayoutViewClosure4 implements ActionListener
{
    
    public void actionPerformed(ActionEvent e) {
        this.wrapTimer.stop();
        this.view.setWrapLength();
    }
    
    final SequenceLayoutView view;
    final Timer wrapTimer;
    
    SequenceLayoutViewClosure4(final SequenceLayoutView view, final Timer wrapTimer) {
        this.view = view;
        this.wrapTimer = wrapTimer;
    }
}
