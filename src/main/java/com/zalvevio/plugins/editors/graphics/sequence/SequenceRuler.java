package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.SequentialChildNode;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.GeneralPath;
import java.text.NumberFormat;

public class SequenceRuler extends SequentialChildNode {
    private SequenceTypeEditor editor;
    private final NumberFormat integerFormat = NumberFormat.getIntegerInstance();
    private BasicIndexer indexer = null;
    
    public SequenceRuler(PositionProvider previous, PositionProvider current, SequenceTypeEditor editor) {
    	super(previous, current, -32.5, -7.5);
    	this.editor = editor;
    }
 
    public SequenceRuler(PositionProvider previous, PositionProvider current, SequenceTypeEditor editor, BasicIndexer indexer) {
    	this(previous, current, editor);
    	this.indexer = indexer;
    }

  	@Override
  	protected DrawingResult internalDraw(Graphics2D graphics, boolean backdrop, DrawingLayer layer, final int firstVisible_, final int lastVisible_, final double minX) {
  		int firstVisible = firstVisible_;
  		int lastVisible = lastVisible_;
  		int offset = editor.getLayoutModel().getTickStart();
  		
  		if( indexer!=null ) {
  			firstVisible = RegionTools.convertFromAlignmentCoordinates(firstVisible, indexer);
  			lastVisible = RegionTools.convertFromAlignmentCoordinates(lastVisible, indexer);
  		}
  		
  		// Non-bold 9 pt variant of the text font for the labels
    	Font font = editor.getTextLayoutModel().getFont();
        int style = font.getStyle() & ~Font.BOLD;
        font = font.deriveFont(style);
        font = font.deriveFont(9.0f);
        
    	// Grow the tick step through 50, 100, 200, 500, ... until ticks are at least 10 units apart
		int step = 20;
    	while( step * scaleX < 10.0 ) {
    		step = step * 5 / 2;
    		if( step * scaleX < 10.0 )
    			step = step * 2;
    		if( step * scaleX < 10.0 )
    			step = step * 2;
    	}

		// Widen the visible range by 5 pixels on each side and clamp it to the sequence
		firstVisible = (int) (firstVisible - 5.0 / scaleX);
		int startPosition = currentPositionProvider.getStartPosition().position;
		if( firstVisible<startPosition )
			firstVisible = startPosition;
		int endPosition = currentPositionProvider.getEndPosition().position;
		lastVisible = (int) (lastVisible + 5.0 / scaleX);
		if( lastVisible>endPosition )
			lastVisible = endPosition;
		boolean positiveStrand = editor.getLayoutModel().isTicksOnPositiveStrand();

		GeneralPath p = new GeneralPath();

		// Ticks from the tick start onwards
		if( offset<lastVisible ) {
			int first = firstVisible - offset;
			first = first - first%step + (step - 1);
			if( first<0 ) {
				first = first%step;
				if( first<0 )
					first += step;
			}
			for(int tick = first ; offset + tick < lastVisible ; tick += step) {
				int pos = offset + tick;
				if( indexer!=null ) {
					// Convert position from filtered coordinates to inner coordinate
					pos = RegionTools.convertFirstPosition(pos, indexer);
				}
				// Find coordinate of ruler tick
				double coordinate = currentPositionProvider.getCenterCoordinate(pos, scaleX);
				p.moveTo( (float) (coordinate-minX), -10.0f);
	   	 		p.lineTo( (float) (coordinate-minX), -16.5f);
	   	 		
	   	 		// Determine label for tick
	   	 		int label = tick + 1;
	   	 		if( !positiveStrand ) {
	   	 			label = -label;
	   	 		}

	   	 		drawLabel(graphics, minX, font.createGlyphVector(graphics.getFontRenderContext(), integerFormat.format(label)), coordinate, -20.0);
			}
			graphics.draw(p);
		}

		// Ticks before the tick start
		if( offset>=firstVisible ) {
			int first2 = lastVisible - offset;
			first2 = first2 - first2%step - step;
			if( first2>=0 ) {
				first2 = first2%step;
				if( first2>=0 )
					first2 -= step;
			}
			for(int tick = first2 ; tick + offset>=firstVisible ; tick -= step) {
				int pos = offset + tick;
				if( indexer!=null ) {
					// Convert position from filtered coordinates to inner coordinate
					pos = RegionTools.convertFirstPosition(pos, indexer);
				}
				// Find coordinate of ruler tick
				double coordinate = currentPositionProvider.getCenterCoordinate(pos, scaleX);
				p.moveTo( (float) (coordinate-minX), -10.0f);
	   	 		p.lineTo( (float) (coordinate-minX), -16.5f);
	   	 		
	   	 		// Determine label for tick
	   	 		int label = tick;
	   	 		if( !positiveStrand ) {
	   	 			label = -label;
	   	 		}

	   	 		drawLabel(graphics, minX, font.createGlyphVector(graphics.getFontRenderContext(), ""+label), coordinate, -20.0);
			}
			graphics.draw(p);
		}
		
		// Tick labelled 1 at a non-zero tick start inside the visible range
		if( offset!=0 && firstVisible<=offset && offset<lastVisible ) {
			int pos = offset;
			// Convert position from filtered coordinates to inner coordinate
			if( indexer!=null ) {
				pos = RegionTools.convertFirstPosition(pos, indexer);
			}
			// Find coordinate of ruler tick
			double coordinate = currentPositionProvider.getCenterCoordinate(pos, scaleX);
			p.moveTo( (float) (coordinate-minX), -10.0f);
   	 		p.lineTo( (float) (coordinate-minX), -16.5f);

			// Draw label
			drawLabel(graphics, minX, font.createGlyphVector(graphics.getFontRenderContext(), "1"), coordinate, -20.0);
			graphics.draw(p);
		}

		return DrawingResult.NORMAL;
    }

    private void drawLabel(Graphics2D g, double minX, GlyphVector gv, double tick, double y) {
    	float width = (float) gv.getLogicalBounds().getWidth();
    	
    	// Center position of label at center of tick
    	double start = tick - width/2;
    	double end = start + width;

    	// Shift label to stay inside panel
    	double endCoordinate = currentPositionProvider.getEndCoordinate(scaleX);
		if( end>endCoordinate )
			start = currentPositionProvider.getEndCoordinate(scaleX)-width;
		if( start<0 )
			start = 0;
		
    	// Draw label
    	g.drawGlyphVector( gv, (float)(start-minX), (float) y);
    }
}
