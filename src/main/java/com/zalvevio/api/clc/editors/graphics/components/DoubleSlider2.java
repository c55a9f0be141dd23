/*
 * Draws two arrow-shaped handles along the bottom of a label and stores their places as fractions,
 * start and end, normally 0 to 1 but allowed past each end by offset. getPosition and getValue
 * convert between those fractions and pixel x through span, which paint recomputes from the
 * preferred width. A MouseDragHandler attached in the constructor moves the handles, and on a
 * double click it opens a dialog where the interval is typed in units scaled by getMappingFactor.
 * Registered listeners hear when an edit starts, when the limit moves and when the edit ends.
 */
package com.zalvevio.api.clc.editors.graphics.components;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.GeneralPath;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A slider with two handles for selecting an interval within a range.
 */
public class DoubleSlider2 extends JLabel
{
	/**
	 * Margin, as a fraction of the range, that handles may pass beyond 0 and 1; setStart and
	 * setEnd clamp to -offset..1+offset.
	 */
	private float offset = 0f;

	private float start;

	private float end;

	private List<DoubleSliderListener> listeners;

	/**
	 * Half a handle's width in pixels; it is also the left margin before value 0 and the base of
	 * the hit tolerance in MouseDragHandler.
	 */
	int halfWidth = 4;

	int arrowHeight = 4;

	/**
	 * Pixel length of the range, set in paint as preferred width minus 2*halfWidth minus 1, so
	 * conversions use the width of the last paint.
	 */
	private int span;

	private static final long serialVersionUID = 3659852466851049114L;

	/**
	 * Value range whose d1 and d2 choose the number format and the mapping factor.
	 */
	private Source<DoubleDouble> intervalSource;

	public DoubleSlider2(Source<DoubleDouble> intervalSource)
	{
		this.intervalSource = intervalSource;
		// A copy-on-write list lets a listener be added while a fire loop is iterating.
		listeners = new CopyOnWriteArrayList<DoubleSliderListener>();

		// Height fits one handle: halfWidth for the tip, arrowHeight for the body and one pixel,
		// 4+4+1=9 with the defaults.
		setPreferredSize(new Dimension(200, halfWidth + arrowHeight + 1));
		MouseDragHandler handler = new MouseDragHandler(this);
		addMouseListener(handler);
		addMouseMotionListener(handler);

		setToolTipText(" "); //$NON-NLS-1$
	}

	final JDialog createSpecifyValuesDialog()
	{
		final JDialog dialog = new JDialog(WorkbenchManager.
				getSharedInstance().getCurrentMainFrame(), true);

		final DecimalFormat nf = getNumberFormat();

		float f = getMappingFactor();
		// Taking min and max puts the lower value in the first field even when the handles have
		// crossed.
		final float minValue = Math.min(start, end) * f;
		final float maxValue = Math.max(start, end) * f;

		final JTextField tfStart = new JTextField(nf.format(minValue));
		final JTextField tfEnd = new JTextField(nf.format(maxValue));
		JButton ok = new JButton(buttonLabels[0]);
		JButton cancel = new JButton(buttonLabels[1]);

		tfStart.setMinimumSize(tfStart.getPreferredSize());
		tfEnd.setPreferredSize(tfStart.getPreferredSize());
		tfEnd.setMinimumSize(tfStart.getPreferredSize());
		ok.setPreferredSize(cancel.getPreferredSize());
		ok.setMinimumSize(cancel.getPreferredSize());

		ok.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				try
				{
					NumberFormat nf2 = getNumberFormat();
					float f2 = getMappingFactor();
					// Typed numbers are divided back into fractions; with factor 100, "40" gives
					// 0.4.
					float s = nf2.parse(tfStart.getText()).floatValue() / f2;
					float e2 = nf2.parse(tfEnd.getText()).floatValue() / f2;
					float minS = Math.min(s, e2);
					float maxE = Math.max(s, e2);
					// Clamped to 0..1 here, tighter than the offset limits setStart allows.
					setStart(Math.max(minS, 0));
					setEnd(Math.min(maxE, 1));
				}
				catch (ParseException ex)
				{
					// An unparsable field returns before either setter runs, so the values stay
					// unchanged and the dialog stays open.
					return;
				}
				// Listeners get changeEnding, changeStarting and limitChanged, in that order.
				fireChangeEnding();
				fireChangeStarting();
				fireLimitChanged();
				dialog.setVisible(false);
			}
		});

		cancel.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				dialog.setVisible(false);
			}
		});

		GridBagConstraints gbc = new GridBagConstraints();
		dialog.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridy = 0;
		gbc.gridx = 0;
		dialog.add(tfStart, gbc);
		gbc.gridx = 1;
		dialog.add(tfEnd, gbc);
		gbc.gridy = 1;
		gbc.gridx = 0;
		dialog.add(ok, gbc);
		gbc.gridx = 1;
		dialog.add(cancel, gbc);

		// Must precede pack, because a dialog cannot be made undecorated once it is displayable.
		dialog.setUndecorated(true);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		return dialog;
	}

	/**
	 * English locale fixes the decimal point, matching the parse in the OK action. When d2 is at
	 * most 1 exactly one fraction digit shows (0 prints "0.0"); otherwise up to one shows (12.0
	 * prints "12").
	 */
	private DecimalFormat getNumberFormat()
	{
		DecimalFormat nf = (DecimalFormat)DecimalFormat.getInstance(Locale.ENGLISH);

			if (intervalSource.get().d2 <= 1)
			{
				nf.setMinimumIntegerDigits(1);
				nf.setMinimumFractionDigits(1);
				nf.setMaximumFractionDigits(1);
				return nf;
			}

			nf.setMinimumFractionDigits(0);

		nf.setMaximumFractionDigits(1);
		return nf;
	}

	@Override
	public void paint(Graphics graphics)
	{
		super.paint(graphics);
		Graphics2D g2 = (Graphics2D)graphics;
		// Drawing uses the preferred size, not the actual size, so handles sit at the bottom of
		// the preferred height.
		int height = getPreferredSize().height;
		span = getPreferredSize().width - halfWidth * 2 - 1;
		// Origin moves to the bottom row; handles are drawn upward with negative y and the tip at
		// y=0.
		g2.translate(0.0, height - 1);

		float fsx = getStartPosition();
		float fex = getEndPosition();

		Platform platform = Platform.getCurrentPlatform();
		if(platform == Platform.MAC)
		{
			g2.translate(0, 0.5);
		}

		// More than 2*halfWidth apart (8 px by default) the handles cannot overlap, so they are
		// drawn as one joined shape.
		if(Math.abs(fex - fsx) > halfWidth * 2)
		{
			// Handles far enough apart: draw them joined by a bar
			float minX = fsx < fex ? fsx : fex;
			float maxX = fsx > fex ? fsx : fex;
			// The outline runs from the tip at minX over the top bar to the tip at maxX, then back
			// along the lower edge between the handles; two extra strokes mark the inner sides of
			// the handles.
			GeneralPath gp = new GeneralPath();
			gp.moveTo(minX, 0);
			gp.lineTo(minX - halfWidth, -halfWidth);
			gp.lineTo(minX - halfWidth, -halfWidth - arrowHeight);
			gp.lineTo(maxX + halfWidth, -halfWidth - arrowHeight);
			gp.lineTo(maxX + halfWidth, -halfWidth);
			gp.lineTo(maxX, 0);
			gp.lineTo(maxX - halfWidth, -halfWidth);
			gp.lineTo(minX + halfWidth, -halfWidth);
			gp.closePath();
			gp.moveTo(minX + halfWidth, -halfWidth - arrowHeight);
			gp.lineTo(minX + halfWidth, -halfWidth);
			gp.moveTo(maxX - halfWidth, -halfWidth - arrowHeight);
			gp.lineTo(maxX - halfWidth, -halfWidth);
			drawShape(g2, gp);
		}
		else
		{
			GeneralPath gp = new GeneralPath();
			gp.moveTo(fsx, 0);
			gp.lineTo(fsx - halfWidth, -halfWidth);
			gp.lineTo(fsx - halfWidth, -halfWidth - arrowHeight);
			gp.lineTo(fsx + halfWidth, -halfWidth - arrowHeight);
			gp.lineTo(fsx + halfWidth, -halfWidth);
			gp.closePath();
			drawShape(g2, gp);
			gp = new GeneralPath();
			gp.moveTo(fex, 0);
			gp.lineTo(fex - halfWidth, -halfWidth);
			gp.lineTo(fex - halfWidth, -halfWidth - arrowHeight);
			gp.lineTo(fex + halfWidth, -halfWidth - arrowHeight);
			gp.lineTo(fex + halfWidth, -halfWidth);
			gp.closePath();
			drawShape(g2, gp);
		}
	}

	/**
	 * White fill, then a black outline drawn over it.
	 */
	private void drawShape(Graphics2D g2, Shape shape)
	{
		g2.setColor(Color.WHITE);
		g2.fill(shape);
		g2.setColor(Color.BLACK);
		g2.draw(shape);
	}

	final float getStartPosition()
	{
		return getPosition(getStart());
	}

	final void setStartPosition(float x)
	{
		setStart(getValue(x));
	}

	final float getEndPosition()
	{
		return getPosition(getEnd());
	}

	final void setEndPosition(float x)
	{
		setEnd(getValue(x));
	}

	private float getPosition(float v)
	{
		// With offset 0 and span 191 (width 200), v=0.5 gives 4+191*0.5=99.5.
		return halfWidth + span * (v + offset) / (1 + 2 * offset);
	}

	final float getValue(float x)
	{
		// Exact inverse of getPosition; x=99.5 returns 0.5 with the same span and offset.
		return (x - halfWidth) / span * (1 + 2 * offset) - offset;
	}

	public float getStart()
	{
		return start;
	}

	public void setStart(float start)
	{
		// Values beyond the offset limits are pinned, not rejected.
		if(start < -offset)
		{
			start = -offset;
		}
		if(start > 1 + offset)
		{
			start = 1 + offset;
		}
		this.start = start;
		repaint();
	}

	public float getEnd()
	{
		return end;
	}

	public void setEnd(float end)
	{
		if(end < -offset)
		{
			end = -offset;
		}
		if(end > 1 + offset)
		{
			end = 1 + offset;
		}
		this.end = end;
		repaint();
	}

	public int getHalfWidth()
	{
		return halfWidth;
	}

	public void addListener(DoubleSliderListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Listeners receive only the start value, even when the end handle moved.
	 */
	final void fireLimitChanged()
	{
		for(DoubleSliderListener listener : listeners)
		{
			listener.limitChanged(getStart());
		}
	}

	protected void fireChangeStarting()
	{
		for(DoubleSliderListener listener : listeners)
		{
			listener.changeStarting();
		}
	}

	protected void fireChangeEnding()
	{
		for(DoubleSliderListener listener : listeners)
		{
			listener.changeEnding();
		}
	}

	/**
	 * Existing start and end are neither re-clamped nor repainted; the new limits apply from the
	 * next setter call.
	 */
	public void setOffset(float offset)
	{
		this.offset = offset;
	}

	/**
	 * Factor is 100 when d2 is at most 1; otherwise it is d2 - d1, so for range 10..50 the factor
	 * is 40 and fraction 0.5 shows as 20.
	 */
	private float getMappingFactor()
	{
		float f = 100f;
		if(intervalSource.get().d2 <= 1) return f;
			f = (float)(intervalSource.get().d2 - intervalSource.get().d1);
		return f;
	}

	/**
	 * Index 0 labels the OK button and index 1 the Cancel button.
	 */
	private static final String[] buttonLabels = { "", "" };
}
