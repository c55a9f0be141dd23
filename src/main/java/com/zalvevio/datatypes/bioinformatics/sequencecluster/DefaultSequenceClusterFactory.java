/*
 * Builds match list builders and local alignments for sequence clusters by handing the work to
 * implementations in this package, and lists the persistence resolvers for the types of this
 * package. The two public switches are plain static fields, so setting one changes it for every
 * reader in the same class loader.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.data.persistence.Resolvable;

import java.util.ArrayList;
import java.util.List;

/**
 * The sequence cluster factory of this package, and the switches its classes share.
 */
public final class DefaultSequenceClusterFactory implements SequenceClusterFactory {

    /** When set, the optimised short-cuts of the statistics are bypassed. */
    public static boolean ENABLED = false;

    /** When set, lazy loading is guarded against re-entrance. */
    public static boolean guard = false;

    /**
     * The reference length is passed to the builder unchanged.
     */
    public MatchListBuilder createMatchListBuilder(int referenceLength) {
        return new MatchListImpl.MatchListBuilderImpl(referenceLength);
    }

    /**
     * Keeps the template's own multi-match count; the overload below lets a caller choose another
     * count.
     */
    public ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment template) {
        return createLocalAlignment(template, template.getMultiMatchCount());
    }

    /**
     * The copy is made by PackedScatteredLocalAlignment.copyOf with the requested multi-match
     * count.
     */
    public ScatteredLocalAlignment createLocalAlignment(ScatteredLocalAlignment template, int multiMatchCount) {
        return PackedScatteredLocalAlignment.copyOf(template, multiMatchCount);
    }

    public LocalAlignment createLocalAlignment(BasicSequence sequence, int mainStart, boolean[] mainResidues, int matchStart, boolean[] matchResidues) {
        // Builds a packed alignment over the given sequence from the two start positions and the
        // two arrays of residue flags.
        return new PackedLocalAlignment(sequence, 1, mainStart, mainResidues, matchStart, matchResidues);
    }

    /**
     * Returns a new list on each call, so a caller may add to it or reorder it without affecting
     * later calls; the list holds one new instance of each resolver class named here.
     */
    public static List<Resolvable> getResolvables() {
        List<Resolvable> list = new ArrayList<Resolvable>();
        list.add(new AssemblySequenceClusterIoListStatisticsResolver());
        list.add(new BasicLocalAlignmentImplResolver());
        list.add(new ClusterDigestResolver());
        list.add(new DefaultSequenceClusterStatisticsResolver());
        list.add(new DefaultSequenceClusterStatisticsValue2Resolver());
        list.add(new JumboPackedDataResolver());
        list.add(new LazySequenceClusterGlobalAlignmentResolver());
        list.add(new LazySequenceClusterResolver());
        list.add(new LeanGlobalAlignmentResolver());
        list.add(new MatchListGlobalAlignmentResolver());
        list.add(new MatchListResolver());
        list.add(new MultiContigStatisticsResolver());
        list.add(new MultiContigTableRecordResolver());
        list.add(new MultiContigTableRecordResolverAlt());
        list.add(new MultiContigTableResolver());
        list.add(new MultiContigTableValue2Resolver());
        list.add(new MultiContigTableValueResolverAlt());
        list.add(new NullGlobalAlignmentResolver());
        list.add(new PackedLocalAlignmentResolver());
        list.add(new PackedLocalAlignmentValue2Resolver());
        list.add(new PackedPairedEndLocalAlignmentResolver());
        list.add(new PackedPairedEndLocalAlignmentValue2Resolver());
        list.add(new PackedPairedEndLocalAlignmentValue3Resolver());
        list.add(new PackedPairedEndSplicedLocalAlignmentImplResolver());
        list.add(new PackedPairedEndSplicedLocalAlignmentImplValue2Resolver());
        list.add(new PackedSplicedLocalAlignmentImplResolver());
        list.add(new PackedSplicedLocalAlignmentImplValue2Resolver());
        list.add(new PairedEndAnnotationImplValue3Resolver());
        list.add(new PairedEndAnnotationImplValue4Resolver());
        list.add(new PairedEndAnnotationImplValueResolver());
        list.add(new ScatteredLocalAlignmentImplResolver());
        list.add(new ScatteredLocalAlignmentImplValue2Resolver());
        list.add(new SequenceClusterListImplResolver());
        list.add(new SequenceClusterListStatisticsImplResolver());
        list.add(new SequenceClusterResolver());
        list.add(new SequenceReferenceResolver());
        return list;
    }
}
