/*
 * Wraps a match list of read alignments on one chromosome as a tracklet. The tracklet pairs it
 * with a reference, which is either a symbol tracklet or a sequence, and with optional precomputed
 * coverage statistics. The builder from createBuilder forwards each added match to a match list
 * builder. Its finish call collects coverage statistics at a chosen granularity, builds a symbol
 * container tracklet for the reference and constructs the tracklet. createTrackSession serves
 * single alignments at granularity ONE and coverage values at any other granularity. Serialization
 * picks one of two value classes by the runtime type of the reference, and the two Resolvable
 * instances map each value class back to an empty instance that restoreState fills.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrackletBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchDescriptor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.MatchListTrackletValue2;
import com.zalvevio.data.bioinformatics.gis.track.SelfcontainedMatchListTrackletValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A tracklet whose items are the scattered local alignments of its match list; the reference is
 * held as a contained object alongside the inherited referenced object.
 */
class MatchListTracklet extends AbstractClcObjectTracklet<ScatteredLocalAlignment> implements MatchTracklet, Replaceable {
    private static final long serialVersionUID = 1L;

    /**
     * Coverage statistics gathered while the match list was built; may be null, in which case
     * zoomed sessions are always computed from the alignments through GranularityTrackSession.
     */
    private IntStatsData coverageStatsData;
    /**
     * A SymbolTracklet when built through the constructor or restored from
     * MatchListTrackletValue2, and a Sequence when restored from
     * SelfcontainedMatchListTrackletValue; its runtime type decides which value class writeReplace
     * produces.
     */
    private ClcObject reference; // Symbol source or symbol container

    MatchListTracklet(Chromosome chromosome,
                      MatchList matchList,
                      IntStatsData coverageStatsData,
                      SymbolTracklet symbolTracklet) {
        // The match list becomes the inherited referenced object, which asMatchList and
        // createTrackSession cast back to MatchList.
        super(chromosome, matchList, true);
        this.coverageStatsData = coverageStatsData;
        this.reference = symbolTracklet;
        // Registers this tracklet as the container of the symbol tracklet; createObjectInner
        // repeats this step for each copy so the copied reference points at its own tracklet.
        symbolTracklet.getObjectHolder().setContainerObject(this, symbolTracklet, false);
    }

    @Override
    public String getSizeDescription() {
        return asMatchList().getSizeDescription();
    }

    @Override
    public MatchTrack getTrack() {
        // The cast assumes this tracklet sits in a MatchTrack such as MatchTrackImpl; any other
        // container type throws ClassCastException.
        return (MatchTrack) getContainerObject();
    }

    @Override
    public MatchList asMatchList() {
        return (MatchList) getReferencedObject();
    }

    @Override
    public SymbolSource getReferenceSequence() {
        // A reference that is itself a symbol source is returned unchanged; otherwise it is cast
        // to SymbolTracklet, so a reference of any third type throws ClassCastException.
        if (reference instanceof SymbolSource)
            return (SymbolSource) this.reference;
        return ((SymbolTracklet) reference).asSymbolSource();
    }

    @Override
    public List<ClcObject> getContainedObjects() {
        List<ClcObject> preExisting = super.getContainedObjects();
        // Copies the inherited list so the reference can be appended without changing it; the
        // result is wrapped read-only.
        List<ClcObject> containedObjects = new ArrayList<ClcObject>(preExisting);
        containedObjects.add(reference);
        return Collections.unmodifiableList(containedObjects);
    }

    @Override
    protected boolean sameContentsAsInner(AbstractClcObject obj) {
        // Inherited contents are compared first and the reference second; coverageStatsData takes
        // no part in the comparison, so two tracklets differing only in statistics count as equal.
        if (!super.sameContentsAsInner(obj))
            return false;
        // The cast assumes the object being compared is also a MatchListTracklet.
        MatchListTracklet other = (MatchListTracklet) obj;

        if (!reference.sameContentsAs(other.reference))
            return false;

        return true;
    }

    @Override
    protected MatchListTracklet createObjectInner(Activity activity) throws InterruptedException {
        // The private no-argument constructor leaves every field empty, so each field is filled
        // explicitly below.
        MatchListTracklet object = new MatchListTracklet();
        // The reference is copied with createObject and re-parented to the new tracklet, mirroring
        // the constructor.
        object.reference = reference.createObject();
        object.reference.getObjectHolder().setContainerObject(object, object.reference, false);
        // The statistics object is shared between the original and the copy rather than copied.
        object.coverageStatsData = coverageStatsData;
        // Inherited state, including the match list, is filled in by the superclass.
        super.copyFields(object);
        return object;
    }


    @Override
    public TrackSession<?> createTrackSession(Executor zoomExecutor, Granularity granularity) {

        // Declared final so the anonymous AlignmentSource can capture it; that source reads the
        // match list on every call rather than taking a snapshot.
        final MatchList matchList = (MatchList) getReferencedObject();

        // Granularity ONE gives a session that shows the individual alignments; every other
        // granularity falls through to a coverage graph.
        if (granularity == Granularity.ONE) {

            AlignmentSource alignmentSource =
                    new AlignmentSource() {
                        @Override
                        public GlobalAlignment getGlobalAlignment() {
                            return matchList.getGlobalAlignment();
                        }

                        @Override
                        public List<ScatteredLocalAlignment> getScatteredLocalAlignments() {
                            return matchList.getMatches();
                        }

                        @Override
                        public SymbolSource getSymbolSource() {
                            return getReferenceSequence();
                        }
                    };

            TrackSession<?> mainSession =
                    new MainPositionMatchTrackSession(this, alignmentSource, zoomExecutor);
            return mainSession;
        }

        // A fresh coverage counter graph is created on each call; its value source is derived from
        // the match list and the reference sequence.
        SequenceClusterGraph graph = FactoryManager.getInstance().getSequenceClusterGraphFactory().createCounterGraph(Counter.COVERAGE);

        Double min = graph.getMinIfFixed();
        Double max = graph.getMaxIfFixed();
        // A fixed value range is used only when the graph fixes both ends; if min is 0 and max is
        // null, for example, fixedRange is null.
        DoubleDouble fixedRange = min == null | max == null ? null : new DoubleDouble(min, max);

        DoubleTrackSession mainSession = new DoubleTrackSession(zoomExecutor,
                SequenceClusterGraphTools.asDoubleSource(matchList, matchList.getGlobalAlignment(), getReferenceSequence(), graph, true),
                fixedRange, this);

        // Precomputed statistics are used only when they exist and the requested granularity
        // compares equal to or after their own granularity; otherwise the session is derived from
        // mainSession at the requested granularity.
        if (coverageStatsData != null && granularity.compareTo(coverageStatsData.getGranularity()) >= 0) {
            // The integer statistics are wrapped as DoubleStatsData to match the double-valued
            // main session.
            return new StatsTrackSession(zoomExecutor, mainSession, new DoubleStatsData(coverageStatsData), granularity);
        }
        else {
            return new GranularityTrackSession(zoomExecutor, mainSession, granularity);
        }

    }

    @Override
    public TrackCursor<ScatteredLocalAlignment> getCursor() {

        return new TrackCursor<ScatteredLocalAlignment>() {

            // Each cursor takes its own iterator, so every cursor walks the match list from its
            // first match.
            final Iterator<ScatteredLocalAlignment> iterator = asMatchList().iterator();

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public TrackItem<ScatteredLocalAlignment> next() {
                // The alignment is held in a final local so the returned item keeps returning it
                // after the cursor has advanced.
                final ScatteredLocalAlignment sla = iterator.next();

                return new TrackItem<ScatteredLocalAlignment>() {
                    @Override
                    public ScatteredLocalAlignment get() {
                        return sla;
                    }

                    @Override
                    public int getStart() {
                        // Item start and end are the alignment's positions on the main (reference)
                        // sequence, read on each call.
                        return sla.getMainStartPosition();
                    }

                    @Override
                    public int getEnd() {
                        return sla.getMainEndPosition();
                    }
                };
            }

            @Override
            public void close() {
                // Nothing to do
            }
        };

    }


    //
    //           startup/readObject
    //............................................................................

    @Override
    public String getClassKey() {
        return classKey;
    }

    private static final String classKey = "SDX%c\\SSO->Qc D\\IU";

    /**
     * Maps MatchListTrackletValue2 to an empty tracklet; restoreState then fills it from the
     * value.
     */
    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new MatchListTracklet();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return MatchListTrackletValue2.class;
        }
    };

    // This is for match lists which reference a Sequence
    public static final Resolvable resolvable2 = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new MatchListTracklet();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return SelfcontainedMatchListTrackletValue.class;
        }
    };

    /**
     * Used by the two resolvables and by createObjectInner, each of which fills the fields
     * afterwards.
     */
    @SuppressWarnings("unused")
    private MatchListTracklet() {
    }

    @Override
    public void restoreState(Object obj) throws ObjectStreamException {
        // Any value that is not a MatchListTrackletValue2 is cast to
        // SelfcontainedMatchListTrackletValue, so a third value type throws ClassCastException.
        if (obj instanceof MatchListTrackletValue2) {
            MatchListTrackletValue2 value = (MatchListTrackletValue2) obj;
            // Unlike the constructor, this path does not register this tracklet as the reference's
            // container.
            reference = (SymbolTracklet) value.reference;
            coverageStatsData = (IntStatsData) value.coverageStatsData;
            super.restoreStateAbstractClcObjectTracklet(value);
        } else {
            SelfcontainedMatchListTrackletValue value = (SelfcontainedMatchListTrackletValue) obj;
            // The self-contained form keeps the reference as a Sequence, which
            // getReferenceSequence returns directly when it is a symbol source.
            reference = (Sequence) value.referenceSequence;
            coverageStatsData = (IntStatsData) value.coverageStatsData;
            super.restoreStateAbstractClcObjectTracklet(value);
        }
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        // A Sequence reference is written in the self-contained form and any other reference in
        // the MatchListTrackletValue2 form, matching the two branches of restoreState.
        if (reference instanceof Sequence) {
            SelfcontainedMatchListTrackletValue value = new SelfcontainedMatchListTrackletValue();
            super.writeReplaceAbstractClcObjectTracklet(value);
            value.referenceSequence = this.reference;
            value.coverageStatsData = coverageStatsData;
            return value;
        }
        MatchListTrackletValue2 value = new MatchListTrackletValue2();
        super.writeReplaceAbstractClcObjectTracklet(value);
        value.reference = this.reference;
        value.coverageStatsData = coverageStatsData;
        return value;
    }


    /**
     * The chromosome's length sizes both the match list builder and the coverage target, and
     * coverageStatsGranularity sets the granularity of the statistics collected in finish.
     */
    public static MatchTrackletBuilder createBuilder(final Chromosome chromosome,
                                                     final Granularity coverageStatsGranularity) {

        return new MatchTrackletBuilder() {

            // Created once when the builder is made; every add, count and cleanup call below goes
            // to this one instance.
            private final MatchListBuilder builder =
                    FactoryManager.getInstance().getSequenceClusterFactory().createMatchListBuilder(chromosome.getLength());

            @Override
            public void cleanup() {
                builder.cleanup();
            }
            // Each add method forwards its arguments unchanged to the match list builder and
            // returns what that builder returns.
            @Override
            public ScatteredLocalAlignment addMatch(BasicSequence matchSequence, MatchDescriptor matchDescriptor) {
                return builder.addMatch(matchSequence, matchDescriptor);
            }
            @Override
            public PairedEndLocalAlignment addPairedMatch(BasicSequence matchSequence1, MatchDescriptor matchDescriptor1,
                                                          BasicSequence matchSequence2, MatchDescriptor matchDescriptor2) {
                return builder.addPairedMatch(matchSequence1, matchDescriptor1, matchSequence2, matchDescriptor2);
            }
            @Override
            public LocalAlignment addMatch(BasicSequence inputSequence, int inputStartOffset, int inputEndOffset, boolean[] reverseComplemented,
                                           int startInOriginal, boolean[] asReverseComplemented) {

                return builder.addMatch(inputSequence, inputStartOffset, inputEndOffset, reverseComplemented,
                        startInOriginal, asReverseComplemented);
            }
            @Override
            public LocalAlignment addMatch(BasicSequence sequence, int startInSubject, BasicLocalAlignment basicLocalAlignment) {
                return builder.addMatch(sequence, startInSubject, basicLocalAlignment);
            }
            @Override
            public PairedEndLocalAlignment addPairedMatch(int pairID,
                                                          BasicSequence sequence1,
                                                          int startInSubject1,
                                                          boolean[] startsInReverse1,
                                                          int endInSubject1,
                                                          boolean[] endsInReverse1,
                                                          BasicSequence sequence2,
                                                          int startInSubject2,
                                                          boolean[] startsInReverse2,
                                                          int endInSubject2,
                                                          boolean[] endsInReverse2) {
                return builder.addPairedMatch(pairID, sequence1, startInSubject1, startsInReverse1, endInSubject1, endsInReverse1,
                        sequence2, startInSubject2, startsInReverse2, endInSubject2, endsInReverse2);
            }
            @Override
            public LocalAlignment addSplicedMatch(BasicSequence sequence,
                                                  int startInSubject,
                                                  int endInSubject,
                                                  boolean[] startsInReverse,
                                                  int leftExonSize,
                                                  boolean[] endsInReverse,
                                                  int[] intermediateExonStarts,
                                                  int[] intermediateExonSizes) {
                return builder.addSplicedMatch(sequence, startInSubject, endInSubject, startsInReverse, leftExonSize, endsInReverse, intermediateExonStarts, intermediateExonSizes);
            }
            @Override
            public PairedEndLocalAlignment addPairedSpliceMatch(int pairID,
                                                                BasicSequence sequence1,
                                                                int startInSubject1,
                                                                boolean[] startsInReverse1,
                                                                int endInSubject1,
                                                                boolean[] endsInReverse1,
                                                                int[] intermediateExonStarts1,
                                                                int[] intermediateExonSizes1,
                                                                BasicSequence sequence2,
                                                                int startInSubject2,
                                                                boolean[] startsInReverse2,
                                                                int endInSubject2,
                                                                boolean[] endsInReverse2,
                                                                int[] intermediateExonStarts2,
                                                                int[] intermediateExonSizes2) {
                return builder.addPairedSpliceMatch(
                        pairID,
                        sequence1,
                        startInSubject1,
                        startsInReverse1,
                        endInSubject1,
                        endsInReverse1,
                        intermediateExonStarts1,
                        intermediateExonSizes1,
                        sequence2,
                        startInSubject2,
                        startsInReverse2,
                        endInSubject2,
                        endsInReverse2,
                        intermediateExonStarts2,
                        intermediateExonSizes2
                );
            }
            @Override
            public ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment localAlignment) {
                return builder.addCloneOf(localAlignment);
            }
            @Override
            public ScatteredLocalAlignment addCloneOf(ScatteredLocalAlignment localAlignment, int matchID) {
                return builder.addCloneOf(localAlignment, matchID);
            }
            @Override
            public int getMatchCount() {
                // Counts come from the underlying builder, so they reflect every match added
                // through any of the add methods.
                return builder.getMatchCount();
            }
            @Override
            public int getReadCount() {
                return builder.getReadCount();
            }
            // Kept only to satisfy the interface; it forwards to the underlying builder's dispose.
            @Deprecated
            @Override
            public void dispose() {
                builder.dispose();
            }

            @Override
            public MatchTracklet finish(final SymbolSource referenceSequence, Activity activity) throws InterruptedException {

                // The coverage target collects per-position coverage statistics while the match
                // list is finished.
                PositionCoverageTarget coverageTarget = new PositionCoverageTarget(chromosome.getLength(), coverageStatsGranularity);

                // Nine tenths of the activity's progress go to finishing the match list and the
                // remaining tenth to building the symbol tracklet.
                MatchList matchList = builder.finish(coverageTarget, activity.getChildActivity(0.9));

                SymbolTracklet symbolTracklet = FactoryManager.getInstance().getGisFactory().createSymbolContainerTracklet(chromosome, referenceSequence, activity.getChildActivity(0.1));

                // The statistics gathered by the coverage target become coverageStatsData, which
                // createTrackSession later compares against the requested granularity.
                return new MatchListTracklet(chromosome, matchList, coverageTarget.getStats(), symbolTracklet);
            }

            @Override
            public ReadGroupIndexer getReadGroupIndexer() {
                // Always reports no read groups, whatever matches were added.
                return ReadGroupIndexer.NO_READ_GROUPS;
            }

        };
    }


}
