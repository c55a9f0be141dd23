/*
 * Runs one fade step per timer tick. A position counter moves in steps of 10, and its first 100
 * steps set the node's opacity as a percentage. It turns back after passing 300 and ends below
 * zero, or below 100 on the way down while the owner has items. At the end it stops the first
 * timer in the list and queues an AnimationEndTask.
 */
package com.zalvevio.framework.general;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

class FadeAnimationAction extends AbstractAction
{
    private static final long serialVersionUID = 5758842771261710982L;

    FadeAnimationAction(WorkspaceGui theHVGUI, boolean fadeIn, final int locX, final int locY, final int width, final int height, ArrayList timers)
    {
        owner = theHVGUI;
        this.fadeIn = fadeIn;
        this.locX = locX;
        this.locY = locY;
        this.width = width;
        this.height = height;
        this.timers = timers;
        // For example, a fade-in goes 0, 10, …, 100 as the opacity rises, then holds full opacity
        // up to 300. A fade-out starts at 300 and reverses at once.
        position = this.fadeIn ? 0 : 300;
        step = 10;
        opacity = this.fadeIn ? 0 : 100;
        animating = true;

    }

    public void actionPerformed(ActionEvent e)
    {
        if (owner.fadeNode != null)
        {
            if (position <= 100 || animating)
            {
                // The repaint covers the node's bounds grown by 2 pixels on each side. It runs on
                // the first tick and while the position is within the opacity range.
                owner.fadeLayer.repaint(new Rectangle(owner.fadeNode.getX() - 2,
                    owner.fadeNode.getY() - 2,
                    owner.fadeNode.getWidth()
                    + 4,
                    owner.fadeNode.getHeight() + 4));
            }
            animating = false;

            if (position <= 100)
            {
                opacity = position;
            }
            owner.fadeNode.setAlpha(opacity / 100.0F);
        }


        position += step;
        if (position > 300)
        {
            // For example, 300 becomes 310, the step turns to -10, and the counter walks back
            // down, fading the node out again below 100.
            step *= -1;
        }
        boolean keepRunning = position > 100 || step >= 0 || owner.items.size()
            <= 0;


        if (position < 0 || !keepRunning)
        {
            SwingUtilities.invokeLater(new AnimationEndTask(this));
            ((Timer) timers.get(0)).stop();
        }

    }

    final WorkspaceGui owner;
    final boolean fadeIn;
    final int locX;
    final int locY;
    final int width;
    final int height;
    final ArrayList timers;
    int position;
    int step;
    int opacity;
    boolean animating;
}
