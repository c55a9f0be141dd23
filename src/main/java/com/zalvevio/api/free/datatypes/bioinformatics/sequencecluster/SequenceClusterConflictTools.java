/*
 * Finds and annotates positions where the aligned match sequences of a sequence cluster disagree
 * with the main sequence, and rewrites the main sequence by resolving those conflicts. Positions
 * are plain main-sequence indices, or the complement ~p for a gap column lying in front of main
 * residue p. The comparators, the region helpers and getConflictPosition(Feature) all share this
 * encoding. The scans walk each match's child local alignments with paired main and match position
 * iterators, and advance one main residue iterator only on non-negative main positions. Resolution
 * builds an old-to-new index mapping, edits the main sequence, then calls
 * SequenceClusterTools.updateMatches and repeats resolution over the range it returns; conflict
 * features are merged against existing CONFLICT and RESOLVED_CONFLICT features in one undo and
 * event block.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.util.SortedCollection;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.base.util.TreeSortedCollection;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;
import com.zalvevio.api.base.util.primitive.bytes.ByteCollections;
import com.zalvevio.api.base.util.primitive.bytes.ByteList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ClusterSpecialLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.SequenceClusterIndexer;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArrayFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class SequenceClusterConflictTools {
	/**
	 * Orders plain positions and gap indices together by mapping p to 2p and ~p to 2p-1. Example:
	 * position 3 maps to 6, and gap index ~3 (that is -4) maps to -8, then -(-8+3) = 5. So the gap
	 * sorts after position 2 (mapped to 4) and just before position 3. Equal values compare as 0,
	 * so a TreeSet stores each encoded position once.
	 */
	public static final Comparator<Integer> CONFLICT_POSITION_ALIGNMENT_COMPARATOR = new Comparator<Integer>() {
		public int compare(Integer o1, Integer o2) {
			int p1 = 2 * o1;
			if(p1 < 0)
				p1 = -(p1 + 3); // a gap index ~p sorts right before position p
			int p2 = 2 * o2;
			if(p2 < 0)
				p2 = -(p2 + 3); // a gap index ~p sorts right before position p
			return  p1 - p2;
		}
	};
	
	/**
	 * Empty replacement passed to replaceSymbols to delete a range of main residues.
	 */
	private static final byte[] NO_SYMBOLS = new byte[0];
	private static final String CONFLICT_RESOLUTION_MODE_KEY = decode("");
	private static final String CONFLICT_RESOLUTION_NOTE_PREFIX = decode("");
	private static final String CONFLICT_NOTE_PREFIX = decode("");
	private static final String NOTE_KEY = decode("");
	/**
	 * Message, label and note texts looked up by index in the methods below, passed through decode
	 * once when the class is initialised.
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	// the texts are stored xor-ed with a repeating five character key
	private static String decode(String s) {
		// Each character is xor-ed with the key entry chosen by its index modulo 5, so applying
		// the same step twice restores the input. The result is interned, so equal texts share one
		// instance.
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
			case 0:
				key = 77;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 105;
				break;
			default:
				key = 119;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Collects every main position where some match disagrees, over the whole cluster. For each
	 * aligned pair of a child local alignment, a main residue equal to the synonym-resolved match
	 * symbol is skipped. A mismatch, a gap in the match, or a gap in the main sequence (negative
	 * main position) is added as it is. Progress is reported and a stop is checked every 256
	 * matches when a measurer is given; checkStop may throw InterruptedException.
	 */
	public static SortedSet<Integer> getConflictPositions(SequenceCluster cluster, ProgressMeasurer process) throws InterruptedException {
		final Sequence sequence = cluster.getMainSequence();
		final MovableByteIterator residueIterator = sequence.getResidueIterator();
		final SortedSet<Integer> ret = new TreeSet<Integer>(CONFLICT_POSITION_ALIGNMENT_COMPARATOR);
		final Iterator<ScatteredLocalAlignment> matchIterator = cluster.getMatches().iterator();
		for(int i = 0, n = cluster.getMatchCount(); i < n; i++) {
			// (i & 0xFF) == 0 holds for i = 0, 256, 512 and so on, which keeps the stop check and
			// progress update off most iterations.
			if(process != null && ((i & 0xFF) == 0)) {
				process.checkStop();
				process.setProgress((double)i/n);
			}
			final ScatteredLocalAlignment scatteredMatch = matchIterator.next();
			final BasicSequence match = scatteredMatch.getBasicSequence();
			final byte[] matchSeq = match.getSymbols();
			// Synonyms are resolved in the array from getSymbols before comparing, so two
			// spellings of the same symbol are not counted as a conflict.
			match.getAlphabet().resolveSynonyms(matchSeq);
			for(int j = 0, m = scatteredMatch.getChildLocalAlignmentCount(); j < m; j++) {
				final BasicLocalAlignment match2main = scatteredMatch.getChildLocalAlignment(j);
				final IntegerIterator mainPositionIterator = match2main.getMainSequencePositionIterator();
				final IntegerIterator matchPositionIterator = match2main.getMatchSequencePositionIterator();
				// The residue iterator starts at the child's first main position and then advances
				// once per non-negative main position, which keeps it in step with
				// mainPositionIterator.
				residueIterator.moveTo(match2main.getMainStartPosition());
				while(mainPositionIterator.hasNext()) {
					final int mainPosition = mainPositionIterator.next();
					final int matchPosition = matchPositionIterator.next();
					// A negative main position is an insertion in the match; no main residue is
					// consumed, and the position falls through to be recorded.
					if(mainPosition >= 0) {
						final byte mainByte = residueIterator.next();
						if(matchPosition >= 0 && mainByte == matchSeq[matchPosition])
							continue;
					}
					ret.add(mainPosition);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Same scan as getConflictPositions(cluster, process), but it records substitutions only.
	 * Pairs with a gap on either side are skipped, so the result holds only non-negative positions
	 * in natural integer order.
	 */
	public static SortedSet<Integer> getConflictPositionsNoIndels(SequenceCluster cluster, ProgressMeasurer process) throws InterruptedException {
		final Sequence sequence = cluster.getMainSequence();
		final MovableByteIterator residueIterator = sequence.getResidueIterator();
		final SortedSet<Integer> ret = new TreeSet<Integer>();
		final Iterator<ScatteredLocalAlignment> matchIterator = cluster.getMatches().iterator();
		for(int i = 0, n = cluster.getMatchCount(); i < n; i++) {
			if(process != null && ((i & 0xFF) == 0)) {
				process.checkStop();
				process.setProgress((double)i/n);
			}
			final ScatteredLocalAlignment scatteredMatch = matchIterator.next();
			final BasicSequence match = scatteredMatch.getBasicSequence();
			final byte[] matchSeq = match.getSymbols();
			match.getAlphabet().resolveSynonyms(matchSeq);
			for(int j = 0, m = scatteredMatch.getChildLocalAlignmentCount(); j < m; j++) {
				final BasicLocalAlignment match2main = scatteredMatch.getChildLocalAlignment(j);
				final IntegerIterator mainPositionIterator = match2main.getMainSequencePositionIterator();
				final IntegerIterator matchPositionIterator = match2main.getMatchSequencePositionIterator();
				residueIterator.moveTo(match2main.getMainStartPosition());
				while(mainPositionIterator.hasNext()) {
					final int mainPosition = mainPositionIterator.next();
					final int matchPosition = matchPositionIterator.next();
					final byte mainByte;
					// Only real main positions consume a residue, so the iterator must not advance
					// here.
					if(mainPosition < 0)
						continue;
					else
						mainByte = residueIterator.next();
					// The residue was already consumed above, before this match-gap check, so the
					// iterator stays aligned when the pair is skipped.
					if(matchPosition < 0)
						continue;
					if(mainByte == matchSeq[matchPosition])
						continue;
					ret.add(mainPosition);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Tests a single alignment column. The main residue there, or -1 for a main gap, is compared
	 * with the residue of every match child covering the column, or -1 for a match gap. The first
	 * difference returns the column's main position, which is negative for a main gap column. If
	 * all agree, or no match covers the column, the result is null.
	 */
	public static Integer getConflictPosition(SequenceCluster cluster, GlobalAlignment globalAlignment,
			MovableByteIterator mainIterator, int alignmentPosition)
	{
		final int mainPosition = globalAlignment.getMainPosition(false, alignmentPosition);
		final int mainChar;

		if(mainPosition < 0)
			mainChar = -1;
		else {
			mainIterator.moveTo(mainPosition);
			mainChar = mainIterator.next();
		}

		final DoubleInt matches = globalAlignment.getIntersectingMatches(false, alignmentPosition, alignmentPosition + 1);
		for(int match = matches.n1; match <= matches.n2; match++) {
			int child = -1;
			// findCoveringChild is resumed from child + 1, so each covering child of this match is
			// visited once; a negative result ends the loop.
			while((child = globalAlignment.findCoveringChild(false, match, alignmentPosition, alignmentPosition + 1, child + 1)) >= 0) {
				final int matchPosition = globalAlignment.getMatchPosition(false, match, child, alignmentPosition);
				final int matchChar;
				if(matchPosition >= 0) {
					ScatteredLocalAlignment localAlignment = cluster.getMatch(match);
					BasicSequence basicSequence = localAlignment.getBasicSequence();
					// getResidueIndexAt is compared directly, without the synonym resolution used
					// by the set-based scans.
					matchChar = basicSequence.getResidueIndexAt(matchPosition);
				} else
					matchChar = -1;
				if(matchChar != mainChar)
					return mainPosition;
			}
		}

		return null;
	}

	/**
	 * Collects the conflict positions whose alignment column lies in [startPosition, endPosition).
	 * The full range is delegated to the whole-cluster scan. Otherwise only matches and children
	 * intersecting the range are walked, and each aligned pair is converted to its alignment
	 * column to filter it. The test is the same as in the whole-cluster scan: a residue mismatch,
	 * or a gap on either side, is recorded.
	 */
	public static SortedSet<Integer> getConflictPositions(SequenceCluster cluster, int startPosition, int endPosition) {
		if(startPosition == 0 && endPosition == cluster.getGlobalAlignment().getLength(false)) {
			try {
				return getConflictPositions(cluster, null);
			} catch (InterruptedException e) {
				// With a null measurer the delegated scan skips checkStop, so no
				// InterruptedException is expected here.
				throw new AssertionError();
			}
		}
		final SortedSet<Integer> ret = new TreeSet<Integer>(CONFLICT_POSITION_ALIGNMENT_COMPARATOR);
		final Sequence mainSequence = cluster.getMainSequence();
		final GlobalAlignment globalAlignment = cluster.getGlobalAlignment();
		final DoubleInt matches = globalAlignment.getIntersectingMatches(false, startPosition, endPosition);
		final MovableByteIterator resIterator = mainSequence.getResidueIterator();
		for(int match = matches.n1; match <= matches.n2; match++) {
			// Matches with no child intersecting the range are skipped before their symbols are
			// fetched and resolved.
			int child = globalAlignment.findIntersectingChild(false, match, startPosition, endPosition, 0);
			if(child < 0)
				continue;
			final ScatteredLocalAlignment scatteredMatch = cluster.getMatch(match);
			final BasicSequence matchSeq = scatteredMatch.getBasicSequence();
			final byte[] matchSeqSymbols = matchSeq.getSymbols();
			matchSeq.getAlphabet().resolveSynonyms(matchSeqSymbols);
			while(child >= 0) {
				final BasicLocalAlignment match2main = scatteredMatch.getChildLocalAlignment(child);
				final IntegerIterator mainIterator = match2main.getMainSequencePositionIterator();
				final IntegerIterator matchIterator = match2main.getMatchSequencePositionIterator();
				resIterator.moveTo(match2main.getMainStartPosition());
				while(mainIterator.hasNext()) {
					final int mainPos = mainIterator.next();
					final int matchPos = matchIterator.next();
					final byte mainRes;
					if(mainPos >= 0) {
						mainRes = resIterator.next();
					} else 
						mainRes = -1;
					final int alignmentPos;
					// A main gap has no main column of its own, so its column is found through the
					// match position.
					if(mainPos >= 0)
						alignmentPos = globalAlignment.getAlignmentPositionMain(false, mainPos, true);
					else
						alignmentPos = globalAlignment.getAlignmentPositionMatch(false, match, matchPos, true);
					if(alignmentPos < startPosition)
						continue;
					// Leaves this child at the first pair at or beyond endPosition; the later
					// pairs of the child are not examined.
					if(alignmentPos >= endPosition)
						break;
					// Records a mismatch when both sides hold residues, and always records a pair
					// with a gap on either side.
					if(mainPos >= 0 && matchPos >= 0 ? (mainRes != matchSeqSymbols[matchPos]) : true) {
						ret.add(mainPos);
					}
				}
				child = globalAlignment.findIntersectingChild(false, match, startPosition, endPosition, child + 1);
			}
		}
		return ret;
	}
	
	/**
	 * Computes all conflict positions and adds one CONFLICT feature per position to the main
	 * sequence. Each feature is tagged with the cluster's stored resolution mode, and gets no mode
	 * note if none is stored. All features are added in one cluster event block; existing conflict
	 * features are not removed here.
	 */
	public static void annotateConflicts(SequenceCluster cluster, ProgressMeasurer measurer) throws InterruptedException {
		ConflictResolutionMode mode = getConflictResolutionModeAnnotation(cluster);
		SortedSet<Integer> positions = getConflictPositions(cluster, measurer);
		List<Feature> conflicts = new ArrayList<Feature>();
		for(Integer pos : positions) {
			conflicts.add(getConflictAnnotation(cluster, pos, mode));
		}
		cluster.startEventBlock();
		cluster.getMainSequence().addFeatures(conflicts);
		cluster.endEventBlock();
	}
	
	/**
	 * Whole-sequence lookup of unresolved conflict features.
	 */
	public static List<Feature> getConflictAnnotations(Sequence sequence) {
		return getConflictAnnotations(sequence, FeatureTypes.CONFLICT);
	}
	
	/**
	 * Whole-sequence lookup of resolved conflict features.
	 */
	public static List<Feature> getResolvedAnnotations(Sequence sequence) {
		return getConflictAnnotations(sequence, FeatureTypes.RESOLVED_CONFLICT);
	}
	
	/**
	 * Keeps only features of the given type whose region has the single-position conflict shape
	 * checked by isConflictRegion.
	 */
	private static List<Feature> getConflictAnnotations(Sequence sequence, String type) {
		List<Feature> ret = new ArrayList<Feature>();
		for(Iterator<Feature> it = sequence.getFeatureIterator(type); it.hasNext();) {
			Feature current = it.next();
			if (isConflictRegion(current.getRegion())) {
				ret.add(current);
			}
		}
		return ret;
	}
	
	/**
	 * Alignment-range lookups over a BasicIndexer or an IndexProvider. Each returns the features
	 * sorted by their encoded conflict position.
	 */
	public static SortedCollection<Feature> getConflictAnnotations(BasicIndexer look, int min, int max) {
		return getConflictAnnotations(look, min, max, FeatureTypes.CONFLICT);
	}
	
	public static SortedCollection<Feature> getConflictAnnotations(IndexProvider indexLook, int min, int max) {
		return getConflictAnnotations(indexLook, min, max, FeatureTypes.CONFLICT);
	}
	
	public static SortedCollection<Feature> getResolvedAnnotations(BasicIndexer look, int min, int max) {
		return getConflictAnnotations(look, min, max, FeatureTypes.RESOLVED_CONFLICT);
	}
	
	public static SortedCollection<Feature> getResolvedAnnotations(IndexProvider indexLook, int min, int max) {
		return getConflictAnnotations(indexLook, min, max, FeatureTypes.RESOLVED_CONFLICT);
	}
	
	/**
	 * Converts the alignment interval [min, max) to sequence coordinates to fetch candidate
	 * features. It then keeps those whose region, converted back to alignment coordinates, lies
	 * inside the interval. The comparator calls getConflictPosition, which throws for other region
	 * shapes, so only regions passing isConflictRegion are added.
	 */
	private static SortedCollection<Feature> getConflictAnnotations(BasicIndexer look, int min, int max, String type) {
		// we need to add the conflict annotations in the right order
		SortedCollection<Feature> ret = new TreeSortedCollection<Feature>(new Comparator<Feature>() {
			public int compare(Feature f1, Feature f2) {
				return CONFLICT_POSITION_ALIGNMENT_COMPARATOR.compare(
						getConflictPosition(f1), 
						getConflictPosition(f2)
				);
			}
		});

		// an empty interval contains no conflicts
		if(min == max)
			return ret;
		
		// First get all features overlapping, not only inside, this region
		for(Iterator<Feature> it = look.getSequence().getFeatureIterator(type, 
						RegionTools.convertFromAlignmentCoordinates(min, look), 
						RegionTools.convertFromAlignmentCoordinates(max, look)); it.hasNext();)
		{
			Feature current = it.next();
			if(isConflictRegion(current.getRegion())) {
				if(isRegionInAlignmentInterval(current.getRegion(), look, min, max))
					ret.add(current);
			}
		}
		return ret;
	}
	
	/**
	 * Same as the BasicIndexer variant, using the IndexProvider for both coordinate conversions.
	 */
	private static SortedCollection<Feature> getConflictAnnotations(IndexProvider indexLook, int min, int max, String type) {
		// we need to add the conflict annotations in the right order
		SortedCollection<Feature> ret = new TreeSortedCollection<Feature>(new Comparator<Feature>() {
			public int compare(Feature f1, Feature f2) {
				return CONFLICT_POSITION_ALIGNMENT_COMPARATOR.compare(
						getConflictPosition(f1), 
						getConflictPosition(f2)
				);
			}
		});

		// an empty interval contains no conflicts
		if(min == max)
			return ret;
		
		// First get all features overlapping, not only inside, this region
		for(Iterator<Feature> it = indexLook.getSequence().getFeatureIterator(type, 
						RegionTools.convertFromAlignmentCoordinates(min, indexLook), 
						RegionTools.convertFromAlignmentCoordinates(max, indexLook)); it.hasNext();)
		{
			Feature current = it.next();
			if(isConflictRegion(current.getRegion())) {
				if(isRegionInAlignmentInterval(current.getRegion(), indexLook, min, max))
					ret.add(current);
			}
		}
		return ret;
	}
	
	// whether the region lies inside the alignment interval
	private static boolean isRegionInAlignmentInterval(Region region, BasicIndexer look, int min, int max) {
		Region alignmentRegion = RegionTools.convertToAlignmentCoordinates(region, look);
		int alignmentRegionMin = alignmentRegion.getFirstPos().getMin();
		int alignmentRegionMax = alignmentRegion.getLastPos().getMax();
		// Example: with min 10 and max 20, an empty region at column 20 is outside, while a
		// one-column region whose last position's max is 20 is inside.
		if(min <= alignmentRegionMin && alignmentRegionMax < max) {
			return true;
		}
		// a non-empty region may also end exactly at the interval end
		if(alignmentRegion.getSize() > 0 && min <= alignmentRegionMin && alignmentRegionMax <= max) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same test as the BasicIndexer variant, using the IndexProvider for the conversion.
	 */
	private static boolean isRegionInAlignmentInterval(Region region, IndexProvider indexLook, int min, int max) {
		Region alignmentRegion = RegionTools.convertToAlignmentCoordinates(region, indexLook);
		int alignmentRegionMin = alignmentRegion.getFirstPos().getMin();
		int alignmentRegionMax = alignmentRegion.getLastPos().getMax();
		if(min <= alignmentRegionMin && alignmentRegionMax < max) {
			return true;
		}
		// a non-empty region may also end exactly at the interval end
		if(alignmentRegion.getSize() > 0 && min <= alignmentRegionMin && alignmentRegionMax <= max) {
			return true;
		}
		return false;
	}
	
	/**
	 * Resolves conflicts in the main sequence over alignment columns [begin, end) using the mode
	 * stored on the cluster. It does nothing for an empty range, when the cluster lacks the
	 * annotation keyed by STRINGS[3], when no valid mode is stored, or when the mode is
	 * FOLLOW_MAIN.
	 */
	public static void updateExistingMainSequence(SequenceCluster cluster, int begin, int end) {

		if(begin != end && cluster.hasAnnotation(STRINGS[3])) {
			ConflictResolutionMode mode = getConflictResolutionModeAnnotation(cluster);
			if(mode != null) {	
				if(mode != ConflictResolutionMode.FOLLOW_MAIN) {
					updateExistingMainSequence(cluster, mode, begin, end);
				}
			}
		}
	}

	/**
	 * Rewrites the main sequence over alignment columns [start, end). Each column's main symbol
	 * and all match entry symbols (-1 for gaps) go to the mode, whose suggestion replaces the
	 * column; a negative suggestion drops it. The steps are: gather symbols and suggestions, build
	 * an old-to-new index mapping, delete removed residues, insert placeholders, overwrite the
	 * range with the non-gap suggestions, then update matches and repeat on the range they report.
	 */
	private static void updateExistingMainSequence(SequenceCluster cluster, ConflictResolutionMode mode, int start, int end) {
		final MultiIndexer multiIndexer = new SequenceClusterIndexer(cluster, false);

		// Both bounds must lie in [0, getLength()] and end must not precede start; otherwise an
		// exception is thrown before anything changes.
		if(start < 0 || start > multiIndexer.getLength()) {
			throw new IndexOutOfBoundsException(STRINGS[13] + multiIndexer.getLength() + STRINGS[15] + start);
		}
		if(end < 0 || end > multiIndexer.getLength()) {
			throw new IndexOutOfBoundsException(STRINGS[12] + multiIndexer.getLength() + STRINGS[15] + end);
		}
		if(end < start) {
			throw new IllegalArgumentException(STRINGS[14]);
		}
		
		// find first main sequence position current main index
		final BasicIndexer mainIndexer = multiIndexer.getMainIndexer();
		// A negative result is the complement of the main position that follows a gap column, as
		// handled just below.
		final int firstMainIndex = RegionTools.convertFromAlignmentCoordinates(start, mainIndexer);
		
		final Sequence mainSequence = cluster.getMainSequence();
		
		// get main sequence iterator
		final MovableByteIterator mainIterator = mainSequence.getResidueIterator();
		if(firstMainIndex >= 0) {
			// if true first main index is valid
			mainIterator.moveTo(firstMainIndex);
		} else {
			// a negative index marks a gap position, move to the complemented index
			mainIterator.moveTo(~firstMainIndex);
		}			
		
		// one entry per column of the interval
		byte[] symbolSequence = new byte[end - start];
		byte[] suggestionSequence = new byte[end - start];
		
		// temp list of symbols for one column
		final ByteList symbols = ByteCollections.mutableListOf();
		
		int nbrInsertions = 0;
		
		for(int column = start; column < end; column++) {
			// The main iterator advances only in columns holding a main residue, so it follows the
			// columns in order from start.
			int mainSymbol = mainIndexer.getSequencePosition(column);
			if(mainSymbol >= 0) {
				mainSymbol = mainIterator.next();
			} else {
				// is in an insertion column
				mainSymbol = -1;
			}
			// Index 0 of symbols is always the main symbol, and symbolSequence stores that entry
			// below.
			symbols.add((byte)mainSymbol);
			
			final Iterator<AlignmentColumnEntry> alignmentIterator = multiIndexer.getAlignmentColumn(column);
			
			while(alignmentIterator.hasNext()) {
				final AlignmentColumnEntry column2main = alignmentIterator.next();
				final BasicSequence matchSequence = multiIndexer.getBasicSequence(column2main.getSequenceLocator());
				final int entryCount = column2main.getSequencePositionCount();
				// An entry may carry several sequence positions for one column; each contributes
				// one symbol, or -1 for a gap.
				for(int i = 0; i < entryCount; i++) {
					final int matchPos = column2main.getSequencePosition(i);
					if(matchPos >= 0) {
						symbols.add(matchSequence.getResidueIndexAt(matchPos));
					} else {
						symbols.add((byte)-1);
					}
				}
			}
			// finally get the main annotation symbol for the old symbol column
			symbolSequence[column - start] = symbols.get(0);
			// mode.getConflictResolution receives the main symbol followed by every entry symbol
			// of the column.
			final int suggestion = mode.getConflictResolution(mainSequence.getAlphabet(), symbols);
			suggestionSequence[column - start] = (byte)suggestion;
			// nbrInsertions counts the columns whose suggestion is negative, and it sizes the body
			// array below.
			if(suggestion < 0) {
				// columns resolved to a gap contribute no symbol
				nbrInsertions++;
			}
			symbols.clear();
		}

		
		// map the old main sequence positions to positions in the resolved sequence,
		// a complemented value marks a removed position
		int[] main2indexMapping = new int[mainSequence.getLength()];
		boolean unchanged = true;
		int indexPosition = 0;
		int newIndex = 0;
		// Positions before the range keep their index.
		for(indexPosition = 0; indexPosition < firstMainIndex; indexPosition++) {
			main2indexMapping[indexPosition] = newIndex;
			newIndex++;
		}
		
		// Example: firstMainIndex 2 on a five-residue sequence, with columns (main A, suggestion
		// A), (main gap, suggestion C) and (main G, suggestion gap), gives mapping [0, 1, 2, ~4,
		// 4]. The insertion raises newIndex without a mapping entry. A column that is a gap in
		// both the main sequence and the suggestion changes neither counter.
		for(int column = 0; column < symbolSequence.length; column++) {
			final int typeSignal = symbolSequence[column];
			final int suggestion = suggestionSequence[column];
			if(typeSignal >= 0 && suggestion < 0) {
				// symbol is removed
				main2indexMapping[indexPosition] = ~newIndex;
				unchanged = false;
				indexPosition++;
			} else if(typeSignal < 0 && suggestion >= 0) {
				// symbol is inserted
				unchanged = false;
				newIndex++;
			} else if(typeSignal >= 0) {
				main2indexMapping[indexPosition] = newIndex;
				indexPosition++;
				newIndex++;
			}
		}
		// Positions after the range shift by the net number of inserted minus removed columns.
		for(; indexPosition < main2indexMapping.length; indexPosition++) {
			main2indexMapping[indexPosition] = newIndex;
			newIndex++;
		}

		// The deletions, insertions and overwrite below run in one event block on the main
		// sequence. Each edit is also reported through PermissionToolsBasic.notifyReplaceResidues.
		mainSequence.startEventBlock();
		// remove runs of removed positions, from the end backwards
		int nextIndex = -1;
		// Walking backwards means deleting a run does not move the indices of runs still to
		// delete. With mapping [0, 1, 2, ~4, 4], index 3 opens a run (nextIndex 4), and index 2
		// closes it by deleting [3, 4).
		for(indexPosition = main2indexMapping.length - 1; indexPosition >= 0; indexPosition--) {
			if(nextIndex < 0) {
				if(main2indexMapping[indexPosition] < 0) {
					nextIndex = indexPosition + 1;
				}
			} else if(main2indexMapping[indexPosition] >= 0) {
				mainSequence.replaceSymbols(NO_SYMBOLS, indexPosition + 1, nextIndex);
				PermissionToolsBasic.notifyReplaceResidues(mainSequence, NO_SYMBOLS, indexPosition + 1, nextIndex);
				nextIndex = -1;
			}
		}
		// A run that reaches index 0 is still open after the loop and is deleted here.
		if(nextIndex >= 0) {
			mainSequence.replaceSymbols(NO_SYMBOLS, 0, nextIndex);
			PermissionToolsBasic.notifyReplaceResidues(mainSequence, NO_SYMBOLS, 0, nextIndex);
		}
		
		// insert placeholder symbols where the resolved sequence has new positions
		int inserted = 0;
		int symShift = 0;
		// indexPosition + inserted - symShift is where the old residue now sits: inserted counts
		// placeholders added so far, and symShift counts removed residues passed. In the example,
		// at old index 4 that value is 4 + 0 - 1 = 3 while the mapping wants 4, so one placeholder
		// is inserted at 3.
		for(indexPosition = 0; indexPosition < main2indexMapping.length; indexPosition++) {
			final int current = main2indexMapping[indexPosition];
			if(current > indexPosition + inserted - symShift) {
				// is an insertion
				final int length = main2indexMapping[indexPosition] - indexPosition - inserted + symShift;
				// new byte[] is zero-filled, and inserting means replacing the empty range at that
				// index.
				byte[] placeholder = new byte[length];
				mainSequence.replaceSymbols(placeholder, indexPosition + inserted - symShift, indexPosition + inserted - symShift); 
				PermissionToolsBasic.notifyReplaceResidues(mainSequence, placeholder, indexPosition + inserted - symShift, indexPosition + inserted - symShift);
				inserted += length;
			} else if(current < 0) {
				symShift++;
			}
		}
		
		// The body holds the non-negative suggestions in column order; in the example it is [A,
		// C], which then replaces [2, 4).
		byte[] body = new byte[(end - start) - nbrInsertions];
		int sym = 0;
		for(int column = 0; column < suggestionSequence.length; column++) {
			if(suggestionSequence[column] >= 0) {
				body[sym] = suggestionSequence[column];
				sym++;
			}
		}
		mainSequence.replaceSymbols(body, firstMainIndex, firstMainIndex + body.length);
		PermissionToolsBasic.notifyReplaceResidues(mainSequence, body, firstMainIndex, firstMainIndex + body.length);
		mainSequence.endEventBlock();
		
		// updateMatches re-maps the matches through main2indexMapping and may return a main range
		// to process again. Its end points are converted to alignment columns, and the public
		// method re-checks the stored mode before doing more work.
		if(!unchanged) {
			DoubleInt range = SequenceClusterTools.updateMatches(cluster, main2indexMapping);
			if(range != null) {
				GlobalAlignment global = cluster.getGlobalAlignment();
				updateExistingMainSequence(cluster, global.getAlignmentPositionMain(true, range.n1, true),
						global.getAlignmentPositionMain(true, range.n2, false));
			}
		}
	}
	
	/**
	 * Replaces the whole main sequence with a per-position resolution of what the matches align to
	 * it. A position whose gap count exceeds its symbol count, or that has no counts at all, is
	 * dropped. Otherwise VOTE_UNAMBIGUOUS takes the most frequent symbol. The other modes keep a
	 * symbol only when it is the single unambiguous one seen and no ambiguous symbol was counted;
	 * otherwise they use the most ambiguous symbol or the alphabet consensus.
	 */
	public static void updateMainSequence(SequenceCluster cluster, ConflictResolutionMode mode, ProgressMeasurer measurer) throws InterruptedException {
		// A cluster reporting shouldUndo is rejected before anything is read or changed.
		if(cluster.shouldUndo()) {
			throw new IllegalArgumentException(STRINGS[6]);
		}

		// first determine the size of the alphabet to use for calculations, i.e. whether we are using ambiguous symbols or not
		final Sequence mainSequence = cluster.getMainSequence();
		final Alphabet alphabet = mainSequence.getAlphabet();
		final byte alphabetSize = alphabet.size();
		// Vote and most-ambiguous modes count the unambiguous symbols plus one shared counter for
		// every ambiguous symbol, while IUPAC_CONSENSUS counts each symbol of the full alphabet
		// separately; any other mode is rejected.
		byte numSymbols = (byte)(1 + alphabetSize);
		if (mode == ConflictResolutionMode.IUPAC_CONSENSUS)
			numSymbols = (byte)alphabet.sizeFull();
		else if (mode == ConflictResolutionMode.VOTE_UNAMBIGUOUS)
			;
		else if (mode == ConflictResolutionMode.MOST_AMBIGUOUS_IF_AMBIGUOUS)
			;
		else
			throw new IllegalArgumentException(STRINGS[7]);
		// only count the frequency of consensus if resolved using ambiguous symbols
		final IoArray.Session.Int[] counts = getCounts(cluster, numSymbols);
		
		// the number of main sequence positions
		final int n = mainSequence.getLength();

		// the reconstructed sequence after conflict resolution
		final byte[] replacement = new byte[n];
		// if all else is the same, pick this symbol
		byte fallback = mainSequence.getAlphabet().getMostAmbiguousSymbolIndex();
		for(int conflictPos = 0; conflictPos < n; conflictPos++) {
			int numFrequency = 0;
			for(int i = 0; i < numSymbols; i++)
				numFrequency += counts[i].get(conflictPos);
			// counts[numSymbols] is the gap counter. Example: 2 A and 3 gaps gives 2 < 3, so the
			// position becomes a gap; a tie keeps the residue.
			if(numFrequency < counts[numSymbols].get(conflictPos) || numFrequency == 0) {
				// the position is resolved to a gap
				replacement[conflictPos] = -1;
				continue;
			}
			// do conflict resolution according to conflict mode
			if (mode == ConflictResolutionMode.VOTE_UNAMBIGUOUS) {
				// Starting max at -1 lets the first counter win even with a count of 0. A strictly
				// greater count is needed to take over, so ties keep the lower index. Example: A
				// 2, C 3, ambiguous 5 gives C, because the ambiguous counter cannot take over once
				// max is positive.
				int max = -1;
				for(byte i = 0; i < counts.length - 1; i++) {
					if (counts[i].get(conflictPos) > max) {
						if (max > 0) {
							// once a symbol has been counted, only unambiguous symbols may take over
							if (i < alphabetSize) {
								replacement[conflictPos] = i;
								max = counts[i].get(conflictPos);
							}
						} else {
							replacement[conflictPos] = i;
							max = counts[i].get(conflictPos);
						}
					}
				}
				// An ambiguous counter can win only when every unambiguous count here is zero.
				if (replacement[conflictPos] >= alphabetSize) {
					// an ambiguous winner is replaced by the symbol with most ambiguity in the alphabet
					replacement[conflictPos] = fallback;
				}
			} else {
				// Example: if only C was counted the result is C. C and T, or C and any ambiguous
				// symbol, leave -1 and fall through to the fallback or the consensus.
				replacement[conflictPos] = -1;
				for(int i = 0; i < alphabetSize; i++) {
					if (counts[i].get(conflictPos) > 0) {
						if (replacement[conflictPos] != -1) {
							// more than one unambiguous symbol found
							replacement[conflictPos] = -1;
							break;
						}
						replacement[conflictPos] = (byte) i;
					}				
				}
				for(int i = alphabetSize; i < numSymbols; i++) {
					if (counts[i].get(conflictPos) > 0) {
						// an ambiguous symbol was found
						replacement[conflictPos] = -1;
						break;
					}
				}
				if (replacement[conflictPos] == -1) {
					// we are in a conflict position and have more than one character found
					if (mode == ConflictResolutionMode.MOST_AMBIGUOUS_IF_AMBIGUOUS) {
						// resolve conflict to most ambiguous symbol in case of 
						// mode MOST_AMBIGUOUS_IF_AMBIGUOUS
						replacement[conflictPos] = fallback;
					} else {
						// calculate consensus
						ByteList symList = ByteCollections.mutableListOf();
						// The consensus takes every symbol index with a positive count at this
						// position.
						for(int i = 0; i < numSymbols; i++) {
							if (counts[i].get(conflictPos) > 0) {
								symList.add((byte)i);
							}
						}
						replacement[conflictPos] = alphabet.getConsensus(symList);
					}
				}
			}
		}
		// counts arrays is not needed anymore
		for (int i = 0; i < counts.length; i++)
			counts[i].getIoArray().dispose();
		
		// in order to reconcile the updated sequence and the alignment, we need an array that maps
		// from the indexes of the old main sequence to the corresponding indexes in the new version.
		// The following loop produces this array.
		int[] mapping = new int[n];
		boolean unchanged = true;
		int newLength = 0;
		// Removed positions store -(newLength + 1), the same value as ~newLength. Example:
		// replacement [A, -1, C] gives mapping [0, -2, 1] and a new length of 2.
		for(int i = 0; i < n; i++) {
			if (replacement[i] != -1) {
				mapping[i] = newLength++;
			} else {
				mapping[i] = -(newLength + 1);
				unchanged = false;
			}
		}
		
		// now compress new sequence
		byte[] buf = new byte[newLength];
		int j = 0;
		for(int i = 0; i < n; i++) 
			if (replacement[i] >= 0)
				buf[j++] = replacement[i];

		// The whole old range [0, n) is replaced by the compressed residues, and the edit is
		// reported to PermissionToolsBasic.
		mainSequence.replaceSymbols(buf, 0, n);
		PermissionToolsBasic.notifyReplaceResidues(mainSequence, buf, 0, n);
		
		// if all else is the same, there is no need to update the matches
		if (!unchanged) {
			DoubleInt range = SequenceClusterTools.updateMatches(cluster, mapping);
			
			// now we take the chance to reconcile any future annotations
			if(range != null) {
				GlobalAlignment global = cluster.getGlobalAlignment();
				int rangeBegin = global.getAlignmentPositionMain(true, range.n1, true);
				int rangeEnd = global.getAlignmentPositionMain(true,range.n2, false);
				SequenceClusterConflictTools.updateExistingMainSequence(cluster, rangeBegin, rangeEnd);
			}
		}
	}
	
	/**
	 * Counts, for each main sequence position, how often each resolved symbol is aligned to it.
	 * 
	 * @param cluster
	 * @param numSymbols
	 * @return Returns numSymbols + 1 arrays; array k holds the counts of symbol k (symbols at or above
	 * numSymbols - 1 are counted as numSymbols - 1) and the last array holds the number of gaps
	 * aligned to each position.
	 */
	public static IoArray.Session.Int[] getCounts(SequenceCluster cluster, int numSymbols) {
		final Sequence mainSequence = cluster.getMainSequence();
		final Alphabet alphabet = mainSequence.getAlphabet();
		
		final int n = mainSequence.getLength(); // the number of main sequence positions
		// counts[numSymbols] counts gaps aligned to a main position
		IoArray.Session.Int[] ioArrays = new IoArray.Session.Int[numSymbols+1];
		for (int i = 0; i < ioArrays.length; i++) {
			ioArrays[i] = IoArrayFactory.createIntArray(n).createSession();
		}

		// the aligned entries
		final int numEntries = cluster.getMatchCount();
		
		// count the number of times each conflict position is resolved to each symbol
		for(int entry = 0; entry < numEntries; entry++) {
			ScatteredLocalAlignment match = cluster.getMatch(entry);
			// the entry symbols
			final byte[] symbols = match.getBasicSequence().getSymbols();
			// Synonyms are resolved with the main sequence's alphabet before counting.
			alphabet.resolveSynonyms(symbols);
			
			// increase counter for all positions containing the same resolved symbol
			for(int associatedSeq = 0, m = match.getChildLocalAlignmentCount(); associatedSeq < m; associatedSeq++) {
				final BasicLocalAlignment associated = match.getChildLocalAlignment(associatedSeq);
				final IntegerIterator mainIter = associated.getMainSequencePositionIterator();
				final IntegerIterator entryIter = associated.getMatchSequencePositionIterator();
				
				while(mainIter.hasNext()) {
					final int mainPos = mainIter.next();
					final int entryPos = entryIter.next();
					
					if (mainPos >= 0) {
						if (entryPos >= 0) {
							int entrySymbol = symbols[entryPos]; 
							if (entrySymbol > numSymbols - 1)
								entrySymbol = (byte)(numSymbols - 1); // ambiguous symbols share the last symbol counter
							ioArrays[entrySymbol].add(mainPos, 1);
						} else {
							// gap in the entry
							ioArrays[numSymbols].add(mainPos, 1);
						}
					}
				}
			}
		}
		return ioArrays;
	}

	/**
	 * Runs the merge over the whole alignment with the stored mode.
	 */
	public static void updateExistingConflictAnnotations(final SequenceCluster cluster) {
		updateExistingConflictAnnotations(cluster, 0, cluster.getGlobalAlignment().getLength(false), null);
	}

	/**
	 * Runs the merge over [startPosition, endPosition) with the stored mode.
	 */
	public static void updateExistingConflictAnnotations(final SequenceCluster cluster, int startPosition, int endPosition) {
		updateExistingConflictAnnotations(cluster, startPosition, endPosition, null);
	}
	
	/**
	 * Recomputes conflict positions in [startPosition, endPosition) and merges them with the
	 * existing conflict and resolved features. Nothing happens when the cluster has no valid
	 * stored mode. A null conflictMode falls back to the stored one, and it is applied only to
	 * conflicts without an earlier conflict feature.
	 */
	public static void updateExistingConflictAnnotations(final SequenceCluster cluster, int startPosition, int endPosition, ConflictResolutionMode conflictMode) {
		ConflictResolutionMode currentMode = getConflictResolutionModeAnnotation(cluster);
		if(currentMode == null) {
			return;
		}
		if(conflictMode == null) {
			conflictMode = currentMode;
		}
		List<Integer> conflictPositions = new ArrayList<Integer>(SequenceClusterConflictTools.getConflictPositions(cluster,
				startPosition, endPosition));

		ConflictAnnotationFactory factory = new ConflictAnnotationFactory() {
			public Feature createConflictAnnotation(Integer position, ConflictResolutionMode mode) {
				return getConflictAnnotation(cluster, position, mode);
			}
		};
		// Features are read, and positions compared, through this indexer on the main locator.
		BasicIndexer indexer = new DefaultBasicIndexer(new SequenceClusterIndexer(cluster, true), ClusterSpecialLocator.MAIN, 0);
		updateExistingConflictAnnotations(indexer, startPosition, endPosition, conflictPositions, conflictMode, factory);
	}

	// low level version that does not depend on the cluster
	static void updateExistingConflictAnnotations(BasicIndexer indexer, int startPosition, int endPosition, 
												List<Integer> conflictPositions, ConflictResolutionMode conflictMode, 
												ConflictAnnotationFactory factory) 
	{
		// get the current conflict regions in the main sequence for comparison
		List<Feature> currentConflicts = new ArrayList<Feature>(getConflictAnnotations(indexer, startPosition, endPosition));
		// The feature lists are sorted by conflict position, and conflictPositions is expected in
		// the same order, because the merge below walks all three lists front to back.
		List<Feature> currentResolved = new ArrayList<Feature>(getResolvedAnnotations(indexer, startPosition, endPosition));

		// features to add and features to remove
		List<Feature> newConflicts = new ArrayList<Feature>();
		List<Feature> oldFeatures = new ArrayList<Feature>();
		
		// walk the new conflict positions, the existing conflicts and the existing resolved
		// conflicts in parallel, always handling the frontmost position(s)
		List<Integer> cons = conflictPositions;
		// Each pass peeks at the head of every list with next() followed by previous(), and only
		// the branch taken advances the lists it consumed.
		ListIterator<Integer> itCons = cons.listIterator();
		ListIterator<Feature> itPrevCons = currentConflicts.listIterator();
		ListIterator<Feature> itPrevResol = currentResolved.listIterator();

		Integer currentCon, currentPrevCon, currentPrevResol;
		currentCon = null;
		
		ConflictSequencePositionComparator annotationSeqComparator = new ConflictSequencePositionComparator(indexer);
		
		// Cases by which lists share the frontmost position: new only adds a conflict in
		// conflictMode; old conflict only is replaced by a resolved copy; resolved only is kept.
		// New plus old conflict rebuilds the conflict with fresh text but the old mode. New plus
		// resolved swaps the resolved feature for a conflict in conflictMode. Old conflict plus
		// resolved drops both for a resolved copy. All three rebuild the conflict with the old
		// mode and drop the resolved feature.
		while(itCons.hasNext() || itPrevCons.hasNext() || itPrevResol.hasNext()) {
			
			// is null after the end, otherwise the position in the sequence
			currentCon = null;
			Feature getConflictAnnotationCase = null;
			Feature getResolvedCase = null;
			currentPrevCon = null;
			currentPrevResol = null;
			
			if(itCons.hasNext()) {
				currentCon = itCons.next();
				itCons.previous();
			}
	
			if(itPrevCons.hasNext()) {
				getConflictAnnotationCase = itPrevCons.next();
				itPrevCons.previous();
				currentPrevCon = getConflictPosition(getConflictAnnotationCase);
			}
			if (itPrevResol.hasNext()) {
				getResolvedCase = itPrevResol.next();
				itPrevResol.previous();
				currentPrevResol = getConflictPosition(getResolvedCase);
			}

			// before treats null as never before anything and anything as before null, so an
			// exhausted list ranks after every remaining one.
			if(before(currentCon, currentPrevCon, annotationSeqComparator) && before(currentCon, currentPrevResol, annotationSeqComparator)) {
				// new conflict, new mode
				newConflicts.add(factory.createConflictAnnotation(currentCon, conflictMode));
				itCons.next();
			} else if(before(currentPrevCon, currentCon, annotationSeqComparator) && before(currentPrevCon, currentPrevResol, annotationSeqComparator)) {
				// the old conflict is gone, mark it as resolved
				oldFeatures.add(getConflictAnnotationCase);
				newConflicts.add(getResolvedConflictAnnotation(getConflictAnnotationCase));
				itPrevCons.next();
			} else if(before(currentPrevResol, currentCon, annotationSeqComparator) && before(currentPrevResol, currentPrevCon, annotationSeqComparator)) {
				// keep resolved
				itPrevResol.next();
			} else if(coincide(currentCon, currentPrevCon, annotationSeqComparator) && before(currentCon, currentPrevResol, annotationSeqComparator)) {
				// conflict is still there, keep its mode
				oldFeatures.add(getConflictAnnotationCase);
				newConflicts.add(factory.createConflictAnnotation(currentCon, getConflictResolutionMode(getConflictAnnotationCase)));
				itCons.next();
				itPrevCons.next();
			} else if(coincide(currentCon, currentPrevResol, annotationSeqComparator) && before(currentCon, currentPrevCon, annotationSeqComparator)) {
				// resolved conflict is a conflict again
				newConflicts.add(factory.createConflictAnnotation(currentCon, conflictMode));
				oldFeatures.add(getResolvedCase);
				itCons.next();
				itPrevResol.next();
			} else if(coincide(currentPrevCon, currentPrevResol, annotationSeqComparator) && before(currentPrevCon, currentCon, annotationSeqComparator)) {
				oldFeatures.add(getConflictAnnotationCase);
				oldFeatures.add(getResolvedCase);
				newConflicts.add(getResolvedConflictAnnotation(getConflictAnnotationCase));
				itPrevCons.next();
				itPrevResol.next();
			} else if(coincide(currentCon, currentPrevCon, annotationSeqComparator) && coincide(currentCon, currentPrevResol, annotationSeqComparator)) {
				oldFeatures.add(getConflictAnnotationCase);
				newConflicts.add(factory.createConflictAnnotation(currentCon, getConflictResolutionMode(getConflictAnnotationCase)));
				oldFeatures.add(getResolvedCase);
				itCons.next();
				itPrevCons.next();
				itPrevResol.next();
			}
		}

		// finally the features are added to the sequence
		// first remove old features
		Sequence sequence = indexer.getSequence();
		// Removal comes before addition within one undo and event block labelled by STRINGS[8], so
		// replaced features are swapped in a single undoable step.
		sequence.startUndoAndEventBlock(STRINGS[8]);
		sequence.removeFeatures(oldFeatures);
		sequence.addFeatures(newConflicts);
		sequence.endUndoAndEventBlock();
	}

	/**
	 * Orders two encoded positions with the given comparator. A null first argument is never
	 * before; a null second argument comes after any non-null first.
	 */
	private static boolean before(Integer pos1, Integer pos2, Comparator<Integer> annotationSeqComparator) {
		if(pos1 == null) {
			return false;
		}
		if(pos2 == null) {
			return true;
		}
		return annotationSeqComparator.compare(pos1, pos2) < 0;
	}
	
	/**
	 * True only when both arguments are non-null and the comparator reports them equal.
	 */
	private static boolean coincide(Integer pos1, Integer pos2, Comparator<Integer> annotationSeqComparator) {
		if(pos1 == null) {
			return false;
		}
		if(pos2 != null) {
			return annotationSeqComparator.compare(pos1, pos2) == 0;
		}
		return false;
	}

	/**
	 * Builds the feature region for an encoded position. Residue p becomes the one-residue region
	 * (p, p+1), and gap index ~p becomes the empty region (p, p) in front of residue p. Example:
	 * -4 gives Region(3, 3).
	 */
	public static Region getConflictRegion(int conflictPosition) {
		if (conflictPosition < 0) {
			return new Region(-(conflictPosition + 1), -(conflictPosition + 1));
		} 
		return new Region(conflictPosition, conflictPosition + 1);
	}

	/**
	 * Accepts a non-null region with exactly one interval of length 0 or 1, which are the two
	 * shapes getConflictRegion produces.
	 */
	private static boolean isConflictRegion(Region region) {
		// test null
		if(region == null) {
			return false;
		}
		
		// test not more than one interval
		Iterator<Interval> it = region.getIntervalIterator();
		if(!it.hasNext()) {
			return false;
		}
		Interval interval = it.next();
		if(it.hasNext()) {
			return false;
		}
		// interval length must be 0 or 1 (consider gap position and gap index)
		return interval.getMaxLength() < 2;
	}

	/**
	 * Inverse of getConflictRegion: an empty interval starting at p gives ~p, and a one-residue
	 * interval gives its start. Regions of any other shape raise IllegalArgumentException.
	 */
	public static Integer getConflictPosition(Feature f1) {
		if(isConflictRegion(f1.getRegion())) {
			Interval interval = (Interval)f1.getRegion().getIntervalIterator().next();
			int ret = interval.getMaxLength();
			if(ret == 0) {
				ret = -(interval.getFirstPos().getMin()) - 1;
			}
			else {
				ret = interval.getFirstPos().getMin();
			}
			return ret;
		}
		throw new IllegalArgumentException(STRINGS[0] + f1 + STRINGS[1]);
	}

	/**
	 * Combines getConflictRegion and getConflictText for a position of this cluster.
	 */
	public static Feature getConflictAnnotation(SequenceCluster cluster, Integer position, ConflictResolutionMode mode) {
		Feature annotation = getConflictAnnotation(getConflictRegion(position), getConflictText(cluster, position), mode);
		return annotation;
	}

	/**
	 * The feature is named STRINGS[16] and typed CONFLICT. It always gets the conflict note, and
	 * gets a resolution note only when mode is non-null; that note is how
	 * getConflictResolutionMode later finds the mode.
	 */
	public static Feature getConflictAnnotation(Region region, String text, ConflictResolutionMode mode) {
		Feature annotation = new Feature(STRINGS[16], region, FeatureTypes.CONFLICT);
		addConflictNoteToConflictAnnotation(annotation, text);
		if (mode != null) {
			addConflictResolutionNoteToConflictAnnotation(annotation, mode);
		}
		return annotation;
	}
	
	/**
	 * Takes the object returned by base.createObject() and sets only its type, to
	 * RESOLVED_CONFLICT, and its name.
	 */
	public static Feature getResolvedConflictAnnotation(Feature base) {
		Feature r = base.createObject();
		r.setType(FeatureTypes.RESOLVED_CONFLICT);
		r.setName(STRINGS[5]);
		return r;
	}
	
	/**
	 * Reverses the region of a conflict annotation and recomputes its conflict note.
	 * @param cluster
	 * @param feature
	 */
	public static void reverseComplementConflictAnnotation(SequenceCluster cluster, Feature feature) {
		// both locations and notes must be updated
		Feature rev = feature.getReverse(cluster.getMainSequence().getLength());
		Integer pos = getConflictPosition(rev);
		feature.setRegion(rev.getRegion());
		// Notes are re-added in their old order. Each string note whose unquoted text starts with
		// CONFLICT_NOTE_PREFIX is replaced in place by a note for the reversed position; all other
		// notes are kept as they were.
		Object[] notes = feature.getAnnotation(NOTE_KEY);
		if(notes != null) {
			// remove all notes and add them again, replacing the conflict note
			feature.removeAnnotation(NOTE_KEY);
			for(int i = 0; i < notes.length; i++) {
				if(notes[i] instanceof String) {
					String note = (String)notes[i];
					note=StringTools.removeQuotes(note);
					if(note.startsWith(CONFLICT_NOTE_PREFIX)) {
						addConflictNoteToConflictAnnotation(feature, getConflictText(cluster, pos));
						continue;
					}
				}
				feature.addAnnotation(NOTE_KEY, notes[i]);
			}
		}
	}

	/**
	 * The note is STRINGS[2] followed by the text; reverseComplementConflictAnnotation recognises
	 * such notes by CONFLICT_NOTE_PREFIX.
	 */
	static void addConflictNoteToConflictAnnotation(Feature annotation, String text) {
		annotation.addAnnotation(NOTE_KEY, STRINGS[2] + text + "");
	}

	/**
	 * The note ends with mode.getShortName(), which getConflictResolutionMode matches as a suffix.
	 */
	static void addConflictResolutionNoteToConflictAnnotation(Feature annotation, ConflictResolutionMode mode) {
		annotation.addAnnotation(NOTE_KEY, STRINGS[4] + mode.getShortName() + "");
	}
	
	/**
	 * Stores mode.intValue() on the cluster under CONFLICT_RESOLUTION_MODE_KEY.
	 */
	public static void setConflictResolutionModeAnnotation(SequenceCluster cluster, ConflictResolutionMode mode) {
		cluster.addAnnotation(CONFLICT_RESOLUTION_MODE_KEY, mode.intValue());
	}
	
	/**
	 * Reads the stored value back as an index into ConflictResolutionMode.VALUES. A missing value,
	 * a non-Integer value or an index outside [0, size) yields null.
	 */
	public static ConflictResolutionMode getConflictResolutionModeAnnotation(SequenceCluster cluster) {
		Object mode = cluster.getAnnotation(CONFLICT_RESOLUTION_MODE_KEY);
		if(mode instanceof Integer) {
			int idx = (Integer)mode;
			if(0 <= idx ? idx < ConflictResolutionMode.VALUES.size() : false) {
				return ConflictResolutionMode.VALUES.get(idx);
			}
		}
		return null;
	}
	
	/**
	 * Returns the mode of the first string note that, after quotes are removed, starts with
	 * CONFLICT_RESOLUTION_NOTE_PREFIX and ends with some mode's short name. Modes are tried in
	 * VALUES order, and the result is null if no note matches.
	 */
	public static ConflictResolutionMode getConflictResolutionMode(Feature feature) {
		Object[] notes = (Object[])feature.getAnnotation(NOTE_KEY);
		String note_i;
		if(notes != null) {
			for(int i = 0; i < notes.length; i++) {
				if(notes[i] instanceof String) {
					note_i = (String)notes[i];
					note_i = StringTools.removeQuotes(note_i);
					if(note_i.startsWith(CONFLICT_RESOLUTION_NOTE_PREFIX)) {
						for(ConflictResolutionMode mode : ConflictResolutionMode.VALUES) {
							if(note_i.endsWith(mode.getShortName())) {
								return mode;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * findPos locates mainPosition in the alignment's main position iterator, and getMatchIndex
	 * translates that index. The other three helpers follow the same pattern in the opposite
	 * direction or on LocalAlignment.
	 */
	public static int getMatchPosition(BasicLocalAlignment alignment, int mainPosition) {
		return alignment.getMatchIndex(SequenceClusterTools.findPos(alignment.getMainSequencePositionIterator(), mainPosition));
	}

	public static int getMainPosition(BasicLocalAlignment alignment, int matchPosition) {
		return alignment.getMainIndex(SequenceClusterTools.findPos(alignment.getMatchSequencePositionIterator(), matchPosition));
	}

	public static int getMatchIndex(LocalAlignment alignment, int mainPosition) {
		return alignment.getMatchIndex(SequenceClusterTools.findPos(alignment.getMainSequencePositionIterator(), mainPosition));
	}

	public static int getMainIndex(LocalAlignment alignment, int matchPosition) {
		return alignment.getMainIndex(SequenceClusterTools.findPos(alignment.getMatchSequencePositionIterator(), matchPosition));
	}

	/**
	 * Builds the note text for a position: a gap index describes what the matches insert there,
	 * and a plain position tallies the match residues aligned to that residue.
	 */
	public static String getConflictText(SequenceCluster cluster, int conflictPosition) {
		DefaultBasicIndexer indexer = new DefaultBasicIndexer(new SequenceClusterIndexer(cluster, false),
				ClusterSpecialLocator.MAIN, 0);
		if(conflictPosition < 0) {
			// complemented value marks a gap position
			return getDeleteConflictText(cluster, ~conflictPosition, indexer);
		}
		return getReplaceConflictText(cluster, conflictPosition, indexer);
	}

	/**
	 * Tallies the insertions that covering matches carry in the main gap in front of gapPosition.
	 * Each child spanning gapPosition is entered just after its pair for main position gapPosition
	 * - 1. Match symbols are then collected while the main side stays a gap. The text lists each
	 * distinct insertion in sorted string order with its count, separated by STRINGS[11].
	 */
	private static String getDeleteConflictText(SequenceCluster cluster, int gapPosition, BasicIndexer indexer) {
		final Alphabet alphabet = cluster.getMainSequence().getAlphabet();
		final Map<String, Integer> insertionCounts = new HashMap<String, Integer>();
		int first = RegionTools.convertFirstPosition(gapPosition, indexer);
		int last = RegionTools.convertLastPosition(gapPosition, indexer);
		// The conversions may return the ends in reverse order, so they are swapped to make first
		// <= last.
		if(last < first) {
			int tmp = first;
			first = last;
			last = tmp;
		}
		final GlobalAlignment globalAlignment = cluster.getGlobalAlignment();
		final DoubleInt matches = globalAlignment.getIntersectingMatches(false, first, last);
		final StringBuilder builder = new StringBuilder();
		for(int match = matches.n1; match <= matches.n2; match++) {
			if(globalAlignment.findIntersectingChild(false, match, first, last, 0) < 0)
				continue;
			final ScatteredLocalAlignment localAlignment = cluster.getMatch(match);
			final BasicSequence matchSequence = localAlignment.getBasicSequence();
			for(int c = 0, m = localAlignment.getChildLocalAlignmentCount(); c < m; c++) {
				final BasicLocalAlignment child = localAlignment.getChildLocalAlignment(c);
				final int mainStart = child.getMainStartPosition();
				final int mainEnd = child.getMainEndPosition();
				// Only children whose main range [mainStart, mainEnd) contains gapPosition can
				// hold this gap.
				if(gapPosition < mainStart || mainEnd <= gapPosition)
					continue;
				final int index = SequenceClusterTools.findPos(child.getMainSequencePositionIterator(), gapPosition - 1);
				if(index < 0)
					continue;
				final MovableIntegerIterator mainIterator = child.getMainSequencePositionIterator();
				final MovableIntegerIterator matchIterator = child.getMatchSequencePositionIterator();
				// After next() consumes the pair at index, the match iterator is placed at index +
				// 1, so both iterators point at the same following pair.
				mainIterator.moveTo(index);
				if(!mainIterator.hasNext())
					continue;
				mainIterator.next();
				matchIterator.moveTo(index + 1);
				final byte[] symbols = matchSequence.getSymbols();
				builder.setLength(0);
				// collect the symbols this match has in the gap of the main sequence
				while(mainIterator.hasNext()) {
					final int mainPos = mainIterator.next();
					final int matchPos = matchIterator.next();
					// The insertion ends at the next main residue or at a match gap.
					if(mainPos >= 0 || matchPos < 0)
						break;
					builder.append(alphabet.getSymbol(symbols[matchPos]).getCharName());
				}
				if(builder.length() == 0)
					builder.append("");
				final String insertion = builder.toString();
				// Equal insertion strings from different children share one counter.
				Integer count = insertionCounts.get(insertion);
				if(count == null)
					count = 1;
				else
					count = count + 1;
				insertionCounts.put(insertion, count);
			}
		}
		final List<String> insertions = new ArrayList<String>(insertionCounts.keySet());
		Collections.sort(insertions);
		builder.setLength(0);
		for(Iterator<String> it = insertions.iterator(); it.hasNext();) {
			final String insertion = it.next();
			builder.append(insertion + STRINGS[9] + insertionCounts.get(insertion) + "");
			if(it.hasNext())
				builder.append(STRINGS[11]);
		}
		return builder.toString();
	}

	/**
	 * Tallies what each covering child aligns to residue position. A match gap increments
	 * gapCount; otherwise the match symbol's counter is incremented, indexed over the full
	 * alphabet and without synonym resolution. The text starts with the gap tally when it is
	 * positive, then lists each counted symbol in index order.
	 */
	private static String getReplaceConflictText(SequenceCluster cluster, int position, BasicIndexer indexer) {
		final Alphabet alphabet = cluster.getMainSequence().getAlphabet();
		final int[] symbolCounts = new int[alphabet.sizeFull()];
		int gapCount = 0;
		final int first = RegionTools.convertFirstPosition(position, indexer);
		final int last = RegionTools.convertLastPosition(position, indexer);
		final int min = Math.min(first, last);
		final int max = Math.max(first, last);
		final GlobalAlignment globalAlignment = cluster.getGlobalAlignment();
		// The alignment interval is widened to max + 1 so the residue's own column is included.
		final DoubleInt matches = globalAlignment.getIntersectingMatches(false, min, max + 1);
		for(int match = matches.n1; match <= matches.n2; match++) {
			if(globalAlignment.findIntersectingChild(false, match, min, max + 1, 0) < 0)
				continue;
			final ScatteredLocalAlignment localAlignment = cluster.getMatch(match);
			final byte[] symbols = localAlignment.getBasicSequence().getSymbols();
			for(int c = 0, m = localAlignment.getChildLocalAlignmentCount(); c < m; c++) {
				final BasicLocalAlignment child = localAlignment.getChildLocalAlignment(c);
				final int mainStart = child.getMainStartPosition();
				final int mainEnd = child.getMainEndPosition();
				if(position < mainStart || mainEnd <= position)
					continue;
				final int matchPosition = getMatchPosition(child, position);
				if(matchPosition < 0)
					gapCount++;
				else
					symbolCounts[symbols[matchPosition]]++;
			}
		}
		final StringBuilder builder = new StringBuilder();
		if(gapCount > 0)
			builder.append(STRINGS[10] + gapCount + "");
		for(int symbol = 0; symbol < symbolCounts.length; symbol++) {
			if(symbolCounts[symbol] > 0) {
				if(builder.length() > 0)
					builder.append(STRINGS[11]);
				builder.append(alphabet.getSymbol((byte)symbol).getCharName() + STRINGS[9] + symbolCounts[symbol] + "");
			}
		}
		return builder.toString();
	}

	/**
	 * Lets the low-level merge create conflict annotations without holding a cluster.
	 */
	interface ConflictAnnotationFactory {
		public Feature createConflictAnnotation(Integer newPos, ConflictResolutionMode mode);
	}
	
	/**
	 * Compares encoded positions by the residue they refer to. A gap index ~p and position p
	 * coincide, unless the column before p's first column is a gap in the main sequence; in that
	 * case the gap index sorts first.
	 */
	private static final class ConflictSequencePositionComparator implements Comparator<Integer> {
		private final BasicIndexer indexer;

		public ConflictSequencePositionComparator(BasicIndexer indexer) {
			this.indexer = indexer;
		}

		public int compare(Integer o1, Integer o2) {

			boolean gap1 = o1 < 0;
			boolean gap2 = o2 < 0;
			final int val1, val2;
			if(o1 < 0)
				val1 = -o1-1; // is gap index, convert to same number as position
			else
				val1 = o1;
			if(o2 < 0)
				val2 = -o2-1; // is gap index, convert to same number as position
			else
				val2 = o2;
			// first check if in same column
			if(val1 == val2) {
				if(gap1 == gap2)
					return 0;
				// a gap index sorts before the position only if the preceding column is a gap
				int firstPos = RegionTools.convertFirstPosition(gap1 ? val2 : val1, indexer);
				// need to get the sequence position one before
				int previousNonGap = indexer.getSequencePosition(firstPos - 1);
				if(previousNonGap < 0)
					return gap1 ? -1 : 1;
				return 0;
			}

			// Different residues compare by value, so ~3 and 5 compare as 3 against 5.
			return val1 - val2;
		}
	}
}
