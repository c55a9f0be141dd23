/*
 * Copies a TextObservable's text into a JTextArea, placed between two fixed strings. Updates can
 * arrive on any thread: on the event thread they are applied at once, otherwise they are queued to
 * it. Each update repaints the area immediately.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.misc.ClcObservable;
import com.zalvevio.api.free.misc.ClcObserver;

import java.awt.Rectangle;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

class TextAreaObserver implements ClcObserver
{

    TextAreaObserver(JTextArea theTextArea)
    {
        textArea = theTextArea;
    }

    public void update(final ClcObservable theObservable)
    {
        // Swing components may only be touched on the event dispatch thread, so calls from other
        // threads are deferred with invokeLater.
        if (SwingUtilities.isEventDispatchThread())
            updateText(theObservable);
        else
            SwingUtilities.invokeLater(
                new Runnable()
                {
                    public void run()
                    {
                        updateText(theObservable);
                    }
                });
    }

    private void updateText(ClcObservable theObservable)
    {
        // The cast requires every observable this observer is attached to to be a TextObservable;
        // any other kind throws ClassCastException.
        String status = STRINGS[0] + ((TextObservable) theObservable).getText()
            + STRINGS[1];
        textArea.setText(status);
        // paintImmediately shows the new text now rather than waiting for a queued repaint. The
        // rectangle starts at the origin and covers the whole area.
        textArea.paintImmediately(new Rectangle(textArea.getWidth(), textArea.getHeight()));
    }

    // strings are stored XOR-encoded with a five-character key
    private static String decode(String theEncoded)
    {
        // Each character is XORed with the key chosen by its index modulo 5, and the result is
        // interned.
        char[] chars = theEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    final JTextArea textArea;

    /**
     * Both strings are decoded once, when the class loads.
     */
    private static final String[] STRINGS = { decode(""), decode("") };

}
