/*
 * Holds one set of restriction-analysis results: per-sequence hit arrays, cut positions and
 * per-cutter site lists, which SequenceRestrictionInfo.applyState takes by reference, plus three
 * status fields.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.List;
import java.util.Map;

public class CutterSnapshot {

 Map<Sequence,List<RestrictionHit>[]> hitsBySequence;
 int[] cutPositions;
 List<RestrictionSite>[] siteLists;
 boolean active;
 int count;
 boolean dirty;
}
