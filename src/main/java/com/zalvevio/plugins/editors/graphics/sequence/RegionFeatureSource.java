package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RegionFeatureSource extends AbstractFeatureProvider
{
	private final BasicIndexer indexer;

	public RegionFeatureSource(BasicIndexer binTools)
	{
		this.indexer = binTools;
	}

	@Override
	public List<FeatureInfo> getFeatures(FeatureShowModelIF showModel, FeatureStrandMode strandMode, int startPixel, int endPixel, double scaleX)
	{
		int seqStart = indexer.getSequenceStart();
		int seqEnd = indexer.getSequenceEnd();
		int length = indexer.getBasicSequence().getLength();
		if(length == seqEnd-seqStart)
		{
			// If the entire sequence is treated, only mark the parts outside it
			if(seqStart == 0 && seqEnd == indexer.getLength())
				return Collections.emptyList();
			return CreateList.of(makeFeature(0, seqStart), makeFeature(seqEnd, indexer.getLength()));
		}

		// Otherwise compute the region features
		List<FeatureInfo> list = new LinkedList<FeatureInfo>();

		// Number of extra pixels a gap needs before it gets a region feature
		int screenSlack = (int)Math.ceil(0.2/scaleX);

		// Check if we maybe should add a region feature in the beginning
		int posS = indexer.getSequencePosition(startPixel);
		if(posS < 0)
			posS = -posS-1; // If not an index, was the bin (and so the position) after the given coordinate

		// Check if we maybe should add a region feature in the end
		int posE = indexer.getSequencePosition(endPixel-1);
		if(posE < 0)
			posE = -posE-1; // If not an index, was the bin (and so the position) after the given coordinate
		else
			posE++;		// Else it is the bin (and so the position) before the given coordinate
		
		addFeatures(list, screenSlack, startPixel, posS, endPixel, posE);

		return list;
	}

	private void addFeatures(List<FeatureInfo> result, int screenSlack, int startPixel,
			int posS, int endPixel, int posE) {

		// If the pixel range is empty, add nothing
		if( startPixel >= endPixel )
			return;

		// If no pixel gap, add nothing
		if( endPixel - startPixel < posE - posS+screenSlack)
			return;

		// Find a coordinate in the middle
		int middlePixel = (startPixel+endPixel)>>>1;
		int middlePos = indexer.getSequencePosition(middlePixel);
		if(middlePos < 0)
		{
			Span span = findSpan(middlePixel);
			middlePos = -middlePos-1; // If not an index, was the bin (and so the position) after the given coordinate
			addFeatures(result, screenSlack, startPixel, posS, span.start, middlePos);
			middlePixel = span.end;
			if(span.end - span.start >= screenSlack)
				result.add(makeFeature(span.start, span.end));
		}
		else
		{
			addFeatures(result, screenSlack, startPixel, posS, middlePixel, middlePos);
			middlePixel++;
			middlePos++;
		}

		addFeatures(result, screenSlack, middlePixel, middlePos, endPixel, posE);
	}

	private class Span
	{
		public int start, end;

		public Span(int start, int end)
		{
			super();
			this.start = start;
			this.end = end;
		}	
	}

	private Span findSpan(int center)
	{
		int start = findBoundary(center, -1);
		int end = findBoundary(center,  1)+1;
		return new Span(start,end);
	}

	private int findBoundary(int pixel, int direction)
	{
		int sign = direction < 0 ? -1 : 1;
		int centerPos = indexer.getSequencePosition(pixel);
		boolean foundBoundary = false;
		int step = direction;
		int currentPixel = pixel;
		int newPos = centerPos;
		while(true)
		{
			if(foundBoundary)
			{
				// Narrow in on the boundary with halving steps
				if(newPos == centerPos)
					currentPixel += step;
				else
					currentPixel -= step;
			
				step /= 2;
			}
			else if(newPos == centerPos)
			{
				// Move outwards with doubling steps until the position changes
				currentPixel += step;
				step *= 2;
			}
			else
			{
				foundBoundary = true;
				step /= 2;
				currentPixel -= step;
			}
			newPos = (currentPixel < 0 || currentPixel >= indexer.getLength()) ? Integer.MIN_VALUE : indexer.getSequencePosition(currentPixel);
			if(step == 0)
				// Last answer was a miss, so return the pixel before this
				return newPos != centerPos ? currentPixel - sign : currentPixel;
		}
	}

	private FeatureInfo makeFeature(int start, int end)
	{
		return new FeatureInfo(null, new Region(start, end), null, 0);
	}
}
