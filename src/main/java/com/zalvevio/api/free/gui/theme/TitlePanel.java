/*
 * A bold title label, with an optional flat close button on the right whose press calls the
 * overridable close hook.
 */
package com.zalvevio.api.free.gui.theme;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A title bar for a part of the window, with a close button when it may be closed. */
public class TitlePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel titleLabel;

    public TitlePanel(String title, boolean closable) {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 2));
        titleLabel = new JLabel(title);
        // Keeps the label's current font and size and makes it bold.
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        add(titleLabel, BorderLayout.CENTER);
        if (closable) {
            JButton close = new JButton("x");
            close.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
            close.setContentAreaFilled(false);
            // The button takes no focus, so clicking it leaves the keyboard focus where it was.
            close.setFocusable(false);
            close.setToolTipText("Close");
            close.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The panel does nothing by itself when closed; a subclass must override close
                    // to hide or remove it.
                    close();
                }
            });
            add(close, BorderLayout.EAST);
        }
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    /** Called when the close button is pressed. */
    protected void close() {
    }
}
