/*
 * Maps value-object classes, by fully qualified class name, to Resolvable entries and hands out
 * the Replaceable object that each entry builds. The constructor fills the map in three stages: a
 * fixed list of anonymous Resolvables, then the Resolvables exposed by six tool classes, then
 * those produced by up to three classes instantiated by name. Each registration replaces any entry
 * already stored under the same name, so a later stage wins on a clash. getReplacingObjects looks
 * a class up and calls the matching entry's getReplaceable, and the static stopFlag decides
 * whether a miss raises IllegalArgumentException. decode rebuilds the string constants that the
 * other members read.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.algorithm.parameter.BooleanParameterValueDefinition;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBeanImpl;
import com.zalvevio.api.base.algorithm.parameter.DoubleParameterValueDefinitionBean;
import com.zalvevio.api.base.algorithm.parameter.EnumParameterValueDefinition;
import com.zalvevio.api.base.algorithm.parameter.IntegerParameterValueDefinitionBean;
import com.zalvevio.api.base.algorithm.parameter.LongParameterValueDefinitionBean;
import com.zalvevio.api.base.algorithm.parameter.ParameterBean;
import com.zalvevio.api.base.algorithm.parameter.SimpleParameterValueDefinitionBean;
import com.zalvevio.api.base.attribute_custom.CustomAttributeFactory;
import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.math.misc.Triple;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.base.math.settheory.PartialFunctionImpl;
import com.zalvevio.api.base.math.settheory.RelationImpl;
import com.zalvevio.api.base.math.settheory.TotalFunctionImpl;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmTransition;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.NewHmmState;
import com.zalvevio.api.clc.algorithms.polym.AminoAcidChange;
import com.zalvevio.api.clc.algorithms.polym.DnaChange;
import com.zalvevio.api.clc.algorithms.polym.SnpSupport;
import com.zalvevio.api.clc.algorithms.polym.VariationInfo;
import com.zalvevio.api.clc.datatypes.JoinedTable;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.HitSequence;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.OrfBlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.QuerySequence;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.ResultSequence;
import com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation.SubSeqBlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastIteration;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastMultiOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutputList;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastParameters;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastStatistics;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastNucleotideDb;
import com.zalvevio.api.clc.datatypes.bioinformatics.blastdb.BlastProteinDb;
import com.zalvevio.api.clc.datatypes.bioinformatics.epcr.Fragment;
import com.zalvevio.api.clc.datatypes.bioinformatics.epcr.PcrFragmentTable;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.Gel;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelBand;
import com.zalvevio.api.clc.datatypes.bioinformatics.gel.GelLane;
import com.zalvevio.api.clc.datatypes.bioinformatics.goanno.GoAnnoTable;
import com.zalvevio.api.clc.datatypes.bioinformatics.mlst.MlstReport;
import com.zalvevio.api.clc.datatypes.bioinformatics.mlst.Profile;
import com.zalvevio.api.clc.datatypes.bioinformatics.motif.MotifList;
import com.zalvevio.api.clc.datatypes.bioinformatics.motif.MotifListValue;
import com.zalvevio.api.clc.datatypes.bioinformatics.patterns.PatternDiscoveryResult;
import com.zalvevio.api.clc.datatypes.bioinformatics.patterns.PatternDiscoveryTableModel;
import com.zalvevio.api.clc.datatypes.bioinformatics.patterns.PatternSearchResult;
import com.zalvevio.api.clc.datatypes.bioinformatics.patterns.PatternSearchTableModel;
import com.zalvevio.api.clc.datatypes.bioinformatics.patterns.SequenceWrapper;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.AlignmentPrimer;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.Primer;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerPairValue;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerTuple;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerTupleList;
import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerTupleListLight;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.CutterAndSites;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionFragment;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SeqAndFrags;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructures;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.annotation.RnaStructureAnnotation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.BasePairRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.CoaxialInteractionRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.DanglingNucleotideRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.DummyEnergyRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.HairpinLoopRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.InteriorLoopOrBulgeMinimumRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.MultiLoopBasePairRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.MultiLoopMinimumRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.MultiLoopNucleotideRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.NonstructuralNucleotideRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.StackingRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements.TerminalNonGCBasePairRnaStructureElement;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.ActiveSite;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Atom;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Bond;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.CisPeptide;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Citation;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Compound;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Conflict;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.DisulfideBond;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Heterogen;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Linkage;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Modification;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Molecule;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.NodeAppearance;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.PrimaryStructureInfo;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Residue;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.SecondaryStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.StructureInfo;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Subunit;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.AsymetricUnit;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.Entity;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.twodimensions.RnaSecondaryStructure;
import com.zalvevio.api.clc.datatypes.graph.AssociativeDataSeries;
import com.zalvevio.api.clc.datatypes.graph.BoxPlot;
import com.zalvevio.api.clc.datatypes.graph.DataSeries;
import com.zalvevio.api.clc.datatypes.graph.FunctionPlotImpl;
import com.zalvevio.api.clc.datatypes.graph.LineGraph;
import com.zalvevio.api.clc.datatypes.graph.MAScatterPlot;
import com.zalvevio.api.clc.datatypes.graph.PrincipalComponent;
import com.zalvevio.api.clc.datatypes.graph.XYScatterPlotImpl;
import com.zalvevio.api.clc.datatypes.report.ClcReportTableModel;
import com.zalvevio.api.clc.datatypes.report.ReportCompositeElement;
import com.zalvevio.api.clc.datatypes.report.ReportFrontPageStringElement;
import com.zalvevio.api.clc.datatypes.report.ReportGraphicsElement;
import com.zalvevio.api.clc.datatypes.report.ReportLinkElement;
import com.zalvevio.api.clc.datatypes.report.ReportStringElement;
import com.zalvevio.api.clc.datatypes.report.ReportTableElement;
import com.zalvevio.api.clc.datatypes.report.ReportTextElement;
import com.zalvevio.api.clc.datatypes.report.SimpleReport;
import com.zalvevio.api.clc.math.basicstats.Histogram;
import com.zalvevio.api.clc.persistence.filemodel.ClcFileInfo;
import com.zalvevio.api.free.datatypes.BusyClcObject;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.ClcString;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;
import com.zalvevio.api.free.datatypes.batch.AlgoLogValue;
import com.zalvevio.api.free.datatypes.batch.BatchLogEntry;
import com.zalvevio.api.free.datatypes.batch.BatchLogTable;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotation;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.bioinformatics.dotplot.SimpleDotPlot;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.PairwiseComparison;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.SimpleDoublePairwiseComparisonTable;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.SimpleIntPairwiseComparisonTable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.colorspace.ColorSpaceEncodingTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Keywords;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Reference;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Source;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation.Version;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.BetweenInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.BondInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.ExternalInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SinglePositionUncertainInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.OpenPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.UncertainPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.OldPhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.api.free.datatypes.framework.history.ClcStack;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.history.ParameterEntry;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectLazyIoListBlock;
import com.zalvevio.api.free.datatypes.lazycontainer.DefaultIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArrayFactory;
import com.zalvevio.api.free.datatypes.lazycontainer.LazyIoListBlock;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectTransientClosureLazyObjects;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceMap;
import com.zalvevio.api.free.framework.searching.SearchDefinitions;
import com.zalvevio.api.free.framework.searching.SearchExpressionBuilder;
import com.zalvevio.api.free.framework.searching.SearchFactory;
import com.zalvevio.api.free.framework.searching.SearchType;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.data.IgnoreReplaceable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.ResolverIF;
import com.zalvevio.data.bioinformatics.annotation.ArrayAnnotationDataValue;
import com.zalvevio.data.bioinformatics.annotation.ArrayAnnotationValue;
import com.zalvevio.data.bioinformatics.autoannotation.HitSequenceValue;
import com.zalvevio.data.bioinformatics.autoannotation.OrfBlastOutputValue;
import com.zalvevio.data.bioinformatics.autoannotation.QuerySequenceValue;
import com.zalvevio.data.bioinformatics.autoannotation.ResultSequenceValue;
import com.zalvevio.data.bioinformatics.autoannotation.SubSeqBlastOutputValue;
import com.zalvevio.data.bioinformatics.blast.BlastHitValue;
import com.zalvevio.data.bioinformatics.blast.BlastHspValue;
import com.zalvevio.data.bioinformatics.blast.BlastIterationValue;
import com.zalvevio.data.bioinformatics.blast.BlastMultiOutputValue;
import com.zalvevio.data.bioinformatics.blast.BlastNucleotideDbValue;
import com.zalvevio.data.bioinformatics.blast.BlastOutputListValue;
import com.zalvevio.data.bioinformatics.blast.BlastOutputValue;
import com.zalvevio.data.bioinformatics.blast.BlastParametersValue;
import com.zalvevio.data.bioinformatics.blast.BlastProteinDbValue;
import com.zalvevio.data.bioinformatics.blast.BlastStatisticsValue;
import com.zalvevio.data.bioinformatics.dotplot.SimpleDotPlotValue;
import com.zalvevio.data.bioinformatics.epcr.FragmentValue;
import com.zalvevio.data.bioinformatics.epcr.PcrFragmentTableValue;
import com.zalvevio.data.bioinformatics.gel.GelBandValue;
import com.zalvevio.data.bioinformatics.gel.GelLaneValue;
import com.zalvevio.data.bioinformatics.gel.GelValue;
import com.zalvevio.data.bioinformatics.goanno.GoAnnoTableValue;
import com.zalvevio.data.bioinformatics.graph.AssociativeDataSeriesValue;
import com.zalvevio.data.bioinformatics.graph.BoxPlotValue;
import com.zalvevio.data.bioinformatics.graph.DataSeriesValue;
import com.zalvevio.data.bioinformatics.graph.FunctionPlotValue;
import com.zalvevio.data.bioinformatics.graph.GraphDataValue;
import com.zalvevio.data.bioinformatics.graph.HistogramValue;
import com.zalvevio.data.bioinformatics.graph.LineGraphValue;
import com.zalvevio.data.bioinformatics.graph.MAScatterPlotValue;
import com.zalvevio.data.bioinformatics.graph.PrincipalComponentValue;
import com.zalvevio.data.bioinformatics.graph.XYScatterPlotValue;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectIoListValue;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectLazyIoListBlockValue;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectLazyIoListBlockValue2;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectLazyIoListBlockValue3;
import com.zalvevio.data.bioinformatics.lazycontainer.DefaultIoListValue;
import com.zalvevio.data.bioinformatics.lazycontainer.LazyIoListBlockValue;
import com.zalvevio.data.bioinformatics.lazycontainer.LazyIoListBlockValue2;
import com.zalvevio.data.bioinformatics.mlst.DefaultReportValue;
import com.zalvevio.data.bioinformatics.mlst.MlstReportValue;
import com.zalvevio.data.bioinformatics.mlst.ProfileValue;
import com.zalvevio.data.bioinformatics.pairwisecomparison.PairwiseComparisonValue;
import com.zalvevio.data.bioinformatics.pairwisecomparison.SimpleDoublePairwiseComparisonTableValue;
import com.zalvevio.data.bioinformatics.pairwisecomparison.SimpleIntPairwiseComparisonTableValue;
import com.zalvevio.data.bioinformatics.primer.AlignmentPrimerValue;
import com.zalvevio.data.bioinformatics.primer.PrimerPairValueValue;
import com.zalvevio.data.bioinformatics.primer.PrimerTupleListLightValue;
import com.zalvevio.data.bioinformatics.primer.PrimerTupleListValue;
import com.zalvevio.data.bioinformatics.primer.PrimerTupleValue;
import com.zalvevio.data.bioinformatics.primer.PrimerValue;
import com.zalvevio.data.bioinformatics.probabilitymodels.HmmTransitionValue;
import com.zalvevio.data.bioinformatics.probabilitymodels.NewHmmStateValue;
import com.zalvevio.data.bioinformatics.report.CLCTableModelValue;
import com.zalvevio.data.bioinformatics.report.ReportCompositeElementValue;
import com.zalvevio.data.bioinformatics.report.ReportFrontPageStringElementValue;
import com.zalvevio.data.bioinformatics.report.ReportGraphicsElementValue;
import com.zalvevio.data.bioinformatics.report.ReportLinkElementValue;
import com.zalvevio.data.bioinformatics.report.ReportStringElementValue;
import com.zalvevio.data.bioinformatics.report.ReportTableElementValue;
import com.zalvevio.data.bioinformatics.report.ReportTextElementValue;
import com.zalvevio.data.bioinformatics.report.SequenceReportValue;
import com.zalvevio.data.bioinformatics.report.SimpleReportValue;
import com.zalvevio.data.bioinformatics.sequencecluster.polymorphism.AminoAcidChangeValue;
import com.zalvevio.data.bioinformatics.sequencecluster.polymorphism.DnaChangeValue;
import com.zalvevio.data.bioinformatics.sequences.annotation.ArrayAnnotationsBlockValue;
import com.zalvevio.data.bioinformatics.sequences.annotation.ArrayAnnotationsValue;
import com.zalvevio.data.bioinformatics.sequences.annotation.SimpleArrayAnnotationValue;
import com.zalvevio.data.bioinformatics.sequences.feature.FeatureValue;
import com.zalvevio.data.bioinformatics.sequences.feature.LazyFeatureBlockValue;
import com.zalvevio.data.bioinformatics.sequences.feature.LazyFullFeatureContainerValue;
import com.zalvevio.data.bioinformatics.sequences.feature.LazySubFeatureContainerValue;
import com.zalvevio.data.bioinformatics.sequences.feature.LeanFeatureValue;
import com.zalvevio.data.bioinformatics.sequences.feature.LeanSimpleFeatureValue;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.KeywordsValue;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.ReferenceValue;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.SourceValue;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.VersionValue;
import com.zalvevio.data.bioinformatics.sequences.interval.BetweenIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.BondIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.ExternalIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.LeanBetweenIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.LeanSimpleIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.SimpleIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.SinglePositionUncertainIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.position.OpenPositionValue;
import com.zalvevio.data.bioinformatics.sequences.position.SimplePositionValue;
import com.zalvevio.data.bioinformatics.sequences.position.UncertainPositionValue;
import com.zalvevio.data.bioinformatics.sequences.qualityscores.QualityScoresValue;
import com.zalvevio.data.bioinformatics.sequences.qualityscores.QualityScoresValue2;
import com.zalvevio.data.bioinformatics.sequences.region.LeanRegionValue;
import com.zalvevio.data.bioinformatics.sequences.region.OrderRegionValue;
import com.zalvevio.data.bioinformatics.sequences.region.RegionValue;
import com.zalvevio.data.bioinformatics.sequences.restriction.CutterAndSitesValue;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionFragmentValue;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionHitValue;
import com.zalvevio.data.bioinformatics.sequences.restriction.SeqAndFragsValue;
import com.zalvevio.data.bioinformatics.sequences.restriction.SequenceCutterValue;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternDiscoveryResultValue;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternDiscoveryTableModelValue;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternSearchResultValue;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternSearchTableModelValue;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.SequenceWrapperValue;
import com.zalvevio.data.bioinformatics.sequences.sequence.SequenceDisableAnnotationValue;
import com.zalvevio.data.bioinformatics.sequences.symbol.LazySubSymbolContainerValue;
import com.zalvevio.data.bioinformatics.sequences.symbol.LazySymbolBlockValue;
import com.zalvevio.data.bioinformatics.sequences.symbol.LazySymbolContainerValue;
import com.zalvevio.data.bioinformatics.sequences.symbol.SymbolsBlockValue;
import com.zalvevio.data.bioinformatics.structure.AsymetricUnitValue;
import com.zalvevio.data.bioinformatics.structure.EntityValue;
import com.zalvevio.data.bioinformatics.structure.RnaSecondaryStructureValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ActiveSiteValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.AtomValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.BondValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.CisPeptideValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.CitationValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.CompoundValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ConflictValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.DisulfideBondValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.HeterogenValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.LinkageValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ModificationValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.MoleculeValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.NodeAppearanceValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.PrimaryStructureInfoValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.ResidueValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.SecondaryStructureValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.StructureInfoValue;
import com.zalvevio.data.bioinformatics.structure.macromolecule.SubunitValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.BasePairRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.CoaxialInteractionRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.DanglingNucleotideRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.DummyEnergyRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.HairpinLoopRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.InteriorLoopOrBulgeMinimumRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.MultiLoopBasePairRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.MultiLoopMinimumRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.MultiLoopNucleotideRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.NonstructuralNucleotideRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureAnnotationValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructureValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructuresValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.StackingRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.TerminalNonGCBasePairRnaStructureElementValue;
import com.zalvevio.data.bioinformatics.table.JoinedTableValue;
import com.zalvevio.data.bioinformatics.tree.PhyloNodeValue;
import com.zalvevio.data.bioinformatics.tree.PhyloTreeValue;
import com.zalvevio.data.bioinformatics.tree.PhyloTreeWithNodesValue;
import com.zalvevio.data.framework.BatchLogEntryValue;
import com.zalvevio.data.framework.BatchLogTableValue;
import com.zalvevio.data.framework.BusyCLCObjectValue;
import com.zalvevio.data.framework.CLCStackValue;
import com.zalvevio.data.framework.CLCStringValue;
import com.zalvevio.data.framework.ClcObjectTransientClosureLazyObjectsValue;
import com.zalvevio.data.framework.HistoryEntryValue;
import com.zalvevio.data.framework.HistoryValue;
import com.zalvevio.data.framework.LazyReferenceMapValue;
import com.zalvevio.data.framework.PairValue;
import com.zalvevio.data.framework.ParameterEntryValue;
import com.zalvevio.data.framework.TripleValue;
import com.zalvevio.data.framework.algorithm.BooleanParameterValueDefinitionBeanValue;
import com.zalvevio.data.framework.algorithm.ClcUrlBeanImplValue;
import com.zalvevio.data.framework.algorithm.DoubleParameterValueDefinitionBeanValue;
import com.zalvevio.data.framework.algorithm.EnumParameterValueDefinitionBeanValue;
import com.zalvevio.data.framework.algorithm.IntegerParameterValueDefinitionBeanValue;
import com.zalvevio.data.framework.algorithm.LongParameterValueDefinitionBeanValue;
import com.zalvevio.data.framework.algorithm.ParameterBeanValue;
import com.zalvevio.data.framework.algorithm.SimpleParameterValueDefinitionBeanValue;
import com.zalvevio.data.persistence.ClcFileInfoValue;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.data.search.SearchAttributeValue;
import com.zalvevio.data.search.SearchDescriptorValue;
import com.zalvevio.data.search.SearchExpressionValue;
import com.zalvevio.data.search.SearchTypeValue;
import com.zalvevio.data.search.SearchValueComparatorValue;
import com.zalvevio.data.search.SearchValueDomainValue;
import com.zalvevio.data.search.SearchValueValue;
import com.zalvevio.data.util.CLCKeyValueValue;
import com.zalvevio.data.util.PartialFunctionImplValue;
import com.zalvevio.data.util.RelationImplValue;
import com.zalvevio.data.util.TotalFunctionImplValue;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.LazyFeatureBlock;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.LazyFullFeatureContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.LazySubFeatureContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.misc.SequenceDisableAnnotation;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.LazySubSymbolContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.LazySymbolBlock;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.LazySymbolContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.symbols.SymbolsBlock;
import com.zalvevio.framework.attribute.custom.CustomBooleanAttributeValue;
import com.zalvevio.framework.attribute.custom.CustomFloatAttributeValue;
import com.zalvevio.framework.attribute.custom.CustomHyperLinkAttributeValue;
import com.zalvevio.framework.attribute.custom.CustomIntegerAttributeValue;
import com.zalvevio.framework.attribute.custom.CustomStringAttributeValue;
import com.zalvevio.framework.attribute.custom.CustomStringEnumAttributeValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance owns its own map, filled completely during construction. Two Resolver instances do
 * not share entries, but they do share the static stopFlag, so changing it affects lookups on
 * every instance at once.
 */
public final class Resolver implements ResolverIF {

    /**
     * Only getReplacingObjects reads this. At its default of 0, a request for an unregistered
     * class makes that method throw IllegalArgumentException; any nonzero value skips that check.
     * The field is public, static and non-final, so code outside this class can change it at any
     * time.
     */
    public static int stopFlag = 0;
    /**
     * Keys are the results of Class.getName(), which include the package. Value classes that share
     * a simple name therefore occupy separate entries, such as the two AtomValue, BondValue,
     * CitationValue, SecondaryStructureValue, SourceValue and StructureInfoValue classes. The map
     * holds at most one Resolvable per name, and writes happen inside registerResolvable while
     * holding the lock on this map object.
     */
    private final Map<String, Resolvable> resolvables;

    /**
     * Registration order matters because each put replaces an existing entry with the same key.
     * The fixed list comes first, then the tool-supplied groups, then the reflectively loaded
     * ones, so an entry from a later step overrides a built-in mapping for the same value class.
     * An exception that escapes any step aborts construction, and no Resolver is returned.
     */
    public Resolver() {
        // The map must exist before the first registerResolvable call below. That method
        // synchronizes on the map, and a null lock target would throw NullPointerException.
        resolvables = new HashMap<String, Resolvable>();

        // Each anonymous Resolvable pairs a key class with a factory. The key class is read once,
        // when registerResolvable stores the entry; the factory is called on every lookup. Because
        // getReplaceable here uses new, each getReplacingObjects call for ActiveSiteValue yields a
        // distinct ActiveSite, so callers cannot change one another's result through this table.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ActiveSiteValue.class;
            }

            // Nothing is constructed at registration time. The ActiveSite constructor first runs
            // when a caller asks for ActiveSiteValue, so a failure in that constructor surfaces
            // from getReplacingObjects rather than from the Resolver constructor.
            public Replaceable getReplaceable() {
                return new ActiveSite();
            }
        });
        // AlignmentPrimerValue resolves to AlignmentPrimer. The plain PrimerValue and the tuple,
        // tuple-list and pair primer value classes are registered separately further down, each to
        // its own primer type.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return AlignmentPrimerValue.class;
            }

            public Replaceable getReplaceable() {
                return new AlignmentPrimer();
            }
        });
        // AminoAcidChangeValue here and DnaChangeValue further down both come from the
        // polymorphism value package. Each maps to the type of the matching name in the polym
        // algorithms package.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return AminoAcidChangeValue.class;
            }

            public Replaceable getReplaceable() {
                return new AminoAcidChange();
            }
        });
        // The two annotation value classes here map to real annotation objects. The three
        // array-annotation block, container and simple value classes map to IgnoreReplaceable
        // instead.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ArrayAnnotationDataValue.class;
            }

            public Replaceable getReplaceable() {
                return new ArrayAnnotationData();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ArrayAnnotationValue.class;
            }

            public Replaceable getReplaceable() {
                return new ArrayAnnotation();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ArrayAnnotationsBlockValue.class;
            }

            public Replaceable getReplaceable() {
                // IgnoreReplaceable receives the same class that serves as the key, and the
                // ArrayAnnotationsValue and SimpleArrayAnnotationValue entries repeat this
                // pattern. When copying this entry for another value class, both class literals in
                // it must be changed together.
                return new IgnoreReplaceable(ArrayAnnotationsBlockValue.class);
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ArrayAnnotationsValue.class;
            }

            public Replaceable getReplaceable() {
                return new IgnoreReplaceable(ArrayAnnotationsValue.class);
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return AssociativeDataSeriesValue.class;
            }

            public Replaceable getReplaceable() {
                return new AssociativeDataSeries();
            }
        });
        // AsymetricUnitValue, like EntityValue, resolves to a type from the old three-dimensional
        // structure package rather than from the current one.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return AsymetricUnitValue.class;
            }

            public Replaceable getReplaceable() {
                return new AsymetricUnit();
            }
        });
        // The imported AtomValue is the macromolecule one, and it maps to the current Atom type.
        // The next entry names the structure-package AtomValue in full and maps it to the old
        // Atom, so changing either import would route a value class to the other Atom.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return AtomValue.class;
            }

            public Replaceable getReplaceable() {
                return new Atom();
            }
        });
        // Both names are written in full because this AtomValue and this Atom would otherwise
        // clash with the imported classes of the same simple names. The key differs from the
        // previous entry's key only in its package part.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return com.zalvevio.data.bioinformatics.structure.AtomValue.class;
            }

            public Replaceable getReplaceable() {
                return new com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.Atom();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BasePairRnaStructureElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new BasePairRnaStructureElement();
            }
        });
        // The batch log entry and batch log table value classes map to the batch datatypes.
        // AlgoLogValue, from the same batch area, is registered near the end of the fixed list.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BatchLogEntryValue.class;
            }

            public Replaceable getReplaceable() {
                return new BatchLogEntry();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BatchLogTableValue.class;
            }

            public Replaceable getReplaceable() {
                return new BatchLogTable();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BetweenIntervalValue.class;
            }

            public Replaceable getReplaceable() {
                return new BetweenInterval();
            }
        });
        // The BLAST entries map the hit, HSP, iteration, multi-output, output list, output,
        // parameters and statistics value classes one-to-one onto api types of the same names. The
        // nucleotide and protein database value classes map to their own database types.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BlastHitValue.class;
            }

            public Replaceable getReplaceable() {
                return new BlastHit();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BlastHspValue.class;
            }

            public Replaceable getReplaceable() {
                return new BlastHsp();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BlastIterationValue.class;
            }

            public Replaceable getReplaceable() {
                return new BlastIteration();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BlastMultiOutputValue.class;
            }

            public Replaceable getReplaceable() {
                return new BlastMultiOutput();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BlastOutputListValue.class;
            }

            public Replaceable getReplaceable() {
                return new BlastOutputList();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BlastNucleotideDbValue.class;
            }

            public Replaceable getReplaceable() {
                return new BlastNucleotideDb();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BlastOutputValue.class;
            }

            public Replaceable getReplaceable() {
                return new BlastOutput();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BlastParametersValue.class;
            }

            public Replaceable getReplaceable() {
                return new BlastParameters();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BlastProteinDbValue.class;
            }

            public Replaceable getReplaceable() {
                return new BlastProteinDb();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BlastStatisticsValue.class;
            }

            public Replaceable getReplaceable() {
                return new BlastStatistics();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BondIntervalValue.class;
            }

            public Replaceable getReplaceable() {
                return new BondInterval();
            }
        });
        // The imported BondValue is the macromolecule one and yields the current Bond. The
        // following entry handles the structure-package BondValue and yields the old Bond,
        // mirroring the Atom pair above.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BondValue.class;
            }

            public Replaceable getReplaceable() {
                return new Bond();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return com.zalvevio.data.bioinformatics.structure.BondValue.class;
            }

            public Replaceable getReplaceable() {
                return new com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.Bond();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BoxPlotValue.class;
            }

            public Replaceable getReplaceable() {
                return new BoxPlot();
            }
        });
        // BusyClcObject comes from its createUninitialized factory instead of a constructor.
        // Whether each lookup gets a new instance therefore depends on that factory, unlike the
        // entries built with new.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BusyCLCObjectValue.class;
            }

            public Replaceable getReplaceable() {
                return BusyClcObject.createUninitialized();
            }
        });
        // Chromosome supplies its own ready-made resolvable. It is stored under whatever class
        // name its getValueObjectClass returns when this line runs, and a later registration in
        // this constructor under that same name would replace it.
        registerResolvable(Chromosome.resolvable);
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CisPeptideValue.class;
            }

            public Replaceable getReplaceable() {
                return new CisPeptide();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CitationValue.class;
            }

            public Replaceable getReplaceable() {
                return new Citation();
            }
        });
        // This is the third pair of the same shape: the structure-package CitationValue maps to
        // the old Citation, while the macromolecule CitationValue just above maps to the current
        // Citation.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return com.zalvevio.data.bioinformatics.structure.CitationValue.class;
            }

            public Replaceable getReplaceable() {
                return new com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.Citation();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ClcFileInfoValue.class;
            }

            public Replaceable getReplaceable() {
                return new ClcFileInfo();
            }
        });
        // Keys use the exact name of the value class, so this entry answers only to
        // CLCKeyValueValue as declared, while the object it returns is a ClcKeyValue.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CLCKeyValueValue.class;
            }

            public Replaceable getReplaceable() {
                return new ClcKeyValue();
            }
        });
        // Three versions of this lazy list block value (this one and the Value2 and Value3 entries
        // that follow) all resolve to ClcObjectLazyIoListBlock. The same replaceable type is
        // returned whichever of the three was stored. Any further version of the value class would
        // need its own entry, because keys match exact class names.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ClcObjectLazyIoListBlockValue.class;
            }

            public Replaceable getReplaceable() {
                return new ClcObjectLazyIoListBlock();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ClcObjectLazyIoListBlockValue2.class;
            }

            public Replaceable getReplaceable() {
                return new ClcObjectLazyIoListBlock();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ClcObjectLazyIoListBlockValue3.class;
            }

            public Replaceable getReplaceable() {
                return new ClcObjectLazyIoListBlock();
            }
        });
        // The CLC-prefixed stack, string and table-model value classes map to ClcStack, ClcString
        // and ClcReportTableModel respectively. The table-model entry's replaceable comes from the
        // report package.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CLCStackValue.class;
            }

            public Replaceable getReplaceable() {
                return new ClcStack();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CLCStringValue.class;
            }

            public Replaceable getReplaceable() {
                return new ClcString();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CLCTableModelValue.class;
            }

            public Replaceable getReplaceable() {
                return new ClcReportTableModel();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ClcObjectIoListValue.class;
            }

            public Replaceable getReplaceable() {
                return new ClcObjectIoList();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CoaxialInteractionRnaStructureElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new CoaxialInteractionRnaStructureElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ConflictValue.class;
            }

            public Replaceable getReplaceable() {
                return new Conflict();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CompoundValue.class;
            }

            public Replaceable getReplaceable() {
                return new Compound();
            }
        });
        // The six custom attribute entries build their replaceable through CustomAttributeFactory
        // with every argument null, then cast the result to Replaceable. The cast is checked on
        // each lookup, so a factory result that is not Replaceable would raise ClassCastException
        // from getReplacingObjects, not during registration.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CustomBooleanAttributeValue.class;
            }

            public Replaceable getReplaceable() {
                return (Replaceable) CustomAttributeFactory.createBooleanAttribute(null, null);
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CustomFloatAttributeValue.class;
            }

            public Replaceable getReplaceable() {
                return (Replaceable) CustomAttributeFactory.createFloatAttribute(null, null);
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CustomHyperLinkAttributeValue.class;
            }

            public Replaceable getReplaceable() {
                return (Replaceable) CustomAttributeFactory.createHyperLinkAttribute(null, null);
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CustomIntegerAttributeValue.class;
            }

            public Replaceable getReplaceable() {
                return (Replaceable) CustomAttributeFactory.createIntegerAttribute(null, null);
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CustomStringAttributeValue.class;
            }

            public Replaceable getReplaceable() {
                return (Replaceable) CustomAttributeFactory.createStringAttribute(null, null);
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CustomStringEnumAttributeValue.class;
            }

            public Replaceable getReplaceable() {
                // The string-enum factory takes one more argument than the other five attribute
                // factories, and all three are passed as null here.
                return (Replaceable) CustomAttributeFactory.createStringEnumAttribute(null, null, null);
            }
        });
        // The restriction-cutter value classes map onto the sequence-cutter types of matching
        // names: CutterAndSites here, and RestrictionFragment, RestrictionHit, SeqAndFrags and
        // SequenceCutter later in the list.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return CutterAndSitesValue.class;
            }

            public Replaceable getReplaceable() {
                return new CutterAndSites();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return DanglingNucleotideRnaStructureElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new DanglingNucleotideRnaStructureElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return DataSeriesValue.class;
            }

            public Replaceable getReplaceable() {
                return new DataSeries();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return DefaultIoListValue.class;
            }

            public Replaceable getReplaceable() {
                return new DefaultIoList();
            }
        });
        // DefaultReportValue resolves to MlstReport, the same type that MlstReportValue resolves
        // to further down, so both value classes receive an MlstReport.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return DefaultReportValue.class;
            }

            public Replaceable getReplaceable() {
                return new MlstReport();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return DisulfideBondValue.class;
            }

            public Replaceable getReplaceable() {
                return new DisulfideBond();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return DnaChangeValue.class;
            }

            public Replaceable getReplaceable() {
                return new DnaChange();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return DummyEnergyRnaStructureElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new DummyEnergyRnaStructureElement();
            }
        });
        // EntityValue is registered here and again by the next entry, with the same class and the
        // same replaceable. The second put replaces the first under the identical key, so the map
        // ends up with a single entry and lookups behave as if only one had been registered.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return EntityValue.class;
            }

            public Replaceable getReplaceable() {
                return new Entity();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return EntityValue.class;
            }

            public Replaceable getReplaceable() {
                return new Entity();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ExternalIntervalValue.class;
            }

            public Replaceable getReplaceable() {
                return new ExternalInterval();
            }
        });
        // FeatureValue, LeanFeatureValue and LeanSimpleFeatureValue all resolve to Feature, so the
        // lean and full feature value forms are rebuilt into the same type.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return FeatureValue.class;
            }

            public Replaceable getReplaceable() {
                return new Feature();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return FragmentValue.class;
            }

            public Replaceable getReplaceable() {
                return new Fragment();
            }
        });
        // FunctionPlotValue and, further down, GraphDataValue both resolve to FunctionPlotImpl.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return FunctionPlotValue.class;
            }

            public Replaceable getReplaceable() {
                return new FunctionPlotImpl();
            }
        });
        // Like Chromosome, Genome contributes its own ready-made resolvable. It is stored under
        // whatever class name its getValueObjectClass reports when this line runs.
        registerResolvable(Genome.resolvable);
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LeanFeatureValue.class;
            }

            public Replaceable getReplaceable() {
                return new Feature();
            }
        });
        // The lean and full between-interval value classes share BetweenInterval as their
        // replaceable. In the same way, the lean and full simple-interval value classes share
        // SimpleInterval.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LeanBetweenIntervalValue.class;
            }

            public Replaceable getReplaceable() {
                return new BetweenInterval();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LeanSimpleFeatureValue.class;
            }

            public Replaceable getReplaceable() {
                return new Feature();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LeanSimpleIntervalValue.class;
            }

            public Replaceable getReplaceable() {
                return new SimpleInterval();
            }
        });
        // LeanRegionValue, OrderRegionValue and RegionValue all yield Region, so three stored
        // region forms are rebuilt into one type.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LeanRegionValue.class;
            }

            public Replaceable getReplaceable() {
                return new Region();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LineGraphValue.class;
            }

            public Replaceable getReplaceable() {
                return new LineGraph();
            }
        });
        // The band, lane and gel value classes map to the gel types of matching names. Each lookup
        // creates a new object of that type.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return GelBandValue.class;
            }

            public Replaceable getReplaceable() {
                return new GelBand();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return GelLaneValue.class;
            }

            public Replaceable getReplaceable() {
                return new GelLane();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return GelValue.class;
            }

            public Replaceable getReplaceable() {
                return new Gel();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return GoAnnoTableValue.class;
            }

            public Replaceable getReplaceable() {
                return new GoAnnoTable();
            }
        });
        // This is a second key mapped to FunctionPlotImpl, so GraphDataValue and FunctionPlotValue
        // produce objects of the same class.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return GraphDataValue.class;
            }

            public Replaceable getReplaceable() {
                return new FunctionPlotImpl();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return HairpinLoopRnaStructureElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new HairpinLoopRnaStructureElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return HeterogenValue.class;
            }

            public Replaceable getReplaceable() {
                return new Heterogen();
            }
        });
        // HistogramValue resolves to the basic-statistics Histogram type, even though its value
        // class sits in the graph value package.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return HistogramValue.class;
            }

            public Replaceable getReplaceable() {
                return new Histogram();
            }
        });
        // The history entry and the history itself resolve separately. ParameterEntryValue and
        // CLCStackValue, from the same framework value package, are registered elsewhere in the
        // list.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return HistoryEntryValue.class;
            }

            public Replaceable getReplaceable() {
                return new HistoryEntry();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return HistoryValue.class;
            }

            public Replaceable getReplaceable() {
                return new History();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return HitSequenceValue.class;
            }

            public Replaceable getReplaceable() {
                return new HitSequence();
            }
        });
        // The HMM transition value class here and the HMM state value class further down map to
        // the newhmm algorithm types.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return HmmTransitionValue.class;
            }

            public Replaceable getReplaceable() {
                return new HmmTransition();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return InteriorLoopOrBulgeMinimumRnaStructureElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new InteriorLoopOrBulgeMinimumRnaStructureElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return KeywordsValue.class;
            }

            public Replaceable getReplaceable() {
                return new Keywords();
            }
        });
        // Feature storage has separate block, full-container and sub-container value classes, and
        // each has its own lazy replaceable type.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LazyFeatureBlockValue.class;
            }

            public Replaceable getReplaceable() {
                return new LazyFeatureBlock();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LazyFullFeatureContainerValue.class;
            }

            public Replaceable getReplaceable() {
                // Every lookup constructs the full feature container with the fixed argument 0, so
                // all containers returned here start from the same constructor input.
                return new LazyFullFeatureContainer(0);
            }
        });
        // LazyIoListBlockValue and LazyIoListBlockValue2 both resolve to LazyIoListBlock. This is
        // the same two-versions-to-one-type pattern as the ClcObject lazy list blocks.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LazyIoListBlockValue.class;
            }

            public Replaceable getReplaceable() {
                return new LazyIoListBlock();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LazyIoListBlockValue2.class;
            }

            public Replaceable getReplaceable() {
                return new LazyIoListBlock();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LazyReferenceMapValue.class;
            }

            public Replaceable getReplaceable() {
                return new LazyReferenceMap();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LazySubFeatureContainerValue.class;
            }

            public Replaceable getReplaceable() {
                // Every lookup passes 0, 0 and null to the sub-feature container constructor. That
                // constructor must accept a null third argument for this entry to return a result
                // at all.
                return new LazySubFeatureContainer(0, 0, null);
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LazySubSymbolContainerValue.class;
            }

            public Replaceable getReplaceable() {
                // The sub-symbol container is likewise built from a null argument, so its
                // constructor must also accept null.
                return new LazySubSymbolContainer(null);
            }
        });
        // Symbol storage has three lazy forms: block, container and sub-container. SymbolsBlock is
        // registered separately near the end, with a decoded text argument.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LazySymbolBlockValue.class;
            }

            public Replaceable getReplaceable() {
                return new LazySymbolBlock();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LazySymbolContainerValue.class;
            }

            public Replaceable getReplaceable() {
                return new LazySymbolContainer();
            }
        });
        // The transient-closure value class maps to the lazy-reference type of the same name.
        // LazyReferenceMapValue above maps to LazyReferenceMap from the same package.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ClcObjectTransientClosureLazyObjectsValue.class;
            }

            public Replaceable getReplaceable() {
                return new ClcObjectTransientClosureLazyObjects();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LinkageValue.class;
            }

            public Replaceable getReplaceable() {
                return new Linkage();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return MAScatterPlotValue.class;
            }

            public Replaceable getReplaceable() {
                return new MAScatterPlot();
            }
        });
        // This is the second key for MlstReport, alongside DefaultReportValue above.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return MlstReportValue.class;
            }

            public Replaceable getReplaceable() {
                return new MlstReport();
            }
        });
        // Modification, molecule, node appearance and the other macromolecule value classes map
        // onto the current three-dimensional structure types.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ModificationValue.class;
            }

            public Replaceable getReplaceable() {
                return new Modification();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return MoleculeValue.class;
            }

            public Replaceable getReplaceable() {
                return new Molecule();
            }
        });
        // Each RNA secondary-structure element value class maps to the element type of the same
        // name. There are twelve such element entries spread through the list.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return MultiLoopBasePairRnaStructureElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new MultiLoopBasePairRnaStructureElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return MultiLoopMinimumRnaStructureElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new MultiLoopMinimumRnaStructureElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return MultiLoopNucleotideRnaStructureElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new MultiLoopNucleotideRnaStructureElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return NewHmmStateValue.class;
            }

            public Replaceable getReplaceable() {
                return new NewHmmState();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return NodeAppearanceValue.class;
            }

            public Replaceable getReplaceable() {
                return new NodeAppearance();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return NonstructuralNucleotideRnaStructureElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new NonstructuralNucleotideRnaStructureElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return OpenPositionValue.class;
            }

            public Replaceable getReplaceable() {
                return new OpenPosition();
            }
        });
        // OrderRegionValue is one of the three region value classes that resolve to Region.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return OrderRegionValue.class;
            }

            public Replaceable getReplaceable() {
                return new Region();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return OrfBlastOutputValue.class;
            }

            public Replaceable getReplaceable() {
                return new OrfBlastOutput();
            }
        });
        // PairValue and TripleValue map to the Pair and Triple types from the math misc package.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PairValue.class;
            }

            public Replaceable getReplaceable() {
                return new Pair();
            }
        });
        // PairwiseComparisonValue is registered here and again by the next entry, with the same
        // replaceable. The second put replaces the first, leaving one entry for that key.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PairwiseComparisonValue.class;
            }

            public Replaceable getReplaceable() {
                return new PairwiseComparison();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PairwiseComparisonValue.class;
            }

            public Replaceable getReplaceable() {
                return new PairwiseComparison();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ParameterEntryValue.class;
            }

            public Replaceable getReplaceable() {
                return new ParameterEntry();
            }
        });
        // PartialFunctionImpl, RelationImpl and TotalFunctionImpl come from the set-theory
        // package, and their value classes sit in the util value package.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PartialFunctionImplValue.class;
            }

            public Replaceable getReplaceable() {
                return new PartialFunctionImpl();
            }
        });
        // Pattern discovery and pattern search each have a result value class and a table-model
        // value class, mapped to the types of the same names. SequenceWrapperValue, from that same
        // value package, maps to SequenceWrapper.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PatternDiscoveryResultValue.class;
            }

            public Replaceable getReplaceable() {
                return new PatternDiscoveryResult();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PatternDiscoveryTableModelValue.class;
            }

            public Replaceable getReplaceable() {
                return new PatternDiscoveryTableModel();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PatternSearchResultValue.class;
            }

            public Replaceable getReplaceable() {
                return new PatternSearchResult();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PatternSearchTableModelValue.class;
            }

            public Replaceable getReplaceable() {
                return new PatternSearchTableModel();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PcrFragmentTableValue.class;
            }

            public Replaceable getReplaceable() {
                return new PcrFragmentTable();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return JoinedTableValue.class;
            }

            public Replaceable getReplaceable() {
                return new JoinedTable();
            }
        });
        // PhyloNodeValue resolves to OldPhyloNode.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PhyloNodeValue.class;
            }

            public Replaceable getReplaceable() {
                return new OldPhyloNode();
            }
        });
        // PhyloTreeValue and PhyloTreeWithNodesValue both yield PhyloTree.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PhyloTreeValue.class;
            }

            public Replaceable getReplaceable() {
                return new PhyloTree();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PhyloTreeWithNodesValue.class;
            }

            public Replaceable getReplaceable() {
                return new PhyloTree();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PrimaryStructureInfoValue.class;
            }

            public Replaceable getReplaceable() {
                return new PrimaryStructureInfo();
            }
        });
        // Keys compare full class names, so this entry answers only to PrimerPairValueValue
        // itself, not to PrimerPairValue.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PrimerPairValueValue.class;
            }

            public Replaceable getReplaceable() {
                return new PrimerPairValue();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PrimerTupleListLightValue.class;
            }

            public Replaceable getReplaceable() {
                return new PrimerTupleListLight();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PrimerTupleListValue.class;
            }

            public Replaceable getReplaceable() {
                return new PrimerTupleList();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PrimerTupleValue.class;
            }

            public Replaceable getReplaceable() {
                return new PrimerTuple();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PrimerValue.class;
            }

            public Replaceable getReplaceable() {
                return new Primer();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PrincipalComponentValue.class;
            }

            public Replaceable getReplaceable() {
                return new PrincipalComponent();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ProfileValue.class;
            }

            public Replaceable getReplaceable() {
                return new Profile();
            }
        });
        // QualityScoresValue and QualityScoresValue2 both yield QualityScores.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return QualityScoresValue.class;
            }

            public Replaceable getReplaceable() {
                return new QualityScores();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return QualityScoresValue2.class;
            }

            public Replaceable getReplaceable() {
                return new QualityScores();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return QuerySequenceValue.class;
            }

            public Replaceable getReplaceable() {
                return new QuerySequence();
            }
        });
        // The gbannotations value classes (Keywords, Reference, Source and Version) map to the
        // annotation types of the same names.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ReferenceValue.class;
            }

            public Replaceable getReplaceable() {
                return new Reference();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return RegionValue.class;
            }

            public Replaceable getReplaceable() {
                return new Region();
            }
        });
        // The report element value classes map one-to-one onto report element types. The
        // composite, front page, graphics, link, string, table and text elements make seven
        // entries.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ReportCompositeElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new ReportCompositeElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ReportFrontPageStringElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new ReportFrontPageStringElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ReportGraphicsElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new ReportGraphicsElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ReportLinkElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new ReportLinkElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ReportStringElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new ReportStringElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ReportTableElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new ReportTableElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ReportTextElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new ReportTextElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return RelationImplValue.class;
            }

            public Replaceable getReplaceable() {
                return new RelationImpl();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ResidueValue.class;
            }

            public Replaceable getReplaceable() {
                return new Residue();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return RestrictionFragmentValue.class;
            }

            public Replaceable getReplaceable() {
                return new RestrictionFragment();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return RestrictionHitValue.class;
            }

            public Replaceable getReplaceable() {
                return new RestrictionHit();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ResultSequenceValue.class;
            }

            public Replaceable getReplaceable() {
                return new ResultSequence();
            }
        });
        // RnaSecondaryStructureValue maps to the two-dimensional structure type, while
        // RnaStructureValue and RnaStructuresValue map to the rnasecondary types.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return RnaSecondaryStructureValue.class;
            }

            public Replaceable getReplaceable() {
                return new RnaSecondaryStructure();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return RnaStructureAnnotationValue.class;
            }

            public Replaceable getReplaceable() {
                return new RnaStructureAnnotation();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return RnaStructureValue.class;
            }

            public Replaceable getReplaceable() {
                return new RnaStructure();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return RnaStructuresValue.class;
            }

            public Replaceable getReplaceable() {
                return new RnaStructures();
            }
        });
        registerResolvable(new Resolvable() {
            // This text is computed once, when this anonymous class is initialized, and then
            // reused by every getReplaceable call of this entry. Each of the three decoded texts
            // in the constructor belongs only to its own anonymous class.
            private static final String text = decode("", 83, 109, 6, 53, 95);

            public Class<?> getValueObjectClass() {
                return SearchAttributeValue.class;
            }

            public Replaceable getReplaceable() {
                // The attribute is built on each lookup from the text domain, the decoded text and
                // the name attribute definition. All three are read at call time, not at
                // registration.
                return SearchFactory.createSearchAttribute(SearchDefinitions.getTextDomain(), text, SearchDefinitions.ATTR_NAME);
            }
        });
        registerResolvable(new Resolvable() {
            // The descriptor entry has its own decoded text, which feeds only the comparator
            // created below.
            private static final String text = decode("", 111, 122, 43, 107, 87);

            public Class<?> getValueObjectClass() {
                return SearchDescriptorValue.class;
            }

            public Replaceable getReplaceable() {
                // The descriptor combines the shared name attribute, a comparator made from the
                // decoded text and the equals operator, and a newly created search value.
                return SearchFactory.createSearchDescriptor(SearchDefinitions.nameAttribute, SearchFactory.createSearchValueComparator(text, SearchDefinitions.OP_EQUALS), SearchFactory.createSearchValue("", ""));
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SearchExpressionValue.class;
            }

            public Replaceable getReplaceable() {
                // The search type and the default persistence model are fetched on every lookup.
                // Both must therefore be available by the first request for SearchExpressionValue,
                // not when the Resolver is built. The list from getSearchTypes needs an element at
                // index 0, and that element must be a SearchType; otherwise the call fails before
                // any builder exists.
                return SearchExpressionBuilder.createBuilder((SearchType) SearchDefinitions.getSearchTypes().get(0), PersistenceModelManager.getInstance().getDefaultPersistenceModel())
                        .getSearchExpression();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SearchTypeValue.class;
            }

            public Replaceable getReplaceable() {
                // The remaining search entries call SearchFactory with null and empty arguments,
                // and what they produce depends on that factory.
                return SearchFactory.createSearchType(null, null, "");
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SearchValueComparatorValue.class;
            }

            public Replaceable getReplaceable() {
                return SearchFactory.createSearchValueComparator("", "");
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SearchValueDomainValue.class;
            }

            public Replaceable getReplaceable() {
                return SearchFactory.createSearchValueDomain(null, null, "", null);
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SearchValueValue.class;
            }

            public Replaceable getReplaceable() {
                return SearchFactory.createSearchValue("", "");
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SecondaryStructureValue.class;
            }

            public Replaceable getReplaceable() {
                return new SecondaryStructure();
            }
        });
        // The structure-package SecondaryStructureValue maps to the old SecondaryStructure, while
        // the macromolecule one above maps to the current type.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return com.zalvevio.data.bioinformatics.structure.SecondaryStructureValue.class;
            }

            public Replaceable getReplaceable() {
                return new com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old.SecondaryStructure();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SeqAndFragsValue.class;
            }

            public Replaceable getReplaceable() {
                return new SeqAndFrags();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SequenceCutterValue.class;
            }

            public Replaceable getReplaceable() {
                return new SequenceCutter();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SequenceDisableAnnotationValue.class;
            }

            public Replaceable getReplaceable() {
                return new SequenceDisableAnnotation();
            }
        });
        // SequenceReportValue and SimpleReportValue both yield SimpleReport.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SequenceReportValue.class;
            }

            public Replaceable getReplaceable() {
                return new SimpleReport();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SequenceWrapperValue.class;
            }

            public Replaceable getReplaceable() {
                return new SequenceWrapper();
            }
        });
        // This is the third IgnoreReplaceable entry, again built with its own key class.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SimpleArrayAnnotationValue.class;
            }

            public Replaceable getReplaceable() {
                return new IgnoreReplaceable(SimpleArrayAnnotationValue.class);
            }
        });
        // The dot plot value class and the two pairwise comparison table value classes map to the
        // matching types from the free datatypes.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SimpleDotPlotValue.class;
            }

            public Replaceable getReplaceable() {
                return new SimpleDotPlot();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SimpleDoublePairwiseComparisonTableValue.class;
            }

            public Replaceable getReplaceable() {
                return new SimpleDoublePairwiseComparisonTable();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SimpleIntPairwiseComparisonTableValue.class;
            }

            public Replaceable getReplaceable() {
                return new SimpleIntPairwiseComparisonTable();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SimpleIntervalValue.class;
            }

            public Replaceable getReplaceable() {
                return new SimpleInterval();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SimplePositionValue.class;
            }

            public Replaceable getReplaceable() {
                return new SimplePosition();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SimpleReportValue.class;
            }

            public Replaceable getReplaceable() {
                return new SimpleReport();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SinglePositionUncertainIntervalValue.class;
            }

            public Replaceable getReplaceable() {
                return new SinglePositionUncertainInterval();
            }
        });
        // VariationInfo and SnpSupport each supply a shared RESOLVABLE constant, and the same
        // object is stored in every Resolver constructed. Its key is whatever its
        // getValueObjectClass returns.
        registerResolvable(VariationInfo.RESOLVABLE);
        registerResolvable(SnpSupport.RESOLVABLE);
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SourceValue.class;
            }

            public Replaceable getReplaceable() {
                return new Source();
            }
        });
        // The names are written in full because the gbannotations SourceValue is imported. This
        // macromolecule SourceValue resolves to the three-dimensional Source, and the entry above
        // resolves to the annotation Source.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return com.zalvevio.data.bioinformatics.structure.macromolecule.SourceValue.class;
            }

            public Replaceable getReplaceable() {
                return new com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.Source();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return StackingRnaStructureElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new StackingRnaStructureElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return StructureInfoValue.class;
            }

            public Replaceable getReplaceable() {
                return new StructureInfo();
            }
        });
        // Unlike the Atom, Bond, Citation and SecondaryStructure pairs, the structure-package
        // StructureInfoValue resolves to the same current StructureInfo as the macromolecule one,
        // so both keys produce one type.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return com.zalvevio.data.bioinformatics.structure.StructureInfoValue.class;
            }

            public Replaceable getReplaceable() {
                return new StructureInfo();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SubSeqBlastOutputValue.class;
            }

            public Replaceable getReplaceable() {
                return new SubSeqBlastOutput();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SubunitValue.class;
            }

            public Replaceable getReplaceable() {
                return new Subunit();
            }
        });
        registerResolvable(new Resolvable() {
            // This text is decoded once, on class initialization, and passed to every SymbolsBlock
            // this entry creates. Because decode interns its result, all those blocks receive the
            // same String instance.
            private static final String text = decode("", 15, 68, 122, 109, 113);

            public Class<?> getValueObjectClass() {
                return SymbolsBlockValue.class;
            }

            public Replaceable getReplaceable() {
                return new SymbolsBlock(text);
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return TerminalNonGCBasePairRnaStructureElementValue.class;
            }

            public Replaceable getReplaceable() {
                return new TerminalNonGCBasePairRnaStructureElement();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return TotalFunctionImplValue.class;
            }

            public Replaceable getReplaceable() {
                return new TotalFunctionImpl();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return TripleValue.class;
            }

            public Replaceable getReplaceable() {
                return new Triple();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return UncertainPositionValue.class;
            }

            public Replaceable getReplaceable() {
                return new UncertainPosition();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return VersionValue.class;
            }

            public Replaceable getReplaceable() {
                return new Version();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return XYScatterPlotValue.class;
            }

            public Replaceable getReplaceable() {
                return new XYScatterPlotImpl();
            }
        });
        // AlgoLogValue and MotifListValue map to AlgoLog and MotifList.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return AlgoLogValue.class;
            }

            public Replaceable getReplaceable() {
                return new AlgoLog();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return MotifListValue.class;
            }

            public Replaceable getReplaceable() {
                return new MotifList();
            }
        });
        // Among the parameter definition entries, the Boolean and Enum value classes map to types
        // without the Bean suffix, while Double, Integer, Long and Simple map to the Bean types.
        // Keys still use the full value-class names.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return BooleanParameterValueDefinitionBeanValue.class;
            }

            public Replaceable getReplaceable() {
                return new BooleanParameterValueDefinition();
            }
        });
        // ClcUrlBeanImplValue resolves to ClcUrlBeanImpl from the algorithm parameter package.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ClcUrlBeanImplValue.class;
            }

            public Replaceable getReplaceable() {
                return new ClcUrlBeanImpl();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return DoubleParameterValueDefinitionBeanValue.class;
            }

            public Replaceable getReplaceable() {
                return new DoubleParameterValueDefinitionBean();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return EnumParameterValueDefinitionBeanValue.class;
            }

            public Replaceable getReplaceable() {
                return new EnumParameterValueDefinition();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return IntegerParameterValueDefinitionBeanValue.class;
            }

            public Replaceable getReplaceable() {
                return new IntegerParameterValueDefinitionBean();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return LongParameterValueDefinitionBeanValue.class;
            }

            public Replaceable getReplaceable() {
                return new LongParameterValueDefinitionBean();
            }
        });
        // ParameterBeanValue resolves to ParameterBean, the last of the fixed entries before the
        // tool-supplied groups.
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ParameterBeanValue.class;
            }

            public Replaceable getReplaceable() {
                return new ParameterBean();
            }
        });
        registerResolvable(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return SimpleParameterValueDefinitionBeanValue.class;
            }

            public Replaceable getReplaceable() {
                return new SimpleParameterValueDefinitionBean();
            }
        });

        // The FactoryManagerImpl resolvables are registered after the whole fixed list, so any
        // whose class name matches a built-in key replaces that built-in entry. The catch rethrows
        // the same exception, so an IllegalArgumentException leaves the constructor just as it
        // would without the try, and other exceptions propagate as well.
        for (Resolvable resolvable : FactoryManagerImpl.collectResolvables()) {
            try {
                registerResolvable(resolvable);
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }

        // The IoArrayFactory resolvables come next. A key repeated within this group or an earlier
        // one ends up mapped to the entry the iteration reaches last.
        for (Resolvable resolvable : IoArrayFactory.getResolvables()) {
            try {
                registerResolvable(resolvable);
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }

        // The PermutationTools group is registered after the IoArrayFactory one, under the same
        // replacement and rethrow rules.
        for (Resolvable resolvable : PermutationTools.getResolvables()) {
            try {
                registerResolvable(resolvable);
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }

        // The ColorSpaceEncodingTools resolvables can replace entries from any earlier group under
        // the same class name.
        for (Resolvable resolvable : ColorSpaceEncodingTools.getResolvables()) {
            try {
                registerResolvable(resolvable);
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }
        // The PairedSequenceListTools resolvables are registered next, under the same rules as the
        // groups above.
        for (Resolvable resolvable : PairedSequenceListTools.getResolvables()) {
            try {
                registerResolvable(resolvable);
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }

        // GeneralClcTabular is the last of the tool groups, so its entries win any key clash with
        // the groups before it.
        for (Resolvable resolvable : GeneralClcTabular.getResolvables()) {
            try {
                registerResolvable(resolvable);
            } catch (IllegalArgumentException e) {
                throw e;
            }
        }

        // These classes are loaded by name in index order 1, 3, 2. Entries from strings[2] are
        // registered last of all and so override matching keys from every earlier step. A class
        // missing from the class path contributes nothing, and construction continues.
        loadResolvables(strings[1]);
        loadResolvables(strings[3]);
        loadResolvables(strings[2]);
    }

    /**
     * Instantiates the named class, which needs a public no-argument constructor, and registers
     * each Resolvable it yields. A missing class is skipped quietly. Any other failure is printed
     * and ends this load early, but entries registered before the failure stay in the map. Because
     * this method catches Exception, such failures do not abort the Resolver constructor, unlike
     * failures in the tool groups above.
     */
    private void loadResolvables(String className) {
        try {
            // Only the cast to Iterable is checked here, not the element type. An element that is
            // not a Resolvable raises ClassCastException inside the loop, and the general catch
            // below handles it. Exceptions thrown by the named class's constructor also pass
            // through newInstance into that same catch.
            Iterable<Resolvable> resolvables = (Iterable<Resolvable>) Class.forName( className ).newInstance();
            for (Resolvable resolvable : resolvables) {
                // This uses the same registerResolvable as the fixed entries, so keys from the
                // loaded class replace existing keys with equal names.
                registerResolvable(resolvable);
            }
        } catch (ClassNotFoundException e) {
            // Classes that are not on the class path are skipped.
        } catch (Exception e) {
            // The stack trace goes to standard error and nothing is rethrown. The Resolver is
            // still built with whatever had been registered up to that point.
            e.printStackTrace();
        }
    }

    /**
     * The method is public, so callers may add or override entries after construction, and the
     * last call for a given class name wins. A null resolvable, or one whose getValueObjectClass
     * returns null, throws NullPointerException before the map changes.
     */
    public void registerResolvable(Resolvable resolvable) {
        synchronized (resolvables) {
            // getValueObjectClass is called only here, so the key is fixed at registration time.
            resolvables.put(resolvable.getValueObjectClass().getName(), resolvable);
        }
    }

    /**
     * Resolves a value-object class to a Replaceable through its fully qualified name. For
     * example, a request for SimpleIntervalValue or LeanSimpleIntervalValue finds an entry that
     * creates a SimpleInterval. With stopFlag at 0, an unregistered class throws
     * IllegalArgumentException, whose message is strings[0] followed by the class's toString.
     */
    public Replaceable getReplacingObjects(Class<?> valueObjectClass) {
        // The lookup goes by name, not by Class identity, so a class with the same name from
        // another class loader finds the same entry. A null argument throws NullPointerException
        // here.
        Resolvable resolvable = resolvables.get(valueObjectClass.getName());

        // The empty branches encode the rule: with stopFlag nonzero no check is made, and with
        // stopFlag at 0 a found entry passes while a missing one throws. For example, stopFlag 0
        // with an unknown class gives IllegalArgumentException, and stopFlag 1 skips the throw.
        if (stopFlag != 0) {}
        else if (resolvable != null) {}
        else
            throw new IllegalArgumentException(strings[0]
                    + valueObjectClass);
        
        // getReplaceable runs on every call, so for entries built with new, two calls for the same
        // class return two distinct objects.
        return resolvable.getReplaceable();
    }

    /**
     * Restores an encoded string constant by XOR-ing each character with the key value for its position,
     * cycling through the five given key values.
     */
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        // toCharArray returns a new array, so XOR-ing in place changes only this copy.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period five: index 0 uses key0, index 4 uses key4, and index 5
            // wraps back to key0. Index 7 gives 7 % 5 = 2, so it uses key2. Because i is never
            // negative, the default branch handles only remainder 4.
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            // XOR with the same key undoes itself, so running decode on its own output with the
            // same five keys returns the input. Every key passed in this class lies between 0 and
            // 127, so only the low seven bits of each character change.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal decoded results share one String object
        // across calls and across the three anonymous entries that keep a text.
        return new String(chars).intern();
    }

    /**
     * This array is filled during class initialization, which finishes before any constructor
     * runs, so the constructor can read it even though the field is declared last. Index 0
     * prefixes the IllegalArgumentException message in getReplacingObjects, and indexes 1 to 3 are
     * the class names passed to loadResolvables. All four are decoded with the same five keys.
     */
    private static final String[] strings = {
        decode("", 11, 56, 76, 125, 61),
        decode("", 11, 56, 76, 125, 61),
        decode("", 11, 56, 76, 125, 61),
        decode("", 11, 56, 76, 125, 61)
    };
}
