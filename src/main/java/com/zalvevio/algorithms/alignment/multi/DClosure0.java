package com.zalvevio.algorithms.alignment.multi;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

/**
 * Writes the gap pattern of a realigned region back into the original
 * alignment as one undoable edit.
 */
class DClosure0
        implements Runnable
{
    final Alignment alignment;
    final Alignment newAlignment;
    final int end;
    final int start;
    final HistoryEntry entry;
    final ProgressiveMultiAligner owner;
    
    DClosure0(ProgressiveMultiAligner owner, Alignment alignment, Alignment newAlignment, int end, int start, HistoryEntry entry)
    {
		this.owner = owner;
        this.alignment = alignment;
        this.newAlignment = newAlignment;
        this.end = end;
        this.start = start;
        this.entry = entry;
    }

    public void run()
    {
        alignment.startUndoAndEventBlock(undoName);
		int width = newAlignment.getLength();
        int dif = 0;
		if (width < end - start) dif = end - start - width;
		final boolean [] array = new boolean [ width + dif ];
		if (end - start < array.length) alignment.insertGapColumns(end, array.length - (end - start));
		for(int i = 0; i < newAlignment.getSequenceCount(); i++) {
			String idStr = newAlignment.getSequence(i).getName();
			int id = Integer.parseInt(idStr);
			for(int j = 0; j < width; j++)	{
				final int p = newAlignment.getSequencePosition(i,j);
				if (p >= 0) array[j] = true;
				else array[j] = false;
			}
			alignment.changeAlignment(id, start, array);
		}
		if (dif > 0) alignment.removeColumns(start + width,
                start + width + dif);
		if (end - start < array.length) {
			alignment.getSelection().setRegion(new Region(start, start + array.length));
        }
		if (dif > 0) {
			alignment.getSelection().setRegion(new Region(start, end - dif));
		}
		alignment.addHistory(entry);
        alignment.endUndoAndEventBlock();
    }
	private static final String undoName = "".intern();
}
