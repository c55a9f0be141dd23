package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Timer;

class SequenceLayoutViewClosure9 implements ItemListener
{
    
    public void itemStateChanged(ItemEvent e) {
        this.tickTimer.stop();
        this.model.setTicksOnPositiveStrand(this.view.ticksOnPositiveStrandBox.isSelected());
    }
    
    final SequenceLayoutView view;
    final Timer tickTimer;
    final SequenceLayoutModel model;
    
    SequenceLayoutViewClosure9(final SequenceLayoutView view, final Timer tickTimer, final SequenceLayoutModel model) {
        this.view = view;
        this.tickTimer = tickTimer;
        this.model = model;
    }
}
