/*
 * Declares an info provider that exposes a set of sequence cutters, the restriction hits they
 * produce on a given sequence, and whether each one is shown.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.List;

/**
 * SequenceCutterInfoProvider provides information common to all cutters
 */
public interface SequenceCutterInfoProvider extends InfoProvider
{
	public SequenceCutter[] getCutters();
	
	/**
	 * Returns an array of hit lists for the given sequence.
	 */
	public List<RestrictionHit>[] getCuts(Sequence sequence);
	
	public int getCutterIndex(SequenceCutter cutter);
	
	/**
	 * Takes an int index rather than a cutter, so a caller can get the index from getCutterIndex
	 * first.
	 */
	public boolean shouldShow(int index);
}
