/*
 * Turns mouse input on a DoubleSlider2 into handle moves. A press in the handle strip chooses what
 * to drag and records the press x and both handle positions. Each drag then shifts the chosen
 * handle or handles by the distance moved since the press, and a release closes the edit. A double
 * click opens the slider's value dialog.
 */
package com.zalvevio.api.clc.editors.graphics.components;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class MouseDragHandler extends MouseInputAdapter
{
	// -1: nothing dragged, 0: start handle, 1: end handle, 3: whole interval
	private int type = -1;

	private float startSx;

	private float endSx;

	private int x;

	/**
	 * Added to halfWidth for hit testing, so a press within 6 px of a handle grabs it.
	 */
	private int extra = 2;

	final DoubleSlider2 slider;
	MouseDragHandler(DoubleSlider2 slider)
	{
		super();
		this.slider = slider;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if(e.getClickCount() == 2)
		{
			slider.createSpecifyValuesDialog().setVisible(true);
		}
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		int height = slider.getPreferredSize().height;
		x = e.getX();
		int y = e.getY();
		// Presses above the handle strip (y < height-8 with defaults) select nothing.
		if(y < height - slider.halfWidth - slider.arrowHeight)
		{
			type = -1;
			return;
		}
		startSx = slider.getStartPosition();
		endSx = slider.getEndPosition();
		float sx = slider.getStartPosition();
		float ex = slider.getEndPosition();
		type = -1;
		// A press between the handles drags the whole interval, unless nearness to a handle
		// overrides it below.
		if((sx < x && x < ex) || (ex < x && x < sx))
		{
			type = 3;
		}
		sx -= x;
		if(sx < 0)
		{
			sx = -sx;
		}
		ex -= x;
		if(ex < 0)
		{
			ex = -ex;
		}
		// A press close enough to a handle grabs the nearer one
		if(sx < ex)
		{
			if(sx <= slider.halfWidth + extra)
			{
				type = 0;
			}
		}
		else if(ex <= slider.halfWidth + extra)
		{
			type = 1;
		}
		// Only a successful grab fires changeStarting, so mouseReleased fires changeEnding only as
		// its pair.
		if(type == -1) return;
		slider.fireChangeStarting();
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if(type == -1) return;
		int x = e.getX();
		if(type == 0 || type == 3)
		{
			// Snap to a limit when it lies within a few pixels
			float wx = slider.getValue(x + (startSx - this.x - 3));
			float wwx = slider.getValue(x + (startSx - this.x + 3));
			// If 0 lies between the values 3 px either side of the target, e.g. wx -0.01 and wwx
			// 0.02, start is set to exactly 0.
			if(wx < 0 && wwx > 0)
			{
				slider.setStart(0);
			}
			else if(wx < 1 && wwx > 1)
			{
				slider.setStart(1);
			}
			else slider.setStartPosition(x + (startSx - this.x));
		}
		// Type 0 moves only the start; types 1 and 3 continue on to move the end.
		if(type != 1 && type != 3)
		{
			slider.fireLimitChanged();
			return;
		}
		float wx = slider.getValue(x + (endSx - this.x - 3));
		float wwx = slider.getValue(x + (endSx - this.x + 3));
		if(wx < 0 && wwx > 0)
		{
			slider.setEnd(0);
		}
		else if(wx < 1 && wwx > 1)
		{
			slider.setEnd(1);
		}
		else slider.setEndPosition(x + (endSx - this.x));
		slider.fireLimitChanged();
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if(type == -1) return;
		slider.fireChangeEnding();
		// Reset so that later drags without a new grab do nothing.
		type = -1;
	}
}
