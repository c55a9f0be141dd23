/*
 * Draws an amino-acid translation track for a nucleotide sequence shown through an indexer that
 * maps display positions to sequence positions. Each glyph is centred on the middle base of its
 * codon, at the positions the subclass's isInFrame accepts. internalDraw chooses the mode from the
 * frame field: a fixed frame over the visible range, the selected region (-1), or the ORF and CDS
 * features (-3). The last two go through drawRegionIntervals, which hands each visible interval,
 * with its codon frame and the bases bordering it, to drawTranslatedCodons. That method fills the
 * shared three-byte buffers through readCodon, translates them with the info provider and colours
 * each glyph with codonColor.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.clc.plugins.editors.graphics.AlphabetGlyphInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.FeatureOnSequence;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractTranslateInfoProvider;
import com.zalvevio.api.clc.util.datastructures.IntervalTree;
import com.zalvevio.api.clc.util.datastructures.Segment;
import com.zalvevio.api.clc.util.datastructures.SegmentContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply the translated sequence, the selected region and the per-position frame test,
 * and may supply a second indexer so that codons are compared against another sequence.
 */
public abstract class AbstractTranslationLayer extends RangeBackgroundNode {
    /**
     * Only ORF and CDS features are translated in feature mode, and a highlighted feature is only
     * honoured if its type is in this set.
     */
    private static final Set<String> translatableFeatureTypes;
    private SequenceTypeEditor editor;
    private AbstractTranslateInfoProvider translateInfoProvider;
    /**
     * Index of '*' in the protein alphabet; codonColor compares translated values against it to
     * paint stop codons red.
     */
    private byte stopSymbolIndex;
    /**
     * Scratch buffers reused by every readCodon call, so each codon read overwrites the previous
     * contents; one receives bases from this indexer's sequence and the other from the compared
     * sequence.
     */
    private byte[] codonBuffer = new byte[3];
    private byte[] altCodonBuffer = new byte[3];
    /**
     * Maps display positions to positions in the underlying sequence; getSequencePosition can
     * return negative values, which callers convert back to a position before use.
     */
    protected BasicIndexer indexer;
    /**
     * Reading frame passed to isInFrame; the special values -1 and -3 switch to selected-region
     * and feature translation.
     */
    protected int frame;
    /**
     * Passed to readCodon, which reverse-complements the three bases when this is false.
     */
    private boolean complemented;

    /**
     * Sequence whose residues are read for codons in the single-sequence case; it may differ from
     * the indexer's sequence, which is used for the comparison path.
     */
    protected abstract Sequence getSequence();

    public AbstractTranslationLayer(PositionProvider start, PositionProvider end, SequenceTypeEditor editor, AbstractTranslateInfoProvider translateInfoProvider, BasicIndexer indexer, int frame, boolean complemented) {
        // The constants -7.5 and 7.5 are passed on to the parent constructor unchanged.
        super(start, end, -7.5, 7.5);
        this.editor = editor;
        this.translateInfoProvider = translateInfoProvider;
        this.stopSymbolIndex = AlphabetTools.getProteinAlphabet().getSymbolIndex('*');
        this.indexer = indexer;
        this.frame = frame;
        this.complemented = complemented;
    }

    /**
     * Below one pixel per third of a position, the glyphs would overlap, so only the range
     * background is filled.
     */
    @Override
    protected DrawingResult internalDraw(Graphics2D g2d, boolean layoutOnly, DrawingLayer layer, int startPos, int endPos, double xOffset) {
        if (!(this.scaleX < 0.3333333333333333)) {
            AlphabetGlyphInfo glyphInfo;
            // Three-letter names are used only when a provider other than the line provider is
            // active and the info provider does not ask for single-letter codes.
            if (this.currentPositionProvider != this.linePositionProvider && !this.translateInfoProvider.useSingleLetterCodes()) {
                glyphInfo = this.editor.getShortNameGlyphInfo(AlphabetTools.getProteinAlphabet());
            } else {
                glyphInfo = this.editor.getCharGlyphInfo(AlphabetTools.getProteinAlphabet());
            }

            // The range grows by a codon on each side so that codons whose middle base lies just
            // outside the requested range still get drawn, and is then clamped to the provider's
            // bounds.
            startPos -= 3;
            if (startPos < this.currentPositionProvider.getStartPosition().position) {
                startPos = this.currentPositionProvider.getStartPosition().position;
            }

            endPos += 3;
            if (endPos > this.currentPositionProvider.getEndPosition().position) {
                endPos = this.currentPositionProvider.getEndPosition().position;
            }

            // A further clamp to the indexer length keeps later position lookups inside the
            // indexed data.
            if (endPos > this.indexer.getLength()) {
                endPos = this.indexer.getLength();
            }

            // Frame -1 translates the selected region, frame -3 the translatable features.
            if (this.frame == -1) {
                this.drawSelectedRegion(g2d, startPos, endPos, xOffset, glyphInfo);
                return DrawingResult.NORMAL;
            }

            if (this.frame == -3) {
                this.drawFeatureTranslations(g2d, startPos, endPos, xOffset, glyphInfo);
                return DrawingResult.NORMAL;
            }

            // sequenceStart becomes the base left of the first drawn position and stays -1 at
            // display position 0, so the codon centred there is skipped. A negative lookup result
            // v is turned into -(v+2), e.g. -5 becomes 3.
            int sequenceStart = -1;
            if (startPos > 0) {
                int startPosition = this.indexer.getSequencePosition(startPos - 1);
                if (startPosition < 0) {
                    startPosition = -(startPosition + 2);
                }

                if (startPosition >= 0) {
                    sequenceStart = startPosition;
                }
            }

            int sequenceEnd = -1;
            // When the range reaches the end of the indexer, no base exists to the right, so
            // sequenceEnd stays -1 and the final codon is skipped.
            if (endPos >= this.indexer.getLength()) {
                this.drawTranslatedCodons(g2d, startPos, endPos, sequenceStart, sequenceEnd, xOffset, glyphInfo, this.frame, this.complemented);
                return DrawingResult.NORMAL;
            }

            // Here a negative result v becomes -(v+1), one more than the -(v+2) form used on the
            // left, e.g. -5 becomes 4; a value at or beyond the sequence length leaves sequenceEnd
            // at -1.
            int endPosition = this.indexer.getSequencePosition(endPos);
            if (endPosition < 0) {
                endPosition = -(endPosition + 1);
            }

            if (endPosition < this.indexer.getSequence().getLength()) {
                sequenceEnd = endPosition;
            }

            this.drawTranslatedCodons(g2d, startPos, endPos, sequenceStart, sequenceEnd, xOffset, glyphInfo, this.frame, this.complemented);
            return DrawingResult.NORMAL;
        } else {
            this.fillRange(g2d, startPos, endPos, xOffset);
            return DrawingResult.NORMAL;
        }
    }

    /**
     * Each in-frame position is the middle base of a codon. leftCodonStart and rightCodonStart
     * give the outer bases for the first position and for the position just before the end, so
     * codons can span a gap or an interval boundary; -1 in either suppresses that codon.
     */
    private void drawTranslatedCodons(Graphics2D g2d, int startPos, int endPos, int leftCodonStart, int rightCodonStart, double xOffset, AlphabetGlyphInfo glyphInfo, int frame, boolean complemented) {
        Sequence sequence = this.getSequence();
        Alphabet alphabet = sequence.getAlphabet();
        AffineTransform originalTransform = g2d.getTransform();

        // Compared with codonStart + 1 to detect the position whose right neighbour must come from
        // rightCodonStart rather than from the next base.
        int endPosSequence = this.toSequenceCoordinate(endPos);

        FontRenderContext fontRenderContext = g2d.getFontRenderContext();
        String stopMark = "X";

        // The "X" marker glyph is built once per call and shifted left by half its width so it is
        // centred on the marker position.
        GlyphVector spriteGlyph = g2d.getFont().createGlyphVector(fontRenderContext, stopMark);
        float glyphDx = (float) (-spriteGlyph.getLogicalBounds().getCenterX());

        for(int pos = startPos; pos < endPos; ++pos) {
            boolean inFrame = this.isInFrame(frame, pos);
            if (inFrame) {
                int codonStart = this.toSequenceCoordinate(pos);
                // Only the first drawn position takes its left base from the caller; later
                // positions use the base just before, so a codon starting at 10 reads 9, 10, 11.
                int posBefore = pos == startPos ? leftCodonStart : codonStart - 1;
                int posAfter = codonStart + 1 == endPosSequence ? rightCodonStart : codonStart + 1;
                boolean prevOk = true;
                boolean nextOk = true;
                if (posBefore == -1) {
                    prevOk = false;
                }

                if (posAfter == -1) {
                    nextOk = false;
                }

                // A codon with an unknown outer base is left blank rather than drawn from two
                // bases.
                if (!prevOk || !nextOk) {
                    continue;
                }

                // With a codon indexer, the three bases are mapped into the other sequence and
                // only translated there if they land on three consecutive positions, e.g. 40, 41,
                // 42.
                BasicIndexer otherIndexer = this.getCodonIndexer();
                if (otherIndexer != null) {
                    int aa1 = otherIndexer.getSequencePosition(RegionTools.convertFirstPosition(posBefore, this.indexer));
                    int aa2 = otherIndexer.getSequencePosition(RegionTools.convertFirstPosition(codonStart, this.indexer));
                    int aa3 = otherIndexer.getSequencePosition(RegionTools.convertFirstPosition(posAfter, this.indexer));
                    boolean stopLoop = false;
                    if (aa1 >= 0 && aa2 == aa1 + 1 && aa3 == aa2 + 1) {
                        stopLoop = true;
                    }

                    if (stopLoop) {
                        // This indexer's codon goes into altCodonBuffer and the other sequence's
                        // codon into codonBuffer; the glyph drawn is the other sequence's amino
                        // acid.
                        byte codonValue = this.readCodon(alphabet, this.indexer.getSequence(), posBefore, codonStart, posAfter, complemented, this.altCodonBuffer);
                        byte otherCodonValue = this.readCodon(alphabet, sequence, aa1, aa2, aa3, complemented, this.codonBuffer);
                        // Each glyph is drawn in a translated coordinate system centred on the
                        // position, and the original transform is restored right after so the next
                        // translation starts from the same origin.
                        g2d.translate(this.currentPositionProvider.getCenterCoordinate(pos, this.scaleX) - xOffset, 0.0D);
                        this.drawCodon(g2d, glyphInfo, this.codonBuffer, otherCodonValue, this.altCodonBuffer, codonValue);
                        g2d.setTransform(originalTransform);
                    }

                    // Mark the positions of the codon that do not belong to one contiguous codon in the other sequence.
                    int firstPos = RegionTools.convertLastPosition(posBefore, this.indexer);
                    int nextStartPos = RegionTools.convertLastPosition(posAfter + 1, this.indexer);
                    for (int markerPos = firstPos; markerPos < nextStartPos; ++markerPos) {
                        int nPos = otherIndexer.getSequencePosition(markerPos);
                        // A position is marked when it maps into the other sequence but is not one
                        // of the three consecutive bases just translated, or when no consecutive
                        // triple was found at all.
                        if (nPos >= 0 && (!stopLoop || nPos < aa1 || nPos > aa3)) {
                            g2d.translate(this.currentPositionProvider.getCenterCoordinate(markerPos, this.scaleX) - xOffset, 0.0D);
                            this.drawMarker(g2d, spriteGlyph, glyphDx, glyphInfo.offsetY);
                            g2d.setTransform(originalTransform);
                        }
                    }
                    continue;
                }

                // Without a codon indexer, the subclass's sequence is read at positions derived
                // from this indexer and no comparison colour or marker is drawn.
                byte codonValue = this.readCodon(alphabet, sequence, posBefore, codonStart, posAfter, complemented, this.altCodonBuffer);
                g2d.translate(this.currentPositionProvider.getCenterCoordinate(pos, this.scaleX) - xOffset, 0.0D);
                // Passing null and -1 as the alternative codon leaves codonColor to decide from
                // the first codon alone.
                this.drawCodon(g2d, glyphInfo, this.altCodonBuffer, codonValue, null, (byte) -1);
                g2d.setTransform(originalTransform);
            }
        }

    }

    /**
     * The translated value doubles as the index into the glyph and x-offset arrays, so it must
     * fall inside the alphabet that glyphInfo was built for.
     */
    private void drawCodon(Graphics2D g2d, AlphabetGlyphInfo glyphInfo, byte[] codon, byte codonValue, byte[] altCodon, byte altCodonValue) {
        g2d.setColor(this.codonColor(codon, codonValue, altCodon, altCodonValue));
        g2d.drawGlyphVector(glyphInfo.glyphs[codonValue], glyphInfo.offsetX[codonValue], glyphInfo.offsetY);
    }

    /**
     * Markers are always red and share the vertical offset of the amino-acid glyphs.
     */
    private void drawMarker(Graphics2D g2d, GlyphVector spriteGlyph, float sx, float sy) {
        g2d.setColor(ColorTools.RED);
        g2d.drawGlyphVector(spriteGlyph, sx, sy);
    }

    /**
     * The three positions need not be adjacent; they are read in order into destBuffer, which is
     * then translated in place.
     */
    private byte readCodon(Alphabet alphabet, Sequence sequence, int codonStart1, int codonStart2, int codonStart3, boolean complemented, byte[] destBuffer) {
        destBuffer[0] = sequence.getResidueIndexAt(codonStart1);
        destBuffer[1] = sequence.getResidueIndexAt(codonStart2);
        destBuffer[2] = sequence.getResidueIndexAt(codonStart3);
        // When complemented is false the buffer becomes the reverse complement: bases A, C, G are
        // stored as complement(G), complement(C), complement(A).
        if (!complemented) {
            byte tempByte = alphabet.getComplement(destBuffer[0]);
            destBuffer[0] = alphabet.getComplement(destBuffer[2]);
            destBuffer[1] = alphabet.getComplement(destBuffer[1]);
            destBuffer[2] = tempByte;
        }

        // The translated value is narrowed to a byte so it can be compared with stopSymbolIndex
        // and used as a glyph index.
        byte codonValue = (byte) this.translateInfoProvider.translate(destBuffer);
        return codonValue;
    }

    /**
     * Red for a stop, green for a start codon, black otherwise; only the first codon and value
     * decide, and subclasses may override to use the original codon as well.
     */
    protected Color codonColor(byte[] alternativeCodonBuffer, byte alternativeCodonValue, byte[] originalCodonBuffer, byte orginalCodonValue) {
        return alternativeCodonValue == this.stopSymbolIndex ? ColorTools.RED : (this.translateInfoProvider.isStartCodon(alternativeCodonBuffer) ? ColorTools.GREEN : ColorTools.BLACK);
    }

    /**
     * Works in sequence coordinates for feature lookup and converts each chosen feature's region
     * back to display coordinates for drawing.
     */
    private void drawFeatureTranslations(Graphics2D g2d, int startPos, int endPos, double xOffset, AlphabetGlyphInfo glyphInfo) {
        Sequence sequence = this.indexer.getSequence();
        int startSequence = RegionTools.convertFromAlignmentCoordinates(startPos, this.indexer);
        int endSequence = RegionTools.convertFromAlignmentCoordinates(endPos, this.indexer);
        // Nothing is drawn when no ORF or CDS overlaps the visible range.
        if (sequence.getFeatureCount(translatableFeatureTypes, startSequence, endSequence) != 0) {
            Set<Feature> featuresFound = new HashSet();
            int selectionStart = startSequence;
            int selectionEnd = endSequence;
            int start = startSequence;
            int end = endSequence;

            // Widen the range until it covers every translatable feature overlapping it.
            while (true) {
                Iterator it = translatableFeatureTypes.iterator();
                while (it.hasNext()) {
                    String type = (String) it.next();
                    Iterator featureIterator = sequence.getFeatureIterator(type, selectionStart, selectionEnd);

                    while (featureIterator.hasNext()) {
                        Feature feature = (Feature) featureIterator.next();
                        Region region = feature.getRegion();
                        featuresFound.add(feature);
                        start = Math.min(start, region.getFirstPos().getMin());
                        end = Math.max(end, region.getLastPos().getMax());
                    }
                }

                // The loop stops once a pass over both types adds no wider bound. For example, a
                // range 100..200 reaching a feature at 80..150, which in turn overlaps one at
                // 50..90, widens to 80..200 and then 50..200, so every feature chained by overlaps
                // is collected.
                if (start == selectionStart && end == selectionEnd) {
                    break;
                }

                selectionStart = start;
                selectionEnd = end;
            }

            // A single feature needs no overlap resolution and is drawn directly.
            if (featuresFound.size() == 1) {
                Feature feature = (Feature)featuresFound.iterator().next();
                Region region = feature.getRegion();
                Region alignmentRegion = RegionTools.convertToAlignmentCoordinates(region, this.indexer);
                this.drawRegionIntervals(g2d, startPos, endPos, xOffset, glyphInfo, alignmentRegion, region);
            } else {
                // Segments are clipped to 0..sequence length by toSegment so they fit the tree's
                // bounds.
                SegmentContainer segmentContainer = new IntervalTree(0, sequence.getLength());
                Iterator it = featuresFound.iterator();

                while(it.hasNext()) {
                    Feature feature = (Feature)it.next();
                    Segment segment = this.toSegment(segmentContainer, feature);
                    segmentContainer.add(segment);
                }

                // Querying the whole tree span returns every collected segment, which is then
                // examined against its own overlaps.
                Segment selectionQuerySegment = new Segment(segmentContainer.getStart(), segmentContainer.getEnd());
                List<Segment> selectionOverlaps = segmentContainer.getSegmentsOverlapping(selectionQuerySegment);
                Map<Feature, Feature> toBiggestMap = new HashMap();
                Interval alignmentSelection = new SimpleInterval(startSequence, endSequence);

                for (Segment segment : selectionOverlaps) {
                    Feature biggestFeature = (Feature)segment.getValue();
                    List<Segment> segmentsInSection = segmentContainer.getSegmentsOverlapping(segment);
                    // A segment that overlaps only itself has no competitor and is drawn
                    // immediately; such features are never entered into toBiggestMap.
                    if (segmentsInSection.size() == 1) {
                        Region region = biggestFeature.getRegion();
                        Region alignmentRegion = RegionTools.convertToAlignmentCoordinates(region, this.indexer);
                        this.drawRegionIntervals(g2d, startPos, endPos, xOffset, glyphInfo, alignmentRegion, region);
                    } else if (!toBiggestMap.containsKey(biggestFeature)) {
                        // Without wrapping, a group of overlapping features is represented by the one covering most of the range.
                        if (this.editor.getLayoutModel().getWrapMode() == 0) {
                            Feature segmentFeature = biggestFeature;
                            // The representative is the feature whose region shares the most bases
                            // with the visible range; with a strict comparison, ties keep the
                            // feature already chosen.
                            int biggestOverlapLength = this.overlapLength(segmentFeature, alignmentSelection);

                            for (Segment segmentInSection : segmentsInSection) {
                                Feature f = (Feature)segmentInSection.getValue();
                                if (segmentFeature != f) {
                                    int length = this.overlapLength(f, alignmentSelection);
                                    if (biggestOverlapLength < length) {
                                        biggestOverlapLength = length;
                                        biggestFeature = f;
                                    }
                                }
                            }
                        }

                        // Every member of the overlapping group maps to the representative, so
                        // later segments of that group are skipped by the containsKey check.
                        for (Segment segmentInSection : segmentsInSection) {
                            toBiggestMap.put((Feature)segmentInSection.getValue(), biggestFeature);
                        }
                    }
                }

                // The stored preferences are copied and narrowed to features found here, so
                // preferences for features outside this group are dropped from this set.
                Set<Feature> preferredFeatures = new HashSet(this.translateInfoProvider.getUserPreferredTranslatableFeatures(sequence.getId()));
                preferredFeatures.retainAll(featuresFound);
                // Highlighting a translatable feature on this sequence makes it preferred over
                // every collected feature it overlaps, and the updated set is stored back through
                // the info provider during drawing.
                Object selectedObject = this.editor.getHighlightedObject();
                if (selectedObject instanceof FeatureOnSequence) {
                    FeatureOnSequence selectedFeatureOnSequence = (FeatureOnSequence)selectedObject;
                    if (!preferredFeatures.contains(selectedFeatureOnSequence.feature) && selectedFeatureOnSequence.sequence == sequence && translatableFeatureTypes.contains(selectedFeatureOnSequence.feature.getType())) {
                        // The highlighted feature replaces the preferred features it overlaps.
                        Segment segment = this.toSegment(segmentContainer, selectedFeatureOnSequence.feature);
                        List<Segment> toRemove = segmentContainer.getSegmentsOverlapping(segment);
                        Iterator removeIterator = toRemove.iterator();

                        while(removeIterator.hasNext()) {
                            Segment s = (Segment)removeIterator.next();
                            preferredFeatures.remove(s.getValue());
                        }

                        preferredFeatures.add(selectedFeatureOnSequence.feature);
                        this.translateInfoProvider.setUserPreferredTranslatableFeatures(sequence.getId(), preferredFeatures);
                    }
                }

                // A set of representatives, so a group is drawn once however many members map to
                // it.
                Set<Feature> resultSet = new HashSet(toBiggestMap.values());

                // A preferred feature takes the place of its group's representative; if two
                // preferred features share a group, both are drawn.
                for (Feature featureToDraw : preferredFeatures) {
                    resultSet.remove(toBiggestMap.get(featureToDraw));
                    resultSet.add(featureToDraw);
                }

                // Each remaining feature is translated along its own intervals, with strand and
                // frame taken from its region.
                for (Feature featureToDraw : resultSet) {
                    Region region = featureToDraw.getRegion();
                    Region alignmentRegion = RegionTools.convertToAlignmentCoordinates(region, this.indexer);
                    this.drawRegionIntervals(g2d, startPos, endPos, xOffset, glyphInfo, alignmentRegion, region);
                }

            }
        }
    }

    /**
     * Returns the number of bases a feature's region shares with the interval, or 0 when the
     * intersection is null.
     */
    private int overlapLength(Feature f, Interval alignmentSelection) {
        Region selectionRegion = f.getRegion();
        Region intersection = alignmentSelection.getIntersection(selectionRegion);
        return intersection == null ? 0 : intersection.getSize();
    }

    /**
     * Clips the feature's outer span to the container's bounds and attaches the feature as the
     * segment value.
     */
    private Segment toSegment(SegmentContainer segmentContainer, Feature feature) {
        Region featureRegion = feature.getRegion();
        int start = Math.max(segmentContainer.getStart(), featureRegion.getFirstPos().getMin());
        int end = Math.min(segmentContainer.getEnd(), featureRegion.getLastPos().getMax());
        Segment segment = new Segment(start, end, feature);
        return segment;
    }

    /**
     * The selected region is in display coordinates; its sequence-coordinate form is needed to
     * work out frames on the minus strand.
     */
    private void drawSelectedRegion(Graphics2D g2d, int startPos, int endPos, double xOffset, AlphabetGlyphInfo glyphInfo) {
        Region selectedRegion = this.getSelectedRegion();
        if (selectedRegion != null) {
            Region sequenceRegion = this.toSequenceRegion(selectedRegion);
            this.drawRegionIntervals(g2d, startPos, endPos, xOffset, glyphInfo, selectedRegion, sequenceRegion);
        }
    }

    /**
     * Intervals are handled one step behind the iterator so that, when an interval is drawn, the
     * first base of the next interval is known and can close a codon split across the boundary.
     * prevSequenceEnd carries the last base of the previous interval for the same purpose on the
     * left.
     */
    private void drawRegionIntervals(Graphics2D g2d, int startPos, int endPos, double xOffset, AlphabetGlyphInfo glyphInfo, Region alignmentRegion, Region sequenceRegion) {
        if (alignmentRegion != null) {
            int prevSequenceEnd = -1;
            int translatedBasesLeft = 0;
            Interval prevAlignmentInterval = null;
            // Plus strand passes complemented = true to drawTranslatedCodons, so bases are read as
            // they are; minus strand reverses and complements each codon.
            int direction = alignmentRegion.getStrand() != Region.STRAND_MINUS ? 1 : -1;
            if (direction != 1) {
                // On the minus strand the frame starts from the remainder of the total sequence length.
                Iterator sequenceIntervals = sequenceRegion.getIntervalIterator();
                while (sequenceIntervals.hasNext()) {
                    Interval sequenceInterval = (Interval) sequenceIntervals.next();
                    // For example, sequence intervals with spans 7 and 3 sum to 10, giving -(10 %
                    // 3) = -1, which shifts every codon frame on this strand.
                    translatedBasesLeft += sequenceInterval.getLastPos().getMax() - sequenceInterval.getFirstPos().getMin();
                }

                translatedBasesLeft = -(translatedBasesLeft % 3);
            }

            Iterator intervalIterator = alignmentRegion.getIntervalIterator();

            // Each interval is drawn once the start of the following one is known.
            while (true) {
                // nextSequenceStart stays -1 once the iterator is exhausted, so the last codon of
                // the final interval is not completed from beyond the region.
                int nextSequenceStart = -1;
                Interval alignmentInterval = null;
                if (intervalIterator.hasNext()) {
                    alignmentInterval = (Interval) intervalIterator.next();
                    int nextMin = alignmentInterval.getFirstPos().getMin();
                    int nextMax = alignmentInterval.getLastPos().getMax();
                    // Zero-width intervals are skipped entirely and do not become the previous
                    // interval.
                    if (nextMax == nextMin) {
                        continue;
                    }

                    nextSequenceStart = this.toSequenceCoordinate(nextMin);
                }

                // Nothing is drawn on the first pass; the first real interval only becomes
                // prevAlignmentInterval.
                if (prevAlignmentInterval != null) {
                    int intervalMin = prevAlignmentInterval.getFirstPos().getMin();
                    int leftSequenceStart = this.toSequenceCoordinate(intervalMin);
                    int intervalMax = prevAlignmentInterval.getLastPos().getMax();
                    int rightSequenceEnd = this.toSequenceCoordinate(intervalMax);
                    // Intervals wholly outside the requested range are not drawn, but they still
                    // advance prevSequenceEnd and translatedBasesLeft below so later frames stay
                    // correct.
                    if (intervalMax > startPos && intervalMin < endPos) {
                        // For example, on the plus strand an interval starting at sequence
                        // position 100 gets frame 1; after a first interval 100..110 adds 10
                        // bases, an interval starting at 200 gets (200 - 10) % 3 = 1.
                        int codonFrame = (leftSequenceStart - translatedBasesLeft) % 3;
                        int drawStart = intervalMin;
                        // When the interval starts before the visible range, the left base of the
                        // first drawn codon is taken from just before startPos, but only if
                        // startPos maps beyond the interval's first base; otherwise the base
                        // before the interval is kept.
                        if (intervalMin < startPos) {
                            int beforeStartPosition = this.indexer.getSequencePosition(startPos - 1);
                            if (beforeStartPosition < 0) {
                                beforeStartPosition = -(beforeStartPosition + 2);
                            }

                            int startCodonSequencePosition = this.indexer.getSequencePosition(startPos);
                            if (startCodonSequencePosition < 0) {
                                startCodonSequencePosition = -(startCodonSequencePosition + 1);
                            }

                            int firstCompleteCodonPos = this.indexer.getSequencePosition(intervalMin);
                            if (firstCompleteCodonPos < 0) {
                                firstCompleteCodonPos = -(firstCompleteCodonPos + 1);
                            }

                            if (startCodonSequencePosition > firstCompleteCodonPos) {
                                prevSequenceEnd = beforeStartPosition;
                            }

                            drawStart = startPos;
                        }

                        int drawEnd = intervalMax;
                        // Symmetrically, when the interval runs past the visible range, the right
                        // base of the last drawn codon comes from endPos, provided the base before
                        // endPos lies before the interval's last base.
                        if (intervalMax > endPos) {
                            int beforeEndPosition = this.indexer.getSequencePosition(endPos - 1);
                            if (beforeEndPosition < 0) {
                                beforeEndPosition = -(beforeEndPosition + 2);
                            }

                            int lastCodonSequencePosition = this.indexer.getSequencePosition(endPos);
                            if (lastCodonSequencePosition < 0) {
                                lastCodonSequencePosition = -(lastCodonSequencePosition + 1);
                            }

                            int lastCompletePosition = this.indexer.getSequencePosition(intervalMax - 1);
                            if (lastCompletePosition < 0) {
                                lastCompletePosition = -(lastCompletePosition + 2);
                            }

                            if (beforeEndPosition < lastCompletePosition) {
                                nextSequenceStart = lastCodonSequencePosition;
                            }

                            drawEnd = endPos;
                        }

                        // The strand decides whether readCodon reverse-complements, and codonFrame
                        // replaces the layer's own frame in the isInFrame test.
                        this.drawTranslatedCodons(g2d, drawStart, drawEnd, prevSequenceEnd, nextSequenceStart, xOffset, glyphInfo, codonFrame, direction == 1);
                    }

                    // Recorded even for intervals that were not drawn, so the next interval's
                    // first codon can borrow this interval's last base.
                    prevSequenceEnd = this.toSequenceCoordinate(intervalMax - 1);
                    // Adds this interval's length in sequence coordinates, shifting the frame of
                    // every later interval by the bases already translated.
                    translatedBasesLeft += rightSequenceEnd - leftSequenceStart;
                }

                // The null check ends the loop only after the last real interval has been drawn in
                // the pass above.
                if (alignmentInterval == null) {
                    return;
                }

                prevAlignmentInterval = alignmentInterval;
            }
        }
    }

    /**
     * Converts a display position into a sequence position through this layer's indexer; used for
     * all codon positions.
     */
    protected int toSequenceCoordinate(int alignmentPosition) {
        return RegionTools.convertFromAlignmentCoordinates(alignmentPosition, this.indexer);
    }

    protected Region toSequenceRegion(Region alignmentRegion) {
        return RegionTools.convertFromAlignmentCoordinates(alignmentRegion, this.indexer);
    }

    /**
     * Region in display coordinates to translate when frame is -1; null means nothing is drawn.
     */
    protected abstract Region getSelectedRegion();

    /**
     * Decides whether a display position is the middle base of a codon in the given frame; called
     * with the layer's frame or with a frame computed per region interval.
     */
    protected abstract boolean isInFrame(int frame, int position);

    /**
     * Returning null selects the single-sequence path in drawTranslatedCodons; a non-null indexer
     * enables comparison with a second sequence and the red markers.
     */
    protected BasicIndexer getCodonIndexer() {
        return null;
    }

    static {
        // Fixed once at class load and shared by every instance.
        translatableFeatureTypes = CreateSet.of(FeatureTypes.ORF, FeatureTypes.CDS);
    }
}
