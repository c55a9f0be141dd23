package com.zalvevio.api.free.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/** A small window that tells the user the program is busy; it shows itself when created. */
public class BusyWindow extends JWindow {

    private static final long serialVersionUID = 1L;

    public BusyWindow(Frame owner, String message) {
        super(owner);
        JLabel label = new JLabel(message);
        label.setBorder(BorderFactory.createEmptyBorder(10, 15, 5, 15));
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(label, BorderLayout.CENTER);
        getContentPane().add(bar, BorderLayout.SOUTH);
        getRootPane().setBorder(BorderFactory.createEtchedBorder());
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        pack();
        setLocationRelativeTo(owner);
        // Shown from the constructor, so creating a window puts it on screen.
        setVisible(true);
    }

    /** Shows a busy window while the task runs on the event thread, then closes it. */
    public static void showBusyMessage(String message, Frame owner, Runnable task) {
        BusyWindow window = new BusyWindow(owner, message);
        try {
            // The task runs on this thread; when that is the event thread nothing repaints until
            // the task returns, so the window is drawn by hand first.
            window.paint(window.getGraphics());
            task.run();
        } finally {
            // Closed even when the task throws; the exception goes on to the caller.
            window.dispose();
        }
    }
}
