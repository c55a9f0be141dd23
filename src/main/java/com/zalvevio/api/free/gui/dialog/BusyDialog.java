/*
 * Shows a modal dialog with an indeterminate progress bar while a task runs on its own worker
 * thread. When a status text is given, it is observed and copied into a label on the Swing event
 * thread each time it changes. When the task ends, normally or by an exception, the worker removes
 * that observer and disposes the dialog, which releases the caller blocked in setVisible. Where
 * cancelling is allowed, the button only passes a stop request to the activity.
 */
package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.misc.ClcObservable;
import com.zalvevio.api.free.misc.ClcObserver;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/** A dialog shown while a task runs. */
public class BusyDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Packs the dialog to the panel's preferred size and centres it on the owner, or on the screen
     * when the owner is null.
     */
    public BusyDialog(Frame owner, String title, boolean modal, JPanel panel) {
        super(owner, title, modal);
        getContentPane().add(panel);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Runs a task in the background while a dialog shows a label and the task's status text; the
     * cancel button, if any, asks the activity to stop. The dialog closes when the task ends.
     */
    public static void showBusyMessageWithLabelAndCancelOption(String label, Frame owner, final TextObservable status, final Activity activity, boolean cancelable, final Runnable task) {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(label), BorderLayout.NORTH);
        // A single space instead of empty text keeps the label one line high when there is no
        // status.
        final JLabel statusLabel = new JLabel(status == null ? " " : status.getText());
        // Fixes the width at 350 pixels and takes the height from the font, so a longer or shorter
        // status text does not change the label's size.
        statusLabel.setPreferredSize(new Dimension(350, statusLabel.getPreferredSize().height));
        panel.add(statusLabel, BorderLayout.CENTER);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        JPanel south = new JPanel(new BorderLayout());
        south.add(bar, BorderLayout.CENTER);
        // The cancel button needs both the flag and an activity to send the request to; if either
        // is missing the dialog has no button.
        if (cancelable && activity != null) {
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton cancel = new JButton("Cancel");
            cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // This only asks the activity to stop; the dialog stays open until the task
                    // itself returns.
                    activity.stopProcess();
                }
            });
            buttons.add(cancel);
            south.add(buttons, BorderLayout.SOUTH);
        }
        panel.add(south, BorderLayout.SOUTH);
        final BusyDialog dialog = new BusyDialog(owner, label, true, panel);
        final ClcObserver observer = new ClcObserver() {
            public void update(final ClcObservable observable) {
                // Status changes usually come from the worker thread, so the label is updated on
                // the event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        statusLabel.setText(status.getText());
                    }
                });
            }
        };
        if (status != null) {
            status.addObserver(observer);
        }
        Thread worker = new Thread(new Runnable() {
            public void run() {
                try {
                    task.run();
                } finally {
                    // This runs in a finally block, so a task that throws still closes the dialog;
                    // the exception goes to the worker thread, not to the caller.
                    if (status != null) {
                        status.removeObserver(observer);
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            dialog.dispose();
                        }
                    });
                }
            }
        });
        // The worker must start before setVisible, because a modal setVisible does not return
        // until the dialog is disposed.
        worker.start();
        dialog.setVisible(true);
    }
}
