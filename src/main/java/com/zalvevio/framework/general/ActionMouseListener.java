/*
 * Turns a mouse click into a call of one action, looked up by a fixed identifier in the owning
 * GUI's application action manager. The new ActionEvent takes the clicked component as its source.
 */
package com.zalvevio.framework.general;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;

class ActionMouseListener extends MouseAdapter
{

    ActionMouseListener(WorkspaceGui theHVGUI)
    {
        owner = theHVGUI;
    }


    @Override
    public void mouseClicked(MouseEvent e)
    {
        // The action is looked up again on every click, so whatever action is registered at that
        // moment runs; if none is registered, the click does nothing.
        Action a = owner.application.getActionManager().getAction(ACTION_ID);
        if (a != null)
        {
            // The event id is 0 and the command is fixed; only the source comes from the mouse
            // event.
            a.actionPerformed(new ActionEvent(e.getSource(), 0, ""));
        }
    }

    // strings are stored XOR-encoded with a five-character key
    private static String decode(String theEncoded)
    {
        // Each character is XORed with the key picked by its index modulo 5, so the keys repeat
        // every five characters; interning lets equal results share one String.
        char[] chars = theEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    final WorkspaceGui owner;

    /**
     * Decoded once when the class loads, so every click uses the same identifier.
     */
    private static final String ACTION_ID = decode("");
}
