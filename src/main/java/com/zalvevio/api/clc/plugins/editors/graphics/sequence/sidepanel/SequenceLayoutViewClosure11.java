package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Timer;

class SequenceLayoutViewClosure11 extends KeyAdapter
{
    
    @Override
    public void keyTyped(KeyEvent e) {
        final boolean flag = SequenceLayoutModel.flag;
        // a running timer is restarted, an idle one started
        if(!flag && this.tickTimer.isRunning()) {
            this.tickTimer.restart();
            return;
        }
        this.tickTimer.start();
    }
    
    final SequenceLayoutView view;
    final Timer tickTimer;
    
    SequenceLayoutViewClosure11(final SequenceLayoutView view, final Timer tickTimer) {
        this.view = view;
        this.tickTimer = tickTimer;
    }
}
