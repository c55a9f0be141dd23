package com.zalvevio.api.free.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A dialog with a content component and a row of buttons: a confirm button and a cancel button, each
 * left out when its text is null, and an optional third button.
 */
public class ClcDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JPanel contentPanel = new JPanel(new BorderLayout());
    private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private JButton confirmButton;
    private JButton cancelButton;
    private boolean confirmed = false;

    /**
     * @param okText the text of the confirm button, or null for none
     * @param cancelText the text of the cancel button, or null for none
     * @param thirdText the text of a third button, which calls {@link #thirdPressed()}, or null for none
     */
    public ClcDialog(Frame owner, String okText, String cancelText, String thirdText) {
        // Always modal.
        super(owner, true);
        // Closing the window goes through cancelPressed, so an override of it also handles the
        // close box.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancelPressed();
            }
        });
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Buttons are laid out third, confirm, cancel, from left to right.
        if (thirdText != null) {
            buttonPanel.add(createButton(thirdText, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    thirdPressed();
                }
            }));
        }
        if (okText != null) {
            confirmButton = createButton(okText, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Set before confirmPressed, so an override already sees isConfirmed as true;
                    // it stays true even if the override keeps the dialog open.
                    confirmed = true;
                    confirmPressed();
                }
            });
            buttonPanel.add(confirmButton);
            // Enter in the dialog presses the confirm button.
            getRootPane().setDefaultButton(confirmButton);
        }
        if (cancelText != null) {
            cancelButton = createButton(cancelText, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cancelPressed();
                }
            });
            buttonPanel.add(cancelButton);
        }
    }

    private static JButton createButton(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return button;
    }

    /** Sets the component shown above the buttons. */
    public void setComponent(JComponent component) {
        // Any earlier component is replaced; the dialog is not packed again.
        contentPanel.removeAll();
        contentPanel.add(component, BorderLayout.CENTER);
        contentPanel.revalidate();
    }

    protected JPanel getButtonPanel() {
        return buttonPanel;
    }

    /**
     * Null when the dialog was built without a confirm text.
     */
    public JButton getConfirmButton() {
        return confirmButton;
    }

    /** Whether the dialog was closed with the confirm button. */
    public boolean isConfirmed() {
        return confirmed;
    }

    protected void confirmPressed() {
        dispose();
    }

    protected void cancelPressed() {
        dispose();
    }

    /**
     * Does nothing unless overridden.
     */
    protected void thirdPressed() {
    }
}
