package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

class SequenceLayoutViewClosure3 implements ActionListener
{
    
    public void actionPerformed(ActionEvent e) {
        final boolean flag = SequenceLayoutModel.flag;
        this.wrapTimer.stop();
        boolean selected = this.view.wrapButton.isSelected();
        if(!flag) {
            if(selected) {
                this.model.setWrapMode(1);
                return;
            }
            selected = this.view.autoWrapButton.isSelected();
        }
        if(selected) {
            this.model.setWrapMode(2);
            if(!flag) {
                return;
            }
        }
        (this).model.setWrapMode(0);
    }
    
    final SequenceLayoutView view;
    final Timer wrapTimer;
    final SequenceLayoutModel model;
    
    SequenceLayoutViewClosure3(final SequenceLayoutView view, final Timer wrapTimer, final SequenceLayoutModel model) {
        this.view = view;
        this.wrapTimer = wrapTimer;
        this.model = model;
    }
}
