package com.zalvevio.plugins.editors;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JLabel;

class HistoryEditorClosure6 extends JLabel {
	private static final long serialVersionUID = 7989158891335061815L;
	final HistoryEditor editor;
	
	HistoryEditorClosure6(final HistoryEditor editor,final String text) {
		super(text);
		this.editor=editor;
	}

	@Override
	protected void paintComponent(Graphics g) {
		final Graphics2D g2 = (Graphics2D) g;
		float topX = 0;
		float topY = -2;
		float width = 2000;
		float height = (float) getBounds().getHeight() + 2;

		Paint topPaint = new GradientPaint(topX, topY, new Color(204, 204, 219), topX, topY + height/2, new Color(0x9e,0x9e,0x9e));
		g2.setPaint(topPaint);
		g2.fillRect((int)topX, (int)topY,    (int)width, (int)(height/2));

		Paint pButtPaint = new GradientPaint(topX, topY + height/2, new Color(0x86,0x86,0x86), topX, topY+height, new Color(0x9e,0x9e,0x9e));
		g2.setPaint(pButtPaint);
		g2.fillRect((int)topX, (int)(topY + height/2),    (int)width, (int)(height/2));

		super.paintComponent(g);
	}
}
