/*
 * Maps a variant onto annotated coding features and describes its effect at two levels: DNA
 * changes located in exon/intron coordinates, and amino-acid changes located by codon index. A
 * variant is a half-open range [first, end) on the reference plus one or more replacement byte
 * arrays. Each public entry point walks the same path: it loops over the replacement arrays, then
 * over the features, and appends results to one shared list. If every result appended in that
 * batch is a no-change, the batch is removed again. Codon lookup walks the intervals of a coding
 * region and splits a codon across an intron when needed. mapRegion flattens a region into
 * positions, so variant bases can be spliced into reference bases.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.base.math.misc.CircularRange;
import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.translation.Translator;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.primitive.bytes.ByteCollections;
import com.zalvevio.api.base.util.primitive.bytes.ByteList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceImplTool;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PolymorphismTools {
  /**
   * Shared alphabets: DNA is used to resolve synonyms in and reverse-complement variant and
   * reference bases; PROTEIN supplies a placeholder amino acid when an insertion has no following
   * codon.
   */
  private static final Alphabet DNA = AlphabetTools.getDnaAlphabet();
  private static final Alphabet PROTEIN = AlphabetTools.getProteinAlphabet();
  /**
   * Labels a feature with its gene: the first annotation under ANNOTATION_KEY with quotes
   * stripped, or the feature's own name when that is null. The label groups isoforms in
   * getMaximalCodingFeatures and names the gene in each DnaChange.
   */
  private static final Mapper<Feature, String> GENE_MAPPER =
      new Mapper<Feature, String>() {
        private static final String ANNOTATION_KEY = "";

        public String getMappingOf(final Feature feature) {
          final String geneName =
              StringTools.removeQuotes((String) feature.getFirstAnnotation(ANNOTATION_KEY));
          return geneName == null ? feature.getName() : geneName;
        }
      };
  public static final Set<String> GENE_TYPES = Collections.unmodifiableSet(CreateSet.of(FeatureTypes.GENE));
  /**
   * Feature types queried as coding features by the Sequence-based entry points and by
   * codonOverlap.
   */
  public static final Set<String> CODING_TYPES =
      Collections.unmodifiableSet(CreateSet.of(FeatureTypes.CDS, FeatureTypes.ORF));

  /**
   * Holds only static helpers, so no instances are made.
   */
  private PolymorphismTools() {
  }

  /**
   * Takes the coding features that the sequence reports in [first, end) and keeps only the largest
   * one per gene before computing DNA changes.
   */
  public static List<DnaChange> getDnaChanges(
      final Sequence sequence,
      final int first,
      final int end,
      final byte[][] variants) {
    final List<DnaChange> changes = new ArrayList<DnaChange>();
    collectDnaChanges(sequence, first, end, variants, changes);
    return changes;
  }

  /**
   * Like the Sequence overload, but draws features from the given iterable, again keeping only the
   * largest feature per gene label.
   */
  public static List<DnaChange> getDnaChanges(
      final SymbolSource source,
      final int first,
      final int end,
      final Iterable<Feature> features,
      final byte[][] variants) {
    final List<DnaChange> changes = new ArrayList<DnaChange>();
    collectDnaChanges(
        source,
        first,
        end,
        getMaximalCodingFeatures(features.iterator()),
        variants,
        changes);
    return changes;
  }

  private static void collectDnaChanges(
      final Sequence sequence,
      final int firstPos,
      final int lastPos,
      final byte[][] variants,
      final List<DnaChange> changes) {
    // Unlike the amino-acid path, the DNA path reduces coding features to one per gene, so each
    // gene yields at most one change per variant.
    final List<Feature> codingFeatures = getMaximalCodingFeatures(
        sequence.getFeatureIterator(CODING_TYPES, firstPos, lastPos));
    collectDnaChanges(sequence, firstPos, lastPos, codingFeatures, variants, changes);
  }

  /**
   * Groups features by GENE_MAPPER and keeps, from each group, the maximum under
   * FeatureTools.SIZE_COMPARATOR. An empty iterator gives an empty list, and the result order
   * follows the map's value order.
   */
  private static List<Feature> getMaximalCodingFeatures(
      final Iterator<Feature> iterator) {
    final Map<String, List<Feature>> featureMap =
        CollectionTools.groupIntoListsBy(
            IteratorTools.getList(iterator),
            GENE_MAPPER);
    final List<Feature> maximalIsoform = new ArrayList<Feature>();
    for (final List<Feature> features : featureMap.values()) {
      maximalIsoform.add(Collections.max(features, FeatureTools.SIZE_COMPARATOR));
    }
    return maximalIsoform;
  }

  private static void collectDnaChanges(
      final SymbolSource source,
      final int firstPos,
      final int lastPos,
      final Iterable<Feature> features,
      final byte[][] variants,
      final List<DnaChange> changes) {
    // Records where this call's results begin, so a caller-supplied list that already holds
    // entries is left untouched by the discard step below.
    final int previousSize = changes.size();
    for (final byte[] variant : variants) {
      collectDnaChanges(source, firstPos, lastPos, features, variant, changes);
    }
    // subList is a live view, so clearing it removes exactly the entries appended by this call
    // from the backing list. With no variants the view is empty and the clear does nothing.
    final List<DnaChange> variantDnaChanges = changes.subList(previousSize, changes.size());
    //discards the added changes if none of them is an actual change
    int noChangeCount = 0;
    for (final DnaChange variantDnaChange : variantDnaChanges) {
      if (variantDnaChange.isNoChange()) {
        noChangeCount++;
      }
    }
    if (noChangeCount == variantDnaChanges.size()) {
      variantDnaChanges.clear();
    }
  }

  /**
   * Handles one replacement array against every feature. Each feature whose bounding interval
   * overlaps [firstPos, lastPos) yields one change: an insertion for a zero-width range, a
   * deletion for an empty variant, and an indel otherwise.
   */
  private static void collectDnaChanges(
      final SymbolSource source,
      final int firstPos,
      final int lastPos,
      final Iterable<Feature> features,
      final byte[] variant1,
      final List<DnaChange> changes) {
    // Counts entries equal to (byte) 255, which getTrimmedVariant treats as padding and drops.
    final int variantSize = ArrayTools.countOccurrences(variant1, (byte) 255);
    final byte[] variant = getTrimmedVariant(variant1, variantSize);

    for (final Feature feature : features) {
      final Region region = feature.getRegion();
      // Uses the bounding interval, so a variant lying wholly in an intron of the feature still
      // overlaps and is reported in intron-relative coordinates.
      final Region overlap =
          new Region(firstPos, lastPos).getIntersection(
              new Region(region.getBoundingInterval()));
      if (overlap == null) {
        continue;
      }
      // Works on a per-feature copy because reverseComplement changes arrays in place; without the
      // copy, a minus-strand feature would corrupt the variant seen by the next feature.
      final byte[] overlapVariant = variant.clone();

      final int exonFirstPos = overlap.getFirstPos().getMin();
      final int exonLastPos = overlap.getLastPos().getMax();

      final String gene = GENE_MAPPER.getMappingOf(feature);
      final boolean onMinusStrand = region.getStrand() == Region.Strand.MINUS;
      if (firstPos == lastPos) {
        //zero-width variant: insertion between two positions
        final DoubleInt currentExonIntronPosition;
        final DoubleInt previousExonIntronPosition;
        // On the minus strand the reading direction is reversed, so the base at the insertion
        // point comes first and the base before it second, and the inserted bases are
        // reverse-complemented to read in gene direction.
        if (onMinusStrand) {
          previousExonIntronPosition =
              getExonIntronPosition(exonFirstPos, region);
          currentExonIntronPosition =
              getExonIntronPosition(exonFirstPos - 1, region);
          AlphabetTools.reverseComplement(overlapVariant, DNA);
        } else {
          // On the plus strand the insertion falls between the base before the point (exonFirstPos
          // - 1) and the base at it.
          previousExonIntronPosition =
              getExonIntronPosition(exonFirstPos - 1, region);
          currentExonIntronPosition =
              getExonIntronPosition(exonFirstPos, region);
        }
        changes.add(
            DnaChange.createIntronInsertion(
                gene,
                previousExonIntronPosition.n1,
                previousExonIntronPosition.n2,
                currentExonIntronPosition.n1,
                currentExonIntronPosition.n2,
                overlapVariant));
        continue;
      }
      // Reference bases of the overlap are synonym-resolved so they share the representation of
      // the trimmed variant.
      final byte[] referenceSymbols =
          BasicSequenceImplTool.getSymbols(source, overlap);
      DNA.resolveSynonyms(referenceSymbols);
      //flip region if minus stranded
      final DoubleInt currentExonIntronPosition;
      final DoubleInt previousExonIntronPosition;
      // In gene direction a minus-strand change starts at its highest genomic base (exonLastPos -
      // 1) and ends at its lowest, so the two endpoints swap.
      if (onMinusStrand) {
        previousExonIntronPosition = getExonIntronPosition(exonLastPos - 1, region);
        currentExonIntronPosition = getExonIntronPosition(exonFirstPos, region);
        AlphabetTools.reverseComplement(referenceSymbols, DNA);
      } else {
        previousExonIntronPosition = getExonIntronPosition(exonFirstPos, region);
        currentExonIntronPosition = getExonIntronPosition(exonLastPos - 1, region);
      }

      //empty variant: deletion of the overlapping reference
      if (overlapVariant.length == 0) {
        changes.add(
            DnaChange.createIntronDeletion(
                gene,
                previousExonIntronPosition.n1,
                previousExonIntronPosition.n2,
                currentExonIntronPosition.n1,
                currentExonIntronPosition.n2,
                referenceSymbols));
        continue;
      }
      // mapping lists each genomic position of the overlap, which lets the variant bases be
      // aligned by their offset from firstPos.
      final int[] mapping = mapRegion(overlap);
      //variant bases at the overlapping positions; any surplus bases follow the last position
      final ByteList codingSequenceVariant = ByteCollections.mutableListOf();
      // Example: firstPos 10, lastPos 13, variant ACGTT, overlap 10..13. The loop adds A, C, G,
      // and at position 12 (12 + 1 == 13) appends the surplus T, T, giving ACGTT. If the feature
      // starts at 11, only C, G, T, T remain. A shorter variant such as A keeps only A, because
      // positions past its length add nothing.
      for (int i = 0; i < mapping.length; ++i) {
        final int mappedPos = mapping[i];
        if (mappedPos < lastPos && (mappedPos - firstPos) < overlapVariant.length) {
          codingSequenceVariant.add(overlapVariant[mappedPos - firstPos]);
          if (mappedPos + 1 == lastPos) {
            for (int j = lastPos - firstPos; j < overlapVariant.length; ++j) {
              codingSequenceVariant.add(overlapVariant[j]);
            }
          }
        }
      }
      byte[] indelVariant = (byte[]) codingSequenceVariant.toArray();
      // The spliced bases are in genomic order, so they are flipped for a minus-strand gene to
      // match the reverse-complemented reference.
      if (onMinusStrand) {
        AlphabetTools.reverseComplement(indelVariant, DNA);
      }
      changes.add(
          DnaChange.createIntronIndel(
              gene,
              previousExonIntronPosition.n1,
              previousExonIntronPosition.n2,
              currentExonIntronPosition.n1,
              currentExonIntronPosition.n2,
              referenceSymbols,
              indelVariant));
    }
  }

  /**
   * Returns null when variantPos lies outside the region's bounding interval. Otherwise it builds
   * one (coding offset, intron distance) pair per interval in reading order, where each interval's
   * offset is the summed length of the intervals before it in that order. It returns the pair with
   * the smallest absolute distance, which is 0 when the position is inside an exon. On a tie,
   * Collections.min keeps the first pair, which is the earlier interval in reading order.
   */
  static DoubleInt getExonIntronPosition(
      final int variantPos,
      final Region region) {
    if (!region.getBoundingInterval().isInInterval(variantPos, false)) {
      return null;
    }
    final List<DoubleInt> pairs = new ArrayList<DoubleInt>();
    int offset = 0;
    if (region.getStrand() == Region.Strand.MINUS) {
      for (int i = region.numIntervals() - 1; i >= 0; --i) {
        final Interval interval = region.getIntervalAt(i);
        pairs.add(getExonIntronPosition(variantPos, interval, offset));
        offset += interval.getMaxLength();
      }

    } else {
      for (final Interval interval : region) {
        pairs.add(getExonIntronPosition(variantPos, interval, offset));
        offset += interval.getMaxLength();
      }
    }
    return Collections.min(
        pairs,
        new Comparator<DoubleInt>() {
          @Override
          public int compare(final DoubleInt o1, final DoubleInt o2) {
            return Math.abs(o1.n2) - Math.abs(o2.n2);
          }
        });
  }

  /**
   * Positions are counted within the interval and shifted by offset. n2 is 0 inside the interval,
   * negative upstream and positive downstream in reading direction. Plus example with [100,110),
   * offset 0: 95 gives (0,-5), 104 gives (4,0), 112 gives (9,3). Minus example on the same
   * interval: 95 gives (9,5), 104 gives (5,0), 112 gives (0,-3).
   */
  static DoubleInt getExonIntronPosition(
      final int variantPos,
      final Interval interval,
      final int offset) {
    if (interval.getStrand() == Region.Strand.MINUS) {
      final int from = interval.getFirstPos().getMin();
      // getMax of the last position is exclusive, so to is the last base inside the interval.
      final int to = interval.getLastPos().getMax() - 1;
      if (variantPos < from) {
        return new DoubleInt(to - from + offset, from - variantPos);
      } else if (to < variantPos) {
        return new DoubleInt(offset, to - variantPos);
      } else {
        return new DoubleInt(to - variantPos + offset, 0);
      }
    }
    final int from = interval.getFirstPos().getMin();
    final int to = interval.getLastPos().getMax() - 1;
    if (variantPos < from) {
      return new DoubleInt(offset, variantPos - from);
    } else if (to < variantPos) {
      return new DoubleInt(to - from + offset, variantPos - to);
    } else {
      return new DoubleInt(variantPos - from + offset, 0);
    }
  }

  /**
   * Unlike getDnaChanges, every coding feature in range is used, so overlapping isoforms each
   * contribute their own amino-acid change.
   */
  public static List<AminoAcidChange> getAminoChanges(
      final Sequence sequence,
      final int firstPos,
      final int lastPos,
      final byte[][] variants,
      final Translator translator) {
    final List<AminoAcidChange> changes = new ArrayList<AminoAcidChange>();
    collectAminoChanges(sequence, firstPos, lastPos, variants, translator, changes);
    return changes;
  }

  /**
   * Uses the given features as they are, with no per-gene reduction.
   */
  public static List<AminoAcidChange> getAminoChanges(
      final SymbolSource source,
      final int firstPos,
      final int lastPos,
      final Iterable<Feature> features,
      final byte[][] variants,
      final Translator translator) {
    final List<AminoAcidChange> changes = new ArrayList<AminoAcidChange>();
    collectAminoChanges(source, firstPos, lastPos, features, variants, translator, changes);
    return changes;
  }

  private static void collectAminoChanges(
      final Sequence sequence,
      final int firstPos,
      final int lastPos,
      final byte[][] variants,
      final Translator translator,
      final List<AminoAcidChange> changes) {
    collectAminoChanges(
        sequence,
        firstPos,
        lastPos,
        new Iterable<Feature>() {
          @Override
          public Iterator<Feature> iterator() {
            return sequence.getFeatureIterator(CODING_TYPES, firstPos, lastPos);
          }
        },
        variants,
        translator,
        changes);
  }

  /**
   * Appends one batch of amino-acid changes for all variants. Only the entries appended by this
   * call are examined by the discard step and possibly removed.
   */
  public static void collectAminoChanges(
      final SymbolSource source,
      final int firstPos,
      final int lastPos,
      final Iterable<Feature> features,
      final byte[][] variants,
      final Translator translator,
      final List<AminoAcidChange> changes) {
    final int previousSize = changes.size();
    for (final byte[] variant : variants) {
      PolymorphismTools.collectAminoChanges(
          source,
          firstPos,
          lastPos,
          features,
          variant,
          translator,
          changes);
    }
    //discards the added changes if all of them are NO_CHANGE
    final List<AminoAcidChange> variantAminoChanges = changes.subList(previousSize, changes.size());
    // Collections.frequency compares entries with equals, so only entries equal to NO_CHANGE count
    // toward the discard.
    if (Collections.frequency(variantAminoChanges, AminoAcidChange.NO_CHANGE)
        == variantAminoChanges.size()) {
      variantAminoChanges.clear();
    }
  }

  /**
   * Handles one replacement array against each coding feature that intersects the variant range.
   * It tries, in order: the no-change case, then a zero-width insertion (frame shift, within a
   * codon, or between codons), then a deletion (frame shift, codon-aligned, or straddling codons),
   * and finally a general replacement extended to whole codons.
   */
  private static void collectAminoChanges(
      final SymbolSource source,
      final int variantFirstPos,
      final int variantLastPos,
      final Iterable<Feature> features,
      final byte[] variant1,
      final Translator translator,
      final List<AminoAcidChange> changes) {
    final int variantSize = ArrayTools.countOccurrences(variant1, (byte) 255);
    final byte[] variant = getTrimmedVariant(variant1, variantSize);
    final Alphabet alphabet = source.getAlphabet();

    for (final Feature codingFeature : features) {
      final Region codingRegion = codingFeature.getRegion();
      final boolean intersects =
          codingRegion.isIntersecting(variantFirstPos, variantLastPos);
      if (!intersects) {
        continue;
      }
      //handles the case of equal variant and source residues.
      final boolean noChange =
          Arrays.equals(PolymorphismTools.getResidues(source, variantFirstPos, variantLastPos),
              variant);
      if (noChange) {
        changes.add(AminoAcidChange.NO_CHANGE);
        continue;
      }
      final boolean onMinusStrand = codingRegion.getStrand() == Region.Strand.MINUS;
      if (variantFirstPos == variantLastPos) { //zero-width variant: insertion
        // On the minus strand the base before the insertion point is the one whose codon frames
        // the insertion, so the lookup shifts down by one.
        final int insertionAt = onMinusStrand
            ? variantFirstPos - 1
            : variantFirstPos;
        final Pair<Region, Integer> insertionOffset =
            PolymorphismTools.getCodonAndAminoOffset(codingRegion, insertionAt);
        // null means the base is outside the coding region or its codon cannot be completed, so
        // this feature is skipped.
        if (insertionOffset == null) {
          continue;
        }
        //an insertion whose length is not a multiple of three shifts the frame
        if (isFrameShift(codingRegion, variantFirstPos, variant.length)) {
          final byte refAmino =
              getAminoAcid(source, insertionOffset.left(), translator);
          changes.add(AminoAcidChange.createFrameShift(insertionOffset.right(), refAmino));
          continue;
        }
        //codon preceding the insertion point in reading direction
        final Pair<Region, Integer> leftBoundedCodon =
            PolymorphismTools.getCodonAndAminoOffset(
                codingRegion,
                onMinusStrand ? variantFirstPos : variantFirstPos - 1);
        final int aminoAcidPos = leftBoundedCodon.right();
        final Region leftCodon = leftBoundedCodon.left();
        // The insertion lies between codons when the point equals the codon's exclusive end on
        // plus, or its lowest base on minus; otherwise it splits the codon.
        if (!(onMinusStrand
            ? variantFirstPos == leftCodon.getFirstPos().getMin()
            : variantFirstPos == leftCodon.getLastPos().getMax())) {
          //insertion inside a codon
          final int[] codonMapping = mapRegion(leftCodon);
          // variantPosition is the codon index where the insertion begins: 1 or 2 when the
          // insertion splits a codon.
          final int variantPosition = ArrayTools.indexOf(codonMapping, variantFirstPos);
          final byte refAmino = getAminoAcid(source, leftCodon, translator);
          byte[] expandedVariant = new byte[variant.length + 3];
          //expanding variant with the reference bases of the codon
          expandedVariant[0] = source.getSymbolIterator(
              codonMapping[0],
              codonMapping[0] + 1).next();
          System.arraycopy(variant, 0, expandedVariant, variantPosition, variant.length);
          // Plus example, codon 30–32 and GG inserted: at 31 (index 1) the result is ref30 G G
          // ref31 ref32; at 32 (index 2) it is ref30 ref31 G G ref32. The frame-shift check above
          // ensures the total length is a multiple of three.
          expandedVariant[variantPosition != 1 ? 1 : expandedVariant.length - 2] =
              source.getSymbolIterator(
                  codonMapping[1],
                  codonMapping[1] + 1).next();
          expandedVariant[expandedVariant.length - 1] = source.getSymbolIterator(
              codonMapping[2],
              codonMapping[2] + 1).next();
          final byte[] variantAminos =
              getAminoAcids(expandedVariant, alphabet, onMinusStrand, translator);
          changes.add(
              AminoAcidChange.createIndel(
                  aminoAcidPos,
                  new byte[]{
                      refAmino
                  },
                  variantAminos));
        } else {
          //insertion between two codons
          final Region rightBoundedCodon =
              PolymorphismTools.getNextCodon(
                  codingRegion,
                  leftCodon);
          final byte refLeftAminoAcid = getAminoAcid(source, leftCodon, translator);
          // At the end of the coding region there is no next codon, so the most ambiguous protein
          // symbol stands in for the right-hand amino acid.
          final byte refRightAminoAcid = rightBoundedCodon == null
              ? PROTEIN.getMostAmbiguousSymbolIndex()
              : getAminoAcid(source, rightBoundedCodon, translator);
          final byte[] variantAminos =
              getAminoAcids(variant, alphabet, onMinusStrand, translator);

          changes.add(
              AminoAcidChange.createInsertion(
                  aminoAcidPos,
                  refLeftAminoAcid,
                  refRightAminoAcid,
                  variantAminos));
        }
        continue;
      }
      // From here the variant range has width, so the change applies only to the part inside the
      // coding region.
      final Region intersection =
          new Region(variantFirstPos, variantLastPos).getIntersection(codingRegion);
      final int intersectionFirstPos = intersection.getFirstPos().getMin();
      final int intersectionLastPos = intersection.getLastPos().getMax();
      //first position of the intersection in reading direction
      final int positionToFlip = onMinusStrand
          ? intersectionLastPos - 1
          : intersectionFirstPos;
      final Pair<Region, Integer> positionOffset =
          PolymorphismTools.getCodonAndAminoOffset(codingRegion, positionToFlip);
      // A null lookup means the first intersected base has no complete codon, so this feature is
      // skipped.
      if (positionOffset == null) {
        continue;
      }
      final Region firstIntersectionCodon = positionOffset.left();
      final int aminoPosition = positionOffset.right();
      //empty variant: deletion of the intersection
      if (variant.length == 0) {
        // A deletion whose size is not a multiple of three is reported as a frame shift at the
        // first affected codon.
        if (isFrameShift(codingRegion, intersectionFirstPos, intersection.getSize())) {
          final byte refAmino = getAminoAcid(source, firstIntersectionCodon, translator);
          changes.add(AminoAcidChange.createFrameShift(aminoPosition, refAmino));
          continue;
        }
        //finds whether the intersection is an integer number of codons long
        final Region codonAlignedExtension =
            getCodonAlignedExtension(codingRegion, intersection);
        // Equal sizes mean the deletion already covers whole codons, so it removes exactly those
        // amino acids.
        if (codonAlignedExtension.getSize() == intersection.getSize()) {
          final byte[] codonAlignedExtensionResidues =
              BasicSequenceImplTool.getSymbols(source, intersection);
          final byte[] refAminoAcids =
              getAminoAcids(codonAlignedExtensionResidues, alphabet, onMinusStrand, translator);
          changes.add(
              AminoAcidChange.createDeletion(
                  aminoPosition,
                  refAminoAcids));
          continue;
        }
        final int[] mapping = mapRegion(codonAlignedExtension);
        final byte[] forwardSense =
            getAminoAcids(
                BasicSequenceImplTool.getSymbols(source, codonAlignedExtension.getRegionOnStrand(Region.Strand.PLUS)),
                alphabet,
                onMinusStrand,
                translator);
        // A single reference amino acid over the extension is reported as a plain deletion.
        if (forwardSense.length == 1) {
          changes.add(
              AminoAcidChange.createDeletion(
                  aminoPosition,
                  forwardSense));
          continue;
        }
        //remaining codon built from the bases around the deletion
        final byte[] variantSequence = new byte[3];
        variantSequence[0] =
            source.getSymbolIterator(
                mapping[0],
                mapping[0] + 1).next();
        // Plus example with codons 30–32 and 33–35. Deleting 31–33 makes mapping[1] equal the
        // first deleted base, so the middle is 34 and the kept bases are 30, 34, 35. Deleting
        // 32–34 keeps 30, 31, 35.
        final int middlePos = intersection.getFirstPos().getMin() == mapping[1]
            ? mapping[mapping.length - 2]
            : mapping[1];
        variantSequence[1] = source.getSymbolIterator(
            middlePos,
            middlePos + 1).next();
        variantSequence[2] = source.getSymbolIterator(
            mapping[mapping.length - 1],
            mapping[mapping.length - 1] + 1).next();

        final byte[] variantAminos = getAminoAcids(variantSequence, alphabet, onMinusStrand, translator);
        changes.add(
            AminoAcidChange.createIndel(
                aminoPosition,
                forwardSense,
                variantAminos));
        continue;
      }
      //replacement: the intersection is extended to whole codons
      final Region codonAlignedExtension =
          getCodonAlignedExtension(codingRegion, intersection);
      final Region codonAlignedIntersection = codonAlignedExtension;
      // Index i of observedMapping is paired with index i of codonAlignedResidues, so both must
      // list the extension's bases in the same order.
      final int[] observedMapping = mapRegion(codonAlignedIntersection);
      final byte[] codonAlignedResidues =
          BasicSequenceImplTool.getSymbols(source, codonAlignedExtension.getRegionOnStrand(Region.Strand.PLUS));
      final byte[] refAminoAcids =
          getAminoAcids(codonAlignedResidues, alphabet, onMinusStrand, translator);
      //reference bases outside the variant, variant bases inside it
      final ByteList variantResidues = ByteCollections.mutableListOf();
      // Example with codon 30–32 and range 31–32 replaced by TTT: the bases become ref30, T, then
      // surplus T, T, then ref32, giving five bases and a frame shift. Replaced by T instead, they
      // become ref30 T ref32, an in-frame indel. Positions past a shorter variant add nothing,
      // which deletes them.
      for (int i = 0; i < observedMapping.length; ++i) {
        final int mappedPos = observedMapping[i];
        if (mappedPos < variantFirstPos || mappedPos >= variantLastPos) {
          variantResidues.add(codonAlignedResidues[i]);
        } else if ((mappedPos - variantFirstPos) < variant.length) {
          variantResidues.add(variant[mappedPos - variantFirstPos]);
          if (mappedPos + 1 == variantLastPos) {
            for (int j = variantLastPos - variantFirstPos; j < variant.length; ++j) {
              variantResidues.add(variant[j]);
            }
          }
        }
      }
      // The frame is judged on the rebuilt length, so a replacement of unequal length that keeps
      // the length a multiple of three is an in-frame indel.
      final boolean frameShift = variantResidues.size() % 3 != 0;
      if (frameShift) {
        changes.add(AminoAcidChange.createFrameShift(aminoPosition, refAminoAcids[0]));
      } else {
        final byte[] variantAminoAcids =
            getAminoAcids((byte[]) variantResidues.toArray(), alphabet, onMinusStrand, translator);
        changes.add(
            AminoAcidChange.createIndel(
                aminoPosition,
                refAminoAcids,
                variantAminoAcids));
      }
    }
  }

  /**
   * Drops padding and resolves synonyms on a new array, so the caller's variant is never changed.
   * When variantSize is zero the whole variant is cloned.
   */
  private static byte[] getTrimmedVariant(final byte[] variant, final int variantSize) {
    if (variantSize == 0) {
      final byte[] residues = variant.clone();
      DNA.resolveSynonyms(residues);
      return residues;
    }
    // The result length is the input length minus the padding count, and only non-negative bytes
    // are copied into it, in order.
    final byte[] residuesToOverwrite = new byte[variant.length - variantSize];
    int trimIndex = 0;
    for (final byte variant1 : variant) {
      if (0 <= variant1) {
        residuesToOverwrite[trimIndex++] = variant1;
      }
    }
    DNA.resolveSynonyms(residuesToOverwrite);
    return residuesToOverwrite;
  }

  /**
   * Reads end - first residues starting at first; for first == end the result is empty.
   */
  private static byte[] getResidues(final SymbolSource source, final int first, final int end) {
    final byte[] residues = new byte[end - first];
    final BulkByteIterator residueIterator = source.getResidueIterator();
    residueIterator.moveTo(first);
    residueIterator.fill(residues, 0, end - first);
    return residues;
  }

  /**
   * Only the size is used: a size not divisible by three shifts the reading frame.
   */
  private static boolean isFrameShift(
      final Region region,
      final int firstPos,
      final int replaceSize) {
    return (replaceSize % 3) != 0;
  }

  /**
   * Widens a region to the whole codons containing its first and last base in reading direction.
   * The union is then normalized into ordered, non-overlapping intervals and placed on the coding
   * strand. A null right-hand lookup leaves only the left codon added.
   */
  private static Region getCodonAlignedExtension(
      final Region codingRegion,
      final Region variantRegion) {
    final int firstPos = variantRegion.getFirstPos().getMin();
    final int lastPos = variantRegion.getLastPos().getMax();
    final boolean isMinusStranded =
        codingRegion.getStrand() == Region.Strand.MINUS;
    final Pair<Region, Integer> leftRegion =
        isMinusStranded
            ? getCodonAndAminoOffset(codingRegion, lastPos - 1)
            : getCodonAndAminoOffset(codingRegion, firstPos);
    final Pair<Region, Integer> rightRegion =
        isMinusStranded
            ? getCodonAndAminoOffset(codingRegion, firstPos)
            : getCodonAndAminoOffset(codingRegion, lastPos - 1);

    Region extendedRegion = variantRegion.getUnion(leftRegion.left());
    if (rightRegion != null) {
      extendedRegion = extendedRegion.getUnion(rightRegion.left());
    }
    return RegionTools.getOrderedRegionWithoutOverlaps(extendedRegion)
        .getRegionOnStrand(codingRegion.getStrand());
  }

  private static byte getAminoAcid(
      final SymbolSource source,
      final Region region,
      final Translator translator) {
    final Alphabet alphabet = source.getAlphabet();
    // Bases are read on the plus strand and reverse-complemented only afterwards, according to the
    // region's own strand. This matters because getCodonAndAminoOffset returns minus-strand codons
    // for minus-strand regions.
    final byte[] residues = BasicSequenceImplTool.getSymbols(source, region.getRegionOnStrand(Region.Strand.PLUS));
    alphabet.resolveSynonyms(residues);
    if (region.getStrand() == Region.Strand.MINUS) {
      AlphabetTools.reverseComplement(residues, alphabet);
    }
    return translator.translate(residues)[0];
  }

  private static byte[] getAminoAcids(
      final byte[] residues,
      final Alphabet alphabet,
      final boolean onMinusStrand,
      final Translator translator) {
    // Leftover bases beyond a multiple of three are ignored; seven bases give two amino acids.
    final byte[] aminoAcids = new byte[residues.length / 3];
    final byte[] nucleotides = new byte[3];
    // Works on a copy because resolveSynonyms and reverseComplement change the array in place.
    final byte[] residueCopy = residues.clone();
    alphabet.resolveSynonyms(residueCopy);
    if (onMinusStrand) {
      AlphabetTools.reverseComplement(residueCopy, alphabet);
    }
    for (int i = 0; i < aminoAcids.length; ++i) {
      System.arraycopy(residueCopy, i * 3, nucleotides, 0, 3);
      aminoAcids[i] = translator.translate(nucleotides)[0];
    }
    return aminoAcids;
  }

  public static Pair<Region, Integer> getCodonAndAminoOffset(
      final Region codingRegionOnNormalSense,
      final int position) {
    // On the minus strand the frame begins at the region's upper end. The extra count 3 - size % 3
    // shifts the phase so codons align from that end, and the amino index is then counted back
    // from the other end. Example with size 10: position 1 falls in codon [1,4) at index 10 / 3 -
    // 1 = 2, position 7 falls in [7,10) at index 0, and position 0 belongs to no complete codon,
    // so the result is null.
    if (codingRegionOnNormalSense.getStrand() ==
        Region.STRAND_MINUS) {
      final Pair<Region, Integer> codonAndAminoOffset =
          getCodonAndAminoOffset(
              codingRegionOnNormalSense,
              position,
              3 - (codingRegionOnNormalSense.getSize() % 3));
      return codonAndAminoOffset == null
          ? null
          : Pair.of(
              codonAndAminoOffset.left().getRegionOnStrand(Region.STRAND_MINUS),
              codingRegionOnNormalSense.getSize() / 3 - codonAndAminoOffset.right()
          );
    }
    return getCodonAndAminoOffset(codingRegionOnNormalSense, position, 0);
  }

  /**
   * Returns the codon after currentCodon in reading direction, jumping over an intron when the
   * adjacent base is not coding. Returns null when no complete codon follows.
   */
  public static Region getNextCodon(
      final Region codingRegionOnNormalSense,
      final Region currentCodon) {
    final boolean minusStrand =
        codingRegionOnNormalSense.getStrand() == Region.Strand.MINUS;
    int offset;
    if (minusStrand) {
      offset = currentCodon.getFirstPos().getMin() - 1;
      if (!codingRegionOnNormalSense.isInRegion(offset, false)) {
        //skips back over the intron to the end of the preceding exon
        for (int i = codingRegionOnNormalSense.numIntervals() - 1; i >= 0; --i) {
          final Interval interval = codingRegionOnNormalSense.getIntervalAt(i);
          if (interval.getFirstPos().getMin() <= offset) {
            offset = interval.getLastPos().getMax() - 1;
            break;
          }
        }
      }
    } else {
      offset = currentCodon.getLastPos().getMax();
      if (!codingRegionOnNormalSense.isInRegion(offset, false)) {
        //skips forward over the intron to the start of the next exon
        for (final Interval interval : codingRegionOnNormalSense) {
          if (offset >= interval.getLastPos().getMax()) {
            continue;
          }
          offset = interval.getFirstPos().getMin();
          break;
        }
      }
    }

    final Pair<Region, Integer> nextCodon =
        getCodonAndAminoOffset(
            codingRegionOnNormalSense,
            offset);
    return nextCodon == null ? null : nextCodon.left();
  }

  private static Pair<Region, Integer> getCodonAndAminoOffset(
      final Region codingRegionOnNormalSense,
      final int position,
      final int firstAdditionalNucleotideCount) {
    // Offset counts the coding bases before position, walking intervals in index order. Intervals
    // ending at or before position add their full length, and intervals starting after it are
    // skipped.
    int offset = 0;
    int additionalNucleotideCount = firstAdditionalNucleotideCount;
    for (int i = 0, n = codingRegionOnNormalSense.numIntervals(); i < n; ++i) {
      final Interval interval = codingRegionOnNormalSense.getIntervalAt(i);
      final int intervalFirstPos = interval.getFirstPos().getMin();
      final int intervalLastPos = interval.getLastPos().getMax();
      if (intervalLastPos <= position) {
        offset += intervalLastPos - intervalFirstPos;
        continue;
      }
      if (intervalFirstPos > position) {
        continue;
      }
      offset += position - intervalFirstPos;
      // aminoAcid is the codon index and amino is the phase within the codon, so the codon starts
      // at position - amino.
      final int aminoAcid = (offset + additionalNucleotideCount) / 3;
      final int amino = (offset + additionalNucleotideCount) % 3;
      //codon lies within this interval
      if (intervalFirstPos <= position - amino &&
          intervalLastPos >= position - amino + 3) {
        return Pair.<Region, Integer>of(
            new Region(position - amino, position - amino + 3),
            aminoAcid);
      }
      //codon continues in the next interval
      if (intervalFirstPos <= position - amino &&
          i < codingRegionOnNormalSense.numIntervals() - 1) {
        final Interval chunk1 =
            new SimpleInterval(position - amino, intervalLastPos);
        final int remainingNucleotideCount = 3 - (intervalLastPos - (position - amino));
        final Interval nextInterval = codingRegionOnNormalSense.getIntervalAt(i + 1);
        if (remainingNucleotideCount <= nextInterval.getMaxLength()) {
          final int chunk2Start = nextInterval.getFirstPos().getMin();
          final Interval chunk2 =
              new SimpleInterval(
                  chunk2Start,
                  chunk2Start + remainingNucleotideCount);
          return Pair.<Region, Integer>of(
              new Region(
                  CreateList.<Interval>of(
                      chunk1,
                      chunk2)),
              aminoAcid);
        }
        // When the next interval is too short to finish the codon, the loop goes on, but later
        // intervals start after position, so the result ends as null.
        continue;
      }
      //codon starts in the previous interval
      if (position - amino + 3 <= intervalLastPos && 0 < i) {
        final Interval chunk1 =
            new SimpleInterval(intervalFirstPos, position - amino + 3);
        final int remainingNucleotideCount = 3 - (position - amino + 3 - intervalFirstPos);
        final Interval lastInterval = codingRegionOnNormalSense.getIntervalAt(i - 1);
        if (remainingNucleotideCount <= lastInterval.getMaxLength()) {
          final int chunk0Last = lastInterval.getLastPos().getMax();
          final Interval chunk0 =
              new SimpleInterval(
                  chunk0Last - remainingNucleotideCount,
                  chunk0Last);
          return Pair.<Region, Integer>of(
              new Region(
                  CreateList.<Interval>of(
                      chunk0,
                      chunk1)),
              aminoAcid);
        }
      }
    }
    return null;
  }

  /*
   * Returns an array containing the positions covered by the region,
   * interval by interval in the region's order
   */
  public static int[] mapRegion(final Region region1) {
    // Example: intervals [5,7) and [9,10) give [5, 6, 9].
    final int[] mapping = new int[region1.getSize()];
    int mappingIndex = 0;
    for (final Interval interval : region1) {
      for (int pos = interval.getFirstPos().getMin(), last = interval.getLastPos().getMax(); pos < last; ++pos) {
        mapping[mappingIndex++] = pos;
      }
    }
    return mapping;
  }

  public final static Iterator<Feature> getOverlappingAnnotations(final Sequence sequence, final int pos) {
    // Lazily filters the sequence's features: SOURCE and VARIATION types are dropped, and a
    // feature is kept only if its bounding interval contains pos.
    return IteratorTools.getFilteredIterator(
        sequence.getFeatureIterator(pos, pos + 1, 1),
        new Filter<Feature>() {
          @Override
          public boolean doesInclude(final Feature feature) {
            return !FeatureTypes.SOURCE.equals(feature.getType()) &&
                !FeatureTypes.VARIATION.equals(feature.getType()) &&
                feature.getRegion().getBoundingInterval().isInInterval(pos, false);
          }
        });
  }

  public final static Iterator<Feature> getOverlappingAnnotations(
      final Sequence sequence,
      final int first,
      final int end) {
    // The intersection test goes through a CircularRange built with the sequence length rather
    // than a plain comparison of bounds.
    final CircularRange range = CircularRange.fromInterval(first, end, sequence.getLength());
    return IteratorTools.getFilteredIterator(
        sequence.getFeatureIterator(first, end, 0),
        new Filter<Feature>() {
          @Override
          public boolean doesInclude(final Feature feature) {
            // SOURCE and VARIATION features are excluded; any other feature is kept when its outer
            // bounds intersect the range.
            if (FeatureTypes.SOURCE.equals(feature.getType()) ||
                FeatureTypes.VARIATION.equals(feature.getType())) {
              return false;
            } else {
              final Region region = feature.getRegion();
              return range.intersects(region.getFirstPos().getMin(), region.getLastPos().getMax());
            }
          }
        });
  }

  /**
   * Checks coding types in CODING_TYPES iteration order and decides on the first feature found.
   * That feature's intersection result is returned even if it is false, and false is also returned
   * when no coding feature exists.
   */
  public final static boolean codonOverlap(final Sequence sequence, final int first, final int last) {
    final CircularRange range = CircularRange.fromInterval(first, last, sequence.getLength());
    for (final String codingType : PolymorphismTools.CODING_TYPES) {
      final Iterator<Feature> iterator =
          sequence.getFeatureIterator(codingType, first, last);
      if (!iterator.hasNext()) {
        continue;
      }
      final Region region = iterator.next().getRegion();
      return range.intersects(region.getFirstPos().getMin(), region.getLastPos().getMax());
    }
    return false;
  }
}
