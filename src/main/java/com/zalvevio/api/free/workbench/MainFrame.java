/*
 * Shows the workbench window with a status bar along its bottom: a message on the left and, on the
 * right, a progress label and a bar that is hidden until progress is set. Every status change goes
 * through runInEventThread, so callers on any thread may post messages or progress. A timed
 * message is cleared by a one-shot Swing timer, but only if the label still shows that message.
 */
package com.zalvevio.api.free.workbench;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The workbench window: menu bar, tool bar and content set by the workbench, and a status bar at the bottom. */
public class MainFrame extends JFrame {
    private static final long serialVersionUID = 1L;

    /**
     * Labels hold a single space instead of empty text, so the status bar keeps the height of one
     * line of text.
     */
    private final JLabel informationLabel = new JLabel(" ");
    private final JLabel progressLabel = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final JPanel statusPanel = new JPanel(new BorderLayout(8, 0));
    private Timer informationTimer;

    public MainFrame(String title) {
        super(title);
        statusPanel.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        statusPanel.add(informationLabel, BorderLayout.CENTER);
        JPanel progressPanel = new JPanel(new BorderLayout(4, 0));
        progressPanel.add(progressLabel, BorderLayout.CENTER);
        progressPanel.add(progressBar, BorderLayout.EAST);
        statusPanel.add(progressPanel, BorderLayout.EAST);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(statusPanel, BorderLayout.SOUTH);
        // Hides the progress bar from the start; when the frame is built off the event thread,
        // this is queued rather than done at once.
        resetStatusPanel();
    }

    public JMenuBar getMenu() {
        return getJMenuBar();
    }

    public JPanel getStatusPanel() {
        return statusPanel;
    }

    /** Shows the text in the status bar until other information is posted; null clears it. */
    public void postInformation(String text) {
        postInformation(text, false, 0);
    }

    /** Shows the text in the status bar, in bold if important, and clears it after the timeout (ms) if above zero. */
    public void postInformation(final String text, final boolean important, final int timeout) {
        runInEventThread(new Runnable() {
            public void run() {
                // Stopping the old timer matters when the same text is posted again: "Saved" with
                // 5000 ms, then "Saved" again 3 s later, would otherwise be cleared after 5 s
                // instead of 8 s.
                if (informationTimer != null) {
                    informationTimer.stop();
                    informationTimer = null;
                }
                informationLabel.setText(text == null || text.length() == 0 ? " " : text);
                informationLabel.setFont(informationLabel.getFont().deriveFont(important ? Font.BOLD : Font.PLAIN));
                // With null text or a timeout of zero or less, the text stays until the next post.
                if (timeout > 0 && text != null) {
                    informationTimer = new Timer(timeout, new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // Clears the label only if it still shows this text, so a message
                            // posted since then is left alone.
                            if (text.equals(informationLabel.getText())) {
                                informationLabel.setText(" ");
                            }
                        }
                    });
                    informationTimer.setRepeats(false);
                    informationTimer.start();
                }
            }
        });
    }

    /** Shows the progress (0-100) of the front-most process; below zero the progress is unknown. */
    public void setProgress(final int progress, final String text) {
        runInEventThread(new Runnable() {
            public void run() {
                progressBar.setVisible(true);
                // Below zero the bar only animates and keeps its last value; above 100 it is held
                // at 100, so 150 shows as full.
                progressBar.setIndeterminate(progress < 0);
                if (progress >= 0) {
                    progressBar.setValue(Math.min(100, progress));
                }
                progressLabel.setText(text == null || text.length() == 0 ? " " : text);
            }
        });
    }

    public void resetStatusPanel() {
        runInEventThread(new Runnable() {
            public void run() {
                progressBar.setIndeterminate(false);
                progressBar.setValue(0);
                progressBar.setVisible(false);
                progressLabel.setText(" ");
            }
        });
    }

    /**
     * Swing components may be changed only on the event thread. Called there, the task runs at
     * once; from any other thread it is queued, and this returns before the change is seen. Queued
     * tasks run in the order they were posted.
     */
    private static void runInEventThread(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
