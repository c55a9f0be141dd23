/*
 * Builds a small borderless window owned by the given window, showing a centred title above a
 * smaller subtitle on white, and places it over that owner.
 */
package com.zalvevio.framework;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Message window with title and sub-title.
 *
 */
public class MessageWindow extends JWindow {
	private static final long serialVersionUID = 5547517092960591245L;
	private JPanel panel;
	private JLabel titleLabel;
	private JLabel subtitleLabel;
	
	/**
	 *  Get an instance
	 * @param mainWindow
	 * @param title
	 * @param subtitle
	 */
	public MessageWindow(Window mainWindow, String title, String subtitle) {
		super(mainWindow);
		initLayout(title, subtitle);
		// Runs after initLayout has set the 250 by 100 size, so the centring uses the final size.
		setLocationRelativeTo(mainWindow);
	}
	
	private void initLayout(String title, String subtitle) {
		panel = new JPanel();
		// Four equal rows, blank, title, subtitle and blank, which keep the text in the middle of
		// the 100 pixel height.
		panel.setLayout(new GridLayout(4,1));

		panel.setBorder(new LineBorder(Color.BLACK));
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		titleLabel = new JLabel(title, SwingConstants.CENTER);
		titleLabel.setBackground(Color.WHITE);
		subtitleLabel = new JLabel(subtitle, SwingConstants.CENTER);
		subtitleLabel.setBackground(Color.WHITE);
		
		subtitleLabel.setFont(subtitleLabel.getFont().deriveFont(11f));
		
		// empty rows at top and bottom
        panel.add(new JLabel(""));
		panel.add(titleLabel);
		panel.add(subtitleLabel);
        panel.add(new JLabel(""));
		panel.setBackground(Color.WHITE);
		
		contentPane.add(panel);
		
		setSize(250,100);
	}
	
	public void repaintNow() {
		// paintImmediately draws synchronously instead of queueing a repaint, so the text can
		// update while the event thread is busy; the area matches the size set in initLayout.
		panel.paintImmediately(0, 0, 250, 100);
	}
}
