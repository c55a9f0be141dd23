/*
 * Runs the shared sequence search over an alignment. Setting an alignment installs an
 * AlignmentIndexer through the base class, which restarts its locator iteration. The two overrides
 * make a search begin at the first selected row, at the first column of the selection's first
 * interval. With no selected region, the base class falls back to the first locator it iterates.
 * getCount reports which row the search is currently on.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSequenceIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

public class AlignmentSearcher extends SequenceSearchBase implements AlignmentLocator {
	private Alignment alignment;
 
	/**
	 * Must be called before any search, because firstLocator and startOffset both read this field.
	 */
	public void setAlignment(final Alignment alignment) {
		this.alignment = alignment;
		setIndexer(new AlignmentIndexer(alignment));
	}

	public int getCount() {
		final SequenceLocator locator = getSequenceLocator();
		// Returns -1 when no search has set a current locator yet, or after clear.
		if (locator == null) return -1;
		return ((IndexSequenceLocator) locator).index;   
    }

	@Override
	protected SequenceLocator firstLocator(MultiIndexer indexer) {
		// Returning null here makes the base class start from the first locator given by the
		// indexer's own iterator.
		if (alignment.getSelection().getRegion() == null) return null;
		// Picks the lowest-numbered selected row, e.g. rows 0 and 3 unselected and row 4 selected
		// gives locator 4.
		for (int i = 0; i < alignment.getSequenceCount(); ++i) {
			if (!alignment.getSelection().isSequenceSelected(i)) continue;
			return IndexSequenceLocator.valueOf(i);
		} 
      return null;
    }
	
	@Override
	protected int startOffset(MultiIndexer indexer, SequenceLocator locator) {
		final int index = ((IndexSequenceLocator) locator).index;
		final AlignmentSelection selection = alignment.getSelection();
		// A row outside the selection, or a missing region, yields -1 as the start offset.
		if (!selection.isSequenceSelected(index)) return -1;
		final Region region = selection.getRegion();
		if (region == null) return -1;
		// The selection's first column is mapped through an indexer for this row, so the offset is
		// in that row's own positions.
		return RegionTools.convertFromAlignmentCoordinates(region.getIntervalAt(0).getFirstPos().getMin(), new AlignmentSequenceIndexer(alignment, index));
	}
}
