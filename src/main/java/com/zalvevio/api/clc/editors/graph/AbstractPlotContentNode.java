/*
 * Builds and maintains the drawing tree for a plot's content: one child node per data series
 * (supplied by subclasses through getPlot), an optional overlay and an optional legend box.
 * Rebuilding is lazy: invalidateShapes only sets a flag, and the next validateShapes calls redraw,
 * which syncs the legend with the side panel's show-legend setting, replaces every series node,
 * places each against the frame's first two axes and resizes the node to the frame borders. Legend
 * entries are editable text nodes whose edits go back to the Plot as an undoable history step,
 * while name listeners on each DataSeries push renames back into the legend. cleanup releases
 * axes, series nodes and the frame, and sets a flag that silences those listeners.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.DataSeriesNameListener;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.PlotAdapter;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.components.EditableTextNode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcCanvas;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.clc.graphics.util.PositionMouseDragger;
import com.zalvevio.api.clc.graphics.util.ScalablePosition;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.event.MouseInputAdapter;

public abstract class AbstractPlotContentNode extends RootDrawingNode
{
	private AbstractPlotEditor editor;

	private Plot plot;

	private DefaultMultiSeriesSidePanelModel dataSeriesModels;

	private LegendContainer legendContainer;

	/**
	 * Set only by cleanup; the DataSeries name listeners added in addLegends check it so they do
	 * nothing once this node is torn down.
	 */
	private boolean cleanedUp = false;

	/**
	 * One slot per series, sized from plot.getSeriesCount() at construction; redraw indexes it by
	 * the current count, so the plot must not gain series after this node is built or redraw runs
	 * past the array.
	 */
	private ChildDrawingNode[] dataSeriesContainer;

	private ChildDrawingNode plotOverlay;

	/**
	 * Index 0 is used as the x axis and index 1 as the y axis in drawContent; refreshed from
	 * frameNode on every redraw.
	 */
	protected AxisNode[] axes;

	private AbstractPlotFrameNode frameNode;

	/**
	 * Dirty flag: set by invalidateShapes, consumed by validateShapes so several invalidations
	 * cost one redraw.
	 */
	private boolean invalidated = false;

	public AbstractPlotContentNode(AbstractPlotEditor editor, AbstractPlotEditor.SidePanelModels models, Plot plot,
			ClcCanvas canvas, AbstractPlotFrameNode frameNode)
	{
		super();
		this.editor = editor;
		this.dataSeriesModels = models.dataSeriesSidePanelModels;
		this.plot = plot;
		this.frameNode = frameNode;
		this.axes = frameNode.getAxes();
		dataSeriesContainer = new ChildDrawingNode[plot.getSeriesCount()];

	}

	/**
	 * After this runs, plot, axes and the series array are null, so redraw and the legend code
	 * must not be called again.
	 */
	public void cleanup()
	{
		super.cleanup();
		for (int i = 0; i < axes.length; i++)
		{
			axes[i].cleanup();
		}
		axes = null;
		plot = null;
		dataSeriesModels = null;

		// Slots stay null until the first redraw fills them, so each one is checked before
		// cleanup.
		if (dataSeriesContainer != null)
		{
			for (ChildDrawingNode node : dataSeriesContainer)
			{
				if (node != null)
				{
					node.cleanup();
				}
			}
		}

		dataSeriesContainer = null;

		legendContainer = null;

		frameNode.cleanup();

		cleanedUp = true;
	}

	/**
	 * The content node claims every point, so hit tests over the whole plot area reach it.
	 */
	public boolean isInside(double x, double y)
	{
		return true;
	}

	protected void invalidateShapes(boolean parentInvalidated, boolean translationChanged)
	{
		super.invalidateShapes(parentInvalidated, translationChanged);
		invalidated = true;
	}

	/**
	 * redraw runs before super.validateShapes so the children it adds are already in place when
	 * the base class validates.
	 */
	protected void validateShapes()
	{
		if (invalidated)
		{
			redraw();
			invalidated = false;
		}
		super.validateShapes();
	}

	public final void redraw()
	{
		DefaultPlotSidePanelModel model = editor.getSidePanelModels().plotSidePanelModel;
		int legendPosition = model.getLegendPosition();
		boolean withLegend = model.isShowLegend();
		// The legend is built only when it is missing; an existing legend is kept, so its dragged
		// position is not reset from the model on every redraw.
		if (legendContainer == null && withLegend)
		{
			addLegends();
			legendContainer.setPosition(legendPosition);
			axes = frameNode.getAxes();
		}
		else if (!withLegend)
		{
			if (legendContainer != null)
			{
				legendContainer.removeAllChildren();
				legendContainer = null;
			}
			axes = frameNode.getAxes();
		}
		else
		{
			axes = frameNode.getAxes();
		}
		// Every series node is rebuilt: the old node is detached and cleaned up before getPlot
		// supplies its replacement.
		int count = plot.getSeriesCount();
		for (int i = 0; i < count; i++)
		{
			if (this.dataSeriesContainer[i] != null)
			{
				removeChild(this.dataSeriesContainer[i]);
				this.dataSeriesContainer[i].cleanup();
			}
			this.dataSeriesContainer[i] = getPlot(i);
			this.addChild(this.dataSeriesContainer[i]);
		}
		if (this.plotOverlay != null)
		{
			removeChild(this.plotOverlay);
		}
		// The overlay receives the freshly built series nodes and is added after them, so it
		// follows them in child order.
		this.plotOverlay = getOverlay(this.dataSeriesContainer);

		if (plotOverlay != null)
		{
			this.addChild(this.plotOverlay);
		}

		// Positioning happens only after all series nodes and the overlay exist.
		for (int i = 0; i < count; i++)
		{
			drawContent(i);
			if (withLegend)
			{
				ChildDrawingNode legend = legendContainer.getLegendDrawingNode(i);
				redrawLegendChildDrawingNode(i, legend);
			}
		}
		if (withLegend)
		{
			drawLegend();
		}

		setSize();
	}

	/**
	 * The returned node must implement GraphContentInterface, because drawContent casts it.
	 */
	protected abstract ChildDrawingNode getPlot(int index);

	protected ChildDrawingNode getOverlay(ChildDrawingNode[] dataSeriesContainer2)
	{
		return null;
	}

	protected ChildDrawingNode getLegendChildDrawingNode(int index)
	{
		return null;
	}

	protected void redrawLegendChildDrawingNode(int index, ChildDrawingNode drawingNode)
	{
	}

	/**
	 * The origin is the x axis zero tick and one minus the y axis zero tick, flipping the vertical
	 * direction; a y zero tick of 0.25 gives an origin y of 0.75.
	 */
	private void drawContent(int i)
	{
		GraphContentInterface plotter = (GraphContentInterface)this.dataSeriesContainer[i];
		plotter.setOrigin(axes[0].getZeroTickPosition(), 1.0 - axes[1].getZeroTickPosition());
		plotter.setAxes(axes[0], axes[1]);
		plotter.redraw();
	}

	/**
	 * Creates one editable legend entry per series, wires edits in both directions, and lays the
	 * entries out once all are added.
	 */
	public void addLegends()
	{
		legendContainer = new LegendContainer(plot.getSeriesCount());
		addChild(legendContainer);
		for (int i = 0; i < plot.getSeriesCount(); i++)
		{
			final DataSeries ds = plot.getSeries(i);
			final int finalI = i;
			final EditableTextNode legendText = new EditableTextNode(ds.getName(), 100f, 0,
					editor.getScrollPane(), editor.getTextLayoutModel())
			{
				// Entry 0 names the undo block, entry 3 the history entry, and entries 2 and 1
				// label the old and new name parameters in handleUpdate.
				private static final String labels[];
				// the labels are stored XOR-masked and decoded once when the class is loaded
				static
				{
					String _labels[] = new String[4];
					char chars[] = "".toCharArray();
				
					int index = 0;
					int length = chars.length;
				
					if(length <= index)
					{
						String result=new String(chars).intern();
				
						_labels[0]=result;
					}
					else
					{
						while(true)
						{
							char c= chars[index];
							switch (index % 5)
							{
								case 0:
									c ^= 127;
									break;
								case 1:
									c ^= 124;
									break;
								case 2:
									c ^= 69;
									break;
								case 3:
									c ^= 5;
									break;
								default:
									c ^= 77;
									break;
							}
				
							chars[index] = c;
				
							index++;
				
				
							if(length <= index)
							{
								String result=new String(chars).intern();
				
								_labels[0]=result;
								break;
							}
						}
					}
				
					chars = "".toCharArray();
				
					index = 0;
					length = chars.length;
				
					if(length <= index)
					{
						String result=new String(chars).intern();
				
						_labels[1]=result;
					}
					else
					{
						while(true)
						{
							char c= chars[index];
							switch (index % 5)
							{
								case 0:
									c ^= 127;
									break;
								case 1:
									c ^= 124;
									break;
								case 2:
									c ^= 69;
									break;
								case 3:
									c ^= 5;
									break;
								default:
									c ^= 77;
									break;
							}
				
							chars[index] = c;
				
							index++;
				
				
							if(length <= index)
							{
								String result=new String(chars).intern();
				
								_labels[1]=result;
								break;
							}
						}
					}
				
					chars = "".toCharArray();
				
					index = 0;
					length = chars.length;
				
					if(length <= index)
					{
						String result=new String(chars).intern();
				
						_labels[2]=result;
					}
					else
					{
						while(true)
						{
							char c= chars[index];
							switch (index % 5)
							{
								case 0:
									c ^= 127;
									break;
								case 1:
									c ^= 124;
									break;
								case 2:
									c ^= 69;
									break;
								case 3:
									c ^= 5;
									break;
								default:
									c ^= 77;
									break;
							}
				
							chars[index] = c;
				
							index++;
				
				
							if(length <= index)
							{
								String result=new String(chars).intern();
				
								_labels[2]=result;
								break;
							}
						}
					}
				
					chars = "".toCharArray();
				
					index = 0;
					length = chars.length;
				
					if(length <= index)
					{
						String result=new String(chars).intern();
				
						_labels[3]=result;
					}
					else
					{
						while(true)
						{
							char c= chars[index];
							switch (index % 5)
							{
								case 0:
									c ^= 127;
									break;
								case 1:
									c ^= 124;
									break;
								case 2:
									c ^= 69;
									break;
								case 3:
									c ^= 5;
									break;
								default:
									c ^= 77;
									break;
							}
				
							chars[index] = c;
				
							index++;
				
				
							if(length <= index)
							{
								String result=new String(chars).intern();
				
								_labels[3]=result;
								break;
							}
						}
					}
				
					labels = _labels;
				}
				// The old name is read from ds before setDataSeriesName replaces it, so the
				// history entry records both values; everything sits inside one undo and event
				// block.
				public void handleUpdate()
				{
					super.handleUpdate();
					plot.startUndoAndEventBlock(labels[0]);
					HistoryEntry entry = new HistoryEntry(labels[3]);
					entry.addParameterEntry(labels[2], ds.getName());
					entry.addParameterEntry(labels[1], getText());
					plot.addHistory(entry);
					plot.setDataSeriesName(finalI, getText());
					// This triggers the name listener registered below, which sets the text and
					// lays the legend out again.
					ds.fireNameChanged();
					plot.endUndoAndEventBlock();
				}
			};
			legendText.setEditor(editor);
			ds.addNameListener(new DataSeriesNameListener()
			{

				public void nameChanged(DataSeries source)
				{
					// The listener stays on the DataSeries, so it must ignore calls after cleanup
					// or after the legend was switched off.
					if (cleanedUp || legendContainer == null)
					{
						return;
					}
					legendText.setText(source.getName());
					legendContainer.layout();
				}

			});
			// Legend text is editable only when the editor is interactive.
			if (editor.isInteractive())
			{
				legendText.setActive(true);
			}
			else
			{
				legendText.setActive(false);
			}

			legendContainer.addLegendText(legendText, i);
			// A subclass node replaces the empty placeholder made in the LegendContainer
			// constructor; without one, the placeholder still receives offsets from layout, which
			// drawLegend reads.
			ChildDrawingNode drawingNode = getLegendChildDrawingNode(i);
			if (drawingNode != null)
			{
				legendContainer.addLegendDrawingNode(drawingNode, i);
			}

		}
		legendContainer.layout();
	}

	/**
	 * Adds a child that paints each series' dot marker at x 20 and at the y offset of that series'
	 * legend drawing node, skipping the pass when the given height is under 20.
	 */
	private void drawLegend()
	{
		legendContainer.addChild(new ChildDrawingNode()
		{
			@Override
			protected DrawingResult internalDraw(Graphics2D g, boolean clipped, DrawingLayer currentLayer,
					double scaleX, double height, double width, double linewidth)
			{
				if (height < 20)
				{
					return DrawingResult.NORMAL;
				}
				AffineTransform prevTransform = g.getTransform();
				for (int i = 0; i < plot.getSeriesCount(); i++)
				{
					double offsetX = 20;
					g.setColor(dataSeriesModels.getModel(i).getDotColor());
					g.translate(offsetX, legendContainer.getLegendDrawingNode(i).getOffsetY());
					dataSeriesModels.getModel(i).getDotType().draw(g);
					// Restoring the saved transform after each marker keeps the translations from
					// adding up across series.
					g.setTransform(prevTransform);
				}
				return DrawingResult.NORMAL;
			}
		});
	}

	/**
	 * Bounds run from the frame's left and top borders to scaleX and scaleY plus the right and
	 * bottom borders.
	 */
	protected void setSize()
	{
		if (frameNode == null)
		{
			return;
		}
		setSize(frameNode.getBorderLeft(), scaleX + frameNode.getBorderRight(), frameNode.getBorderTop(),
				scaleY + frameNode.getBorderBottom());
	}

	/**
	 * Holds the legend texts and per-series drawing nodes stacked downward from its origin, and
	 * lets the user drag the whole box between eleven anchor positions.
	 */
	private class LegendContainer extends ChildDrawingNode
	{
		private EditableTextNode legendTexts[];

		private ChildDrawingNode legendDrawingNode[];

		private PositionMouseDragger pmd;

		private double width;

		private double height = 0;

		private PlotAdapter legendListener;

		private ScalablePosition positions[] = new ScalablePosition[11];

		public LegendContainer(int size)
		{
			this.legendTexts = new EditableTextNode[size];
			this.legendDrawingNode = new ChildDrawingNode[size];
			for (int i = 0; i < legendDrawingNode.length; i++)
			{
				legendDrawingNode[i] = new ChildDrawingNode()
				{};
			}
			// Entering the box makes it the mouse mode source in drag mode, which is what the
			// dragger's isActive checks; leaving restores the current pan mode.
			if (editor.isInteractive())
			{
				addMouseInputListener(new MouseInputAdapter()
				{

					public void mouseEntered(MouseEvent e)
					{
						editor.setMouseMode(LegendContainer.this, MouseMode.DRAG_MODE);
					}

					public void mouseExited(MouseEvent e)
					{
						editor.setMouseMode(LegendContainer.this, MouseMode.getCurrentPanMode());
					}
				});

				legendListener = new PlotAdapter()
				{
					public void legendChanged(int seriesIndex, String newLabel)
					{
						legendTexts[seriesIndex].setText(newLabel);
					}

				};
				plot.addPlotListener(legendListener);
			}
			pmd = new PositionMouseDragger(editor, this)
			{

				// The new anchor index is stored in the side panel model, and redraw reads it from
				// there when a legend is next built.
				protected void positionChanged(MouseEvent e, int oldPosition, int position)
				{
					editor.repaint();
					editor.getSidePanelModels().plotSidePanelModel.setLegendPosition(position);
				}

				protected boolean isActive(MouseEvent e)
				{
					return editor.isMouseModeSource(LegendContainer.this);
				}

				public void objectHighLighted(GraphicsEditor editor, Object sourceNode, Object highlightedObject)
				{
				}

			};
			addMouseInputListener(pmd);
		}

		/**
		 * With width 80 and height 40: right is -85, mid -42.5, bottom -5, top 35 and mid2 15;
		 * these build the eleven anchors. Index 10 is the default when no position is selected.
		 */
		private void updatePositionMouseDragger()
		{
			double left = 0;
			double right = -getWidth() - 5;
			double mid = (left + right) / 2.0;
			double bottom = -5;
			double top = bottom + getHeight();
			double mid2 = (bottom + top) / 2f;
			positions[0] = new ScalablePosition(left, top, 0, 0);
			positions[1] = new ScalablePosition(mid, top, .5f, 0f);
			positions[2] = new ScalablePosition(right, top, 1f, 0f);
			positions[3] = new ScalablePosition(right, mid2, 1f, .5f);
			positions[4] = new ScalablePosition(right, bottom, 1f, 1f);
			positions[5] = new ScalablePosition(mid, bottom, .5f, 1f);
			positions[6] = new ScalablePosition(left, bottom, 0f, 1f);
			positions[7] = new ScalablePosition(left, mid2, 0f, .5f);
			positions[8] = new ScalablePosition(left, top, 1f, 0f);
			positions[9] = new ScalablePosition(left, mid2, 1f, .5f);
			positions[10] = new ScalablePosition(left, bottom, 1f, 1f);
			pmd.setPositions(positions);
			if (pmd.getPosition() != -1)
			{
				return;
			}
			pmd.setPosition(10);
		}

		public void addLegendText(EditableTextNode legendText, int seriesIndex)
		{
			this.legendTexts[seriesIndex] = legendText;
			addChild(legendText);
			// The 40 units leave room for the marker column, since texts are offset by 40 in
			// layout.
			double width = legendText.getWidth() + 40;
			if (width > this.width)
			{
				this.width = width;
			}
			height += legendText.getHeight() + 5;
		}

		/**
		 * Stacks entries toward negative y; with text heights of 12, entry 0 text sits at -12 and
		 * its node at -6, entry 1 text at -29 and node at -23, giving height 34. Every text slot
		 * must be filled before this runs.
		 */
		private void layout()
		{
			height = 0;
			double offset = 0;
			for (int i = 0; i < legendTexts.length; i++)
			{
				legendTexts[i].setOffset(40, -offset - legendTexts[i].getHeight());
				legendDrawingNode[i].setOffset(0, -offset - legendTexts[i].getHeight() / 2);
				offset += legendTexts[i].getHeight() + 5;
				height += legendTexts[i].getHeight() + 5;
			}
			updatePositionMouseDragger();
		}

		protected boolean isInside(double x, double y)
		{
			// The hit box extends 2.5 units past the stacked content on each edge.
			return (-2.5 - height) < y && y < 2.5 && 2.5 < x && x < 2.5 + width;
		}

		public EditableTextNode getLegendText(int i)
		{
			return legendTexts[i];
		}

		public void addLegendDrawingNode(ChildDrawingNode drawingNode, int i)
		{
			if (drawingNode == null)
			{
				throw new NullPointerException();
			}
			legendDrawingNode[i] = drawingNode;
			addChild(drawingNode);
		}

		public ChildDrawingNode getLegendDrawingNode(int i)
		{
			return legendDrawingNode[i];
		}

		public double getWidth()
		{
			return width;
		}

		public double getHeight()
		{
			return height;
		}

		/**
		 * -1 means no stored position, so the dragger keeps its current anchor.
		 */
		public void setPosition(int position)
		{
			if (position == -1)
			{
				return;
			}
			pmd.setPosition(position);
		}

	}

	/**
	 * Changes the font in the editor's shared text layout model, which the legend text nodes are
	 * built with.
	 */
	public void setFontName(String fontName)
	{
		editor.getTextLayoutModel().setFontName(fontName);
	}
}
