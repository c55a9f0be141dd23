/*
 * Pairs stored value-object classes with factories for matching domain objects, handing one
 * Resolvable per pairing to the resolver returned by ResolverFactory. Loading the class runs the
 * static block, which calls registerAll once and prints the milliseconds it took. registerAll
 * builds each Resolvable in turn and passes it through register, so registration order is exactly
 * the order of the calls below. Each Resolvable reports the value class it covers and, through
 * getReplaceable, supplies a domain object for it, and most construct a new one on every call. The
 * persistence search entry builds its search expression while being registered, so the search
 * definitions and the default persistence model must already be usable when this class loads.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.AutoAnnotationObject;
import com.zalvevio.api.clc.datatypes.bioinformatics.goanno.GoAnnoTableModel;
import com.zalvevio.api.clc.datatypes.bioinformatics.mlst.IsolateClcObjectsList;
import com.zalvevio.api.clc.datatypes.bioinformatics.mlst.MlstScheme;
import com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage.ProtCleavageResult;
import com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage.ProtCleavageTableModel;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionFragmentTableModel;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionMap;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionMapTableModel;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionSearchResult;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.clc.datatypes.hmm.EstHmmObject;
import com.zalvevio.api.clc.datatypes.hmm.PatternHmmObject;
import com.zalvevio.api.clc.datatypes.report.SimpleReport;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureBlock;
import com.zalvevio.api.free.framework.searching.SearchDefinitions;
import com.zalvevio.api.free.framework.searching.SearchExpression;
import com.zalvevio.api.free.framework.searching.SearchExpressionBuilder;
import com.zalvevio.api.free.framework.searching.SearchType;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.ResolverFactory;
import com.zalvevio.data.bioinformatics.autoannotation.AutoAnnotationValue;
import com.zalvevio.data.bioinformatics.report.DNAComparativeStatisticsValue;
import com.zalvevio.data.bioinformatics.report.DNAStatisticsValue;
import com.zalvevio.data.bioinformatics.report.ProteinComparativeStatisticsValue;
import com.zalvevio.data.bioinformatics.report.ProteinStatisticsValue;
import com.zalvevio.data.bioinformatics.report.SimpleDNAComparativeStatisticsValue;
import com.zalvevio.data.bioinformatics.report.SimpleDNAStatisticsValue;
import com.zalvevio.data.bioinformatics.report.SimpleProteinComparativeStatisticsValue;
import com.zalvevio.data.bioinformatics.report.SimpleProteinStatisticsValue;
import com.zalvevio.data.bioinformatics.goanno.GoAnnoTableModelValue;
import com.zalvevio.data.bioinformatics.hmm.EstHmmValue;
import com.zalvevio.data.bioinformatics.hmm.PatternHmmValue;
import com.zalvevio.data.bioinformatics.mlst.IsolateClcObjectsListValue;
import com.zalvevio.data.bioinformatics.mlst.MlstSchemeValue;
import com.zalvevio.data.bioinformatics.sequences.feature.FeaturesBlockValue;
import com.zalvevio.data.bioinformatics.sequences.protcleavage.ProtCleavageResultValue;
import com.zalvevio.data.bioinformatics.sequences.protcleavage.ProtCleavageTableModelValue;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionFragmentTableModelValue;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionMapValue;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionSearchResultValue;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionTableModelValue;
import com.zalvevio.data.bioinformatics.sequences.restriction.SequenceCutterListValue;
import com.zalvevio.data.framework.CLCReportValue;
import com.zalvevio.data.framework.NcbiSearchCLCObjectValue;
import com.zalvevio.data.framework.ReportFieldValue;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.data.search.PersistenceModelSearchObjectValue;
import com.zalvevio.datatypes.ClcReport;
import com.zalvevio.datatypes.search.NcbiSearchObject;
import com.zalvevio.datatypes.search.PersistenceModelSearchObject;

public class ResolverRegistrator
{
    public static int registrationCount;

    // Registers all resolvers when the class is loaded and prints the time taken
    static {
        System.out.println("");
        // startTime is read after the first println, so the measured span covers only registerAll.
        long startTime = System.currentTimeMillis();
        // An exception thrown by registerAll here leaves the static initializer, so the class
        // fails to initialize and none of the later registrations happen.
        registerAll();
        // Elapsed wall-clock milliseconds are the end time minus startTime, for example 1530 -
        // 1500 = 30.
        System.out.println(new StringBuilder().append("")
                .append(System.currentTimeMillis() - startTime)
                .append("").toString());
    }

    /**
     * Fetches the resolver from ResolverFactory on every call instead of keeping a reference, so
     * each Resolvable goes to whatever getResolver returns at that moment.
     */
    private static void register(Resolvable r)
    {
        ResolverFactory.getResolver().registerResolvable(r);
    }

    /**
     * Public as well as run from the static block, so a direct call submits every Resolvable a
     * second time; what a repeated registration does is up to the resolver. Steps run top to
     * bottom, and an exception from any constructor or initializer stops the registrations after
     * it.
     */
    public static void registerAll() {
        // getValueObjectClass names the value class this entry answers for, and getReplaceable
        // supplies a domain object of the type paired with it.
        register(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return RestrictionTableModelValue.class;
            }

            public Replaceable getReplaceable() {
                // A new object on each call, so callers of this factory never receive a shared
                // instance.
                return new RestrictionMapTableModel();
            }
        });

        register(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return RestrictionMapValue.class;
            }

            public Replaceable getReplaceable() {
                return new RestrictionMap();
            }
        });

        register(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return RestrictionFragmentTableModelValue.class;
            }

            public Replaceable getReplaceable() {
                return new RestrictionFragmentTableModel();
            }
        });

        register(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ProtCleavageResultValue.class;
            }

            public Replaceable getReplaceable() {
                return new ProtCleavageResult();
            }
        });

        register(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ProtCleavageTableModelValue.class;
            }

            public Replaceable getReplaceable() {
                return new ProtCleavageTableModel();
            }
        });

        register(new Resolvable() {
            // Being static final, this one constant is used for every FeatureBlock created below.
            private static final String featureBlockName = "";

            public Class<?> getValueObjectClass() {
                return FeaturesBlockValue.class;
            }

            public Replaceable getReplaceable() {
                // FeatureBlock needs a name at construction, unlike the other types here, so the
                // constant is passed in.
                return new FeatureBlock(featureBlockName);
            }
        });

        register(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return RestrictionSearchResultValue.class;
            }

            public Replaceable getReplaceable()
            {
                // A fresh RestrictionSearchResult per call, built with no arguments.
                return new RestrictionSearchResult();
            }
        });

            register(new Resolvable()
         {
             public Class<?> getValueObjectClass()
             {
                 return RestrictionTableModelValue.class;
             }

             public Replaceable getReplaceable()
             {
                 return new RestrictionMapTableModel();
             }
         });
        register(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return SequenceCutterListValue.class;
            }

            public Replaceable getReplaceable()
            {
                // A fresh, empty-constructed SequenceCutterList per call.
                return new SequenceCutterList();
            }
        });
        register(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return CLCReportValue.class;
            }

            public Replaceable getReplaceable()
            {
                // The report itself; its field holder is registered separately in the next entry.
                return new ClcReport();
            }
        });
        register(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return ReportFieldValue.class;
            }

            public Replaceable getReplaceable()
            {
                // ReportFields is created without an enclosing ClcReport instance, which Java only
                // allows for a static nested class, so the fields object is not tied to any
                // particular report.
                return new ClcReport.ReportFields();
            }
        });
        register(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return NcbiSearchCLCObjectValue.class;
            }

            public Replaceable getReplaceable()
            {
                // Uses a factory method instead of a constructor, so whether each call yields a
                // new instance is decided inside NcbiSearchObject.
                return NcbiSearchObject.createUninitialized();
            }
        });
        // These six are named classes rather than anonymous ones, registered in numeric order
        // between the NCBI search entry and the HMM entries.
        register(new ResolverRegistratorClosure4());
        register(new ResolverRegistratorClosure5());
        register(new ResolverRegistratorClosure6());
        register(new ResolverRegistratorClosure7());
        register(new ResolverRegistratorClosure8());
        register(new ResolverRegistratorClosure9());
        register(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return EstHmmValue.class;
            }

            public Replaceable getReplaceable()
            {
                // One of two HMM entries, each mapping its own value class to its own object type.
                return new EstHmmObject();
            }
        });
        register(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return PatternHmmValue.class;
            }

            public Replaceable getReplaceable()
            {
                return new PatternHmmObject();
            }
        });
        // First of eight statistics entries: protein and DNA, single and comparative, plain and
        // Simple variants. All eight return a new SimpleReport, so one report type serves every
        // one of those value classes.
        register(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return ProteinStatisticsValue.class;
            }
            public Replaceable getReplaceable()
            {
                // A new SimpleReport each call, never shared between the eight entries.
                return new SimpleReport();
            }
        });
        register(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return ProteinComparativeStatisticsValue.class;
            }
            public Replaceable getReplaceable()
            {
                return new SimpleReport();
            }
        });
        register(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return SimpleProteinStatisticsValue.class;
            }
            public Replaceable getReplaceable()
            {
                return new SimpleReport();
            }
        });
        register(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return SimpleProteinComparativeStatisticsValue.class;
            }
            public Replaceable getReplaceable()
            {
                return new SimpleReport();
            }
        });
        // The DNA entries mirror the four protein entries above and likewise map to SimpleReport.
        register(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return DNAStatisticsValue.class;
            }
            public Replaceable getReplaceable()
            {
                return new SimpleReport();
            }
        });
        register(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return SimpleDNAStatisticsValue.class;
            }
            public Replaceable getReplaceable()
            {
                return new SimpleReport();
            }
        });
        register(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return DNAComparativeStatisticsValue.class;
            }
            public Replaceable getReplaceable()
            {
                return new SimpleReport();
            }
        });
        register(new Resolvable()
        {
            public Class<?> getValueObjectClass()
            {
                return SimpleDNAComparativeStatisticsValue.class;
            }
            public Replaceable getReplaceable()
            {
                return new SimpleReport();
            }
        });
        // Plain no-argument construction, as in the next two entries.
        register(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return MlstSchemeValue.class;
            }

            public Replaceable getReplaceable() {
                return new MlstScheme();
            }
        });

        register(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return IsolateClcObjectsListValue.class;
            }

            public Replaceable getReplaceable() {
                return new IsolateClcObjectsList();
            }
        });

        register(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return AutoAnnotationValue.class;
            }

            public Replaceable getReplaceable() {
                return new AutoAnnotationObject();
            }
        });

        register(new Resolvable() {
            // Built once for this Resolvable and then passed unchanged to every
            // PersistenceModelSearchObject it creates.
            SearchExpression searchExpression;

            {
                // Runs in the instance initializer, that is, when registerAll creates this
                // Resolvable, not when getReplaceable is first called. It picks the first search
                // type, so the search-type collection must hold at least one entry, and the
                // default persistence model must already be set up; a failure here stops
                // registration at this point.
                this.searchExpression = SearchExpressionBuilder.createBuilder((SearchType) SearchDefinitions.getSearchTypes().get(0),
                        PersistenceModelManager.getInstance().getDefaultPersistenceModel()).getSearchExpression();
            }
            public Class<?> getValueObjectClass() {
                return PersistenceModelSearchObjectValue.class;
            }

            public Replaceable getReplaceable() {
                // Every object created here receives the same expression instance instead of a new
                // one per call.
                return new PersistenceModelSearchObject(this.searchExpression);
            }
        });
        register(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return GoAnnoTableModelValue.class;
            }

            public Replaceable getReplaceable() {
                // Last registration; anything added after it is registered after
                // GoAnnoTableModelValue.
                return new GoAnnoTableModel();
            }
        });
    }
}
