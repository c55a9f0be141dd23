/*
 * Shows a Swing component in a modal 640 by 480 dialog that uses the system look and feel. The
 * dialog's title and the component's BorderLayout constraint come from two strings that decode
 * restores in the static initializer, before any call.
 */
package com.zalvevio.framework.components;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class DialogUtils {

    private static final String[] TEXTS = new String[2];

    static {
        decode(TEXTS, "", 0);
        decode(TEXTS, "", 1);
    }

    public static final void showInDialog(JComponent jComponent) {
        // If switching the look and feel fails, the failure is ignored and the current look and
        // feel stays.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }
        // Reapplies the newly set look and feel to the component's whole tree, since the component
        // may have been built under another.
        SwingUtilities.updateComponentTreeUI(jComponent);
        // A fresh JFrame is the owner, and TEXTS[1] is the title.
        JDialog jDialog = new JDialog(new JFrame(), TEXTS[1], true);
        jDialog.getContentPane().setLayout(new BorderLayout());
        jDialog.getContentPane().add(jComponent, TEXTS[0]);
        jDialog.setSize(640, 480);
        // Passing null centres the dialog on the screen.
        jDialog.setLocationRelativeTo(null);
        // The dialog is modal, so this call blocks until the dialog is closed.
        jDialog.setVisible(true);
    }

    // Restores a string stored XOR-encoded with a repeating five-value key.
    private static void decode(String[] target, String encoded, int index) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        target[index] = new String(chars).intern();
    }
}
