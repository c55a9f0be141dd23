/*
 * Builds the splash and shows it at once from the constructor: a white bordered panel with a bold
 * title, a progress bar that runs without end, and a status line below.
 */
package com.zalvevio.framework.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/** The window shown while the program starts, with its title and what is being done. */
public class SplashWindow extends JWindow {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as a single space so the status row has its height before the first status arrives.
     */
    private final JLabel statusLabel = new JLabel(" ");

    public SplashWindow(String title) {
        JPanel panel = new JPanel(new BorderLayout(5, 10));
        panel.setBackground(Color.WHITE);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(20, 20, 15, 20)));
        JLabel titleLabel = new JLabel(title, SwingConstants.CENTER);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 18f));
        panel.add(titleLabel, BorderLayout.NORTH);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        panel.add(bar, BorderLayout.CENTER);
        panel.add(statusLabel, BorderLayout.SOUTH);
        panel.setPreferredSize(new Dimension(360, 140));
        setContentPane(panel);
        pack();
        // Centred on the screen, since the location is relative to no component.
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public void setStatus(String text) {
        statusLabel.setText(text);
        // Paints at once on the calling thread, so the text appears even while startup work holds
        // back the normal repaint.
        statusLabel.paintImmediately(statusLabel.getBounds());
    }
}
