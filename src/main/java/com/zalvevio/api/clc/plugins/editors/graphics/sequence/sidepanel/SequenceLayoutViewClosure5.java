package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Timer;

class SequenceLayoutViewClosure5 extends KeyAdapter
{
    
    @Override
    public void keyTyped(KeyEvent e) {
        final boolean flag = SequenceLayoutModel.flag;
        // a running timer is restarted, an idle one started
        if(!flag && this.wrapTimer.isRunning()) {
            this.wrapTimer.restart();
            return;
        }
        this.wrapTimer.start();
    }
    
    final SequenceLayoutView view;
    final Timer wrapTimer;
    
    SequenceLayoutViewClosure5(final SequenceLayoutView view, final Timer wrapTimer) {
        this.view = view;
        this.wrapTimer = wrapTimer;
    }
}
