/*
 * Hands out one instance of each bioinformatics datatype factory: sequences, alignments, clusters,
 * lists, read groups, traces, symbol and feature containers, GIS tracks and both graph kinds. Each
 * factory is built when the manager is constructed and stored in a final field, and its getter
 * returns that stored object. The static collectResolvables works apart from any instance. It asks
 * the concrete factory classes for their persistence resolvables and appends them, in a fixed
 * order, to one new list.
 */
package com.zalvevio.baseimplementation.session;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.GisFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainerFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraphFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolContainerFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphFactory;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.datatypes.bioinformatics.alignment.AlignmentFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.gis.track.GisTrackFactory;
import com.zalvevio.datatypes.bioinformatics.sequence.DefaultSequenceFactory;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.LazyFeatureContainerFactory;
import com.zalvevio.datatypes.bioinformatics.sequence.graph.SequenceGraphFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.sequence.readgroup.ReadGroupFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.LazySymbolContainerFactory;
import com.zalvevio.datatypes.bioinformatics.sequence.trace.TraceDataFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.DefaultSequenceClusterFactory;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphFactoryImpl;
import com.zalvevio.datatypes.bioinformatics.sequencelist.DefaultSequenceListFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Every field is final and set at construction, so repeated getter calls on one manager return the
 * same factory object. Two managers each build their own set.
 */
public class FactoryManagerImpl extends FactoryManager
{

    public static final int UNOBFUSCATED = 0;

    //~--- fields -------------------------------------------------------------

    private final SequenceFactory sequenceFactory = new DefaultSequenceFactory();

    /**
     * The fully qualified name refers to the same AlignmentFactoryImpl class that is imported
     * above, whose static getResolvables is read in collectResolvables.
     */
    private final AlignmentFactory alignmentFactory =
        new com.zalvevio.datatypes.bioinformatics.alignment.AlignmentFactoryImpl();

    private final SequenceClusterFactory sequenceClusterFactory = new DefaultSequenceClusterFactory();

    private final SequenceListFactory sequenceListFactory = new DefaultSequenceListFactory();

    private final ReadGroupFactory readGroupFactory =
        new com.zalvevio.datatypes.bioinformatics.sequence.readgroup.ReadGroupFactoryImpl();

    private final TraceDataFactory traceDataFactory = new TraceDataFactoryImpl();

    /**
     * The container factories are stored under their API interface types, so callers see only
     * SymbolContainerFactory and FeatureContainerFactory and never the Lazy implementation
     * classes.
     */
    private final SymbolContainerFactory symbolContainerFactory = new LazySymbolContainerFactory();

    private final FeatureContainerFactory featureContainerFactory = new LazyFeatureContainerFactory();

    private final GisFactory gisFactory = new GisTrackFactory();

    private final SequenceGraphFactory sequenceGraphFactory =
        new com.zalvevio.datatypes.bioinformatics.sequence.graph.SequenceGraphFactoryImpl();

    private final SequenceClusterGraphFactory sequenceClusterGraphFactory =
        new com.zalvevio.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphFactoryImpl();

    //~--- get methods --------------------------------------------------------

    @Override
    public SequenceFactory getSequenceFactory()
    {
        return sequenceFactory;
    }

    @Override
    public AlignmentFactory getAlignmentFactory()
    {
        return alignmentFactory;
    }

    @Override
    public SequenceClusterFactory getSequenceClusterFactory()
    {
        return sequenceClusterFactory;
    }

    @Override
    public SequenceListFactory getSequenceListFactory()
    {
        return sequenceListFactory;
    }

    @Override
    public ReadGroupFactory getReadGroupFactory()
    {
        return readGroupFactory;
    }

    public TraceDataFactory getTraceDataFactory()
    {
        return traceDataFactory;
    }

    @Override
    public FeatureContainerFactory getFeatureContainerFactory()
    {
        return featureContainerFactory;
    }

    @Override
    public SymbolContainerFactory getSymbolContainerFactory()
    {
        return symbolContainerFactory;
    }

    @Override
    public GisFactory getGisFactory()
    {
        return gisFactory;
    }

    public SequenceGraphFactory getSequenceGraphFactory()
    {
        return sequenceGraphFactory;
    }

    @Override
    public SequenceClusterGraphFactory getSequenceClusterGraphFactory()
    {
        return sequenceClusterGraphFactory;
    }

    /**
     * Gathers the persistence resolvables of all datatype factories.
     */
    public static Collection<Resolvable> collectResolvables()
    {
        // The raw List type lets addAll take whatever collection type each factory helper returns.
        // The list is then handed back through the Collection<Resolvable> return type.
        List rslvbls = new ArrayList<Resolvable>();

        // Resolvables are appended in the order of these calls. Each call to collectResolvables
        // builds a new list, so a caller that changes the result does not affect later callers.
        rslvbls.addAll(DefaultSequenceFactory.getResolvers());
        rslvbls.addAll(AlignmentFactoryImpl.getResolvables());
        rslvbls.addAll(DefaultSequenceClusterFactory.getResolvables());
        rslvbls.addAll(DefaultSequenceListFactory.createResolvables());
        rslvbls.addAll(ReadGroupFactoryImpl.getResolvables());
        rslvbls.addAll(TraceDataFactoryImpl.getResolvables());
        rslvbls.addAll(GisTrackFactory.resolvables());
        rslvbls.addAll(GisTrackFactory.resolvables());
        rslvbls.addAll(SequenceGraphFactoryImpl.getResolvables());
        rslvbls.addAll(SequenceClusterGraphFactoryImpl.getResolvables());

        return rslvbls;
    }
}
