/*
 * Turns the counts of read symbols per main position into polymorphism information objects and
 * writes them back into the assemblies. calculate walks the inputs and, for each cluster of an
 * AssemblySequenceClusterSource, runs findPolymorphisms on the calling thread, then hands a
 * PolymorphismFeatureWriter to the executor to add features, a track and history entries.
 * findPolymorphisms reads the per-position counts and, where the subclass reports insertions, the
 * inserted runs gathered by getInsertions, and builds each result through createFeatureInfo. The
 * writer reads the output options again through getParameterInterpreter, which makes a new
 * interpreter on each call.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.AlgoHistoryTools;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter.Significance;
import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.TrackedSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.beanfeature.AbstractBeanFeatureTrackDataSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConflictTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConsensus;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

/**
 * The algorithm of the polymorphism detections. For each assembly it counts the residues and gaps the reads align
 * to each position of the main sequence, reports the positions where a variant allele passes the significance
 * parameters (coverage, variant count and frequency, expected number of alleles) and adds them as variation
 * annotations to the reference, the consensus and a track, as the parameters say. Subclasses choose which aligned
 * symbols are variants (substitutions for SNPs, gaps for DIPs), whether residues the reads insert between two main
 * positions are reported (DIPs) and the information each polymorphism holds.
 */
public abstract class PolymorphismDetectionAlgo extends Algo {

    protected PolymorphismDetectionAlgo(ApplicationContext applicationContext) {
        super(applicationContext);
    }

    /**
     * Must return an interpreter over the given parameters; it serves both for reading the run's
     * parameters and for filling in defaults.
     */
    protected abstract PolymorphismDetectionAlgoParametersInterpreter createInterpreter(AlgoParameters parameters);

    /**
     * @param symbol the symbol aligned to a main position; {@link PolymorphismDetectionFeatureInfo#GAP} for a gap
     * @param reference the main sequence's symbol at the position
     * @return true if the symbol is a variant allele this detection reports
     */
    protected abstract boolean isVariant(byte symbol, byte reference, Alphabet alphabet);

    /** True if residues the reads insert after a main position are variants this detection reports. */
    protected boolean reportsInsertions() {
        // With false, findPolymorphisms does not gather insertions and reports only
        // single-position alleles.
        return false;
    }

    /** A new, empty information object for a polymorphism. */
    protected abstract PolymorphismDetectionFeatureInfo createFeatureInfo();

    public final PolymorphismDetectionAlgoParametersInterpreter getParameterInterpreter() {
        // A new interpreter is made on every call, and the writer calls this several times per
        // cluster.
        return createInterpreter(getParameters());
    }

    @Override
    public AlgoParameters createNewDefaultParameterObject() {
        AlgoParameters parameters = new AlgoParameters();
        // The subclass's interpreter writes its defaults into the new, empty parameters object.
        createInterpreter(parameters).setToDefault();
        return parameters;
    }

    @Override
    public void calculate(OutputHandler handler, CallableExecutor executor) throws AlgoException, InterruptedException {
        // Read once, so every cluster of every input is judged by the same limits.
        Significance significance = getParameterInterpreter().getSignificance();
        List<ClcObject> changed = new ArrayList<ClcObject>();
        int total = 0;
        KnownEndIterator<? extends ClcObject> inputs = getInputObjectsIterator();
        while (inputs.hasNext()) {
            ClcObject input = inputs.next();
            // Inputs that hold no assemblies are skipped and are not part of the output.
            if (!(input instanceof AssemblySequenceClusterSource)) {
                continue;
            }
            for (AssemblySequenceCluster cluster : ((AssemblySequenceClusterSource) input).getClusters()) {
                // Cancellation is checked between clusters only; Thread.interrupted clears the
                // flag before the exception is thrown.
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                List<PolymorphismDetectionFeatureInfo> polymorphisms = findPolymorphisms(cluster, significance);
                total += polymorphisms.size();
                try {
                    // cluster == input is true when the input is itself the cluster, and the
                    // writer then adds no "found" entry to the cluster's own history.
                    executor.execute(new PolymorphismFeatureWriter(this, cluster, polymorphisms.size(), polymorphisms, cluster == input));
                } catch (InterruptedException e) {
                    // Interruption passes through unchanged; any other failure of the executor is
                    // wrapped in an AlgoException.
                    throw e;
                } catch (Exception e) {
                    throw new AlgoException(e);
                }
            }
            // Added once per cluster source, even one with no clusters or no polymorphisms.
            changed.add(input);
        }
        // The total sums over all clusters, and one position can add two to it, for a symbol
        // allele and an insertion.
        handler.postStatus(total + " polymorphisms found", this);
        if (!changed.isEmpty()) {
            handler.postOutputObjects(changed, this);
        }
    }

    /**
     * Finds the polymorphisms of an assembly: the main sequence positions where at least one variant allele is
     * aligned at least {@code variantCountThreshold} times and in at least {@code minimumVariantFrequency} percent
     * of the reads, the coverage lies between the minimum and maximum coverage, and no more than
     * {@code maximumExpectedVariations} alleles pass these limits. Where insertions are reported, the residues
     * inserted after a main position are alleles at that position in the same way, the reference allele being no
     * insertion; they are padded with gaps to the longest allele, as the main symbols are.
     */
    final List<PolymorphismDetectionFeatureInfo> findPolymorphisms(AssemblySequenceCluster cluster, Significance significance) {
        Sequence main = cluster.getMainSequence();
        Alphabet alphabet = main.getAlphabet();
        // counts has a row per symbol index plus one more, the last row taken below as the gap
        // count.
        int numSymbols = alphabet.sizeFull();
        byte[] reference = main.getSymbols();
        // Resolves synonyms in the reference so its symbols can be compared with the count indices
        // below.
        alphabet.resolveSynonyms(reference);
        IoArray.Session.Int[] counts = SequenceClusterConflictTools.getCounts(cluster, numSymbols);
        // Null when the cluster has no consensus; createFeatureInfo then stores -1 as consensus
        // position.
        int[] consensusPositions = getConsensusPositions(cluster.getConsensus(), reference.length);
        // Fetched only once the first polymorphism is found, then reused for the rest of the
        // cluster.
        GlobalAlignment globalAlignment = null;
        List<PolymorphismDetectionFeatureInfo> found = new ArrayList<PolymorphismDetectionFeatureInfo>();
        Map<Integer, Map<String, Integer>> insertions = reportsInsertions() ? getInsertions(cluster, alphabet) : null;
        // Reused for every position, holding that position's counts, gap count last.
        int[] column = new int[numSymbols + 1];
        for (int pos = 0; pos < reference.length; pos++) {
            int coverage = 0;
            for (int s = 0; s <= numSymbols; s++) {
                column[s] = counts[s].get(pos);
                coverage += column[s];
            }
            // A position no read covers is skipped even where the minimum coverage is 0.
            if (coverage == 0 || coverage < significance.minimumCoverage || coverage > significance.maximumCoverage) {
                continue;
            }
            List<byte[]> alleles = new ArrayList<byte[]>();
            List<Integer> alleleCounts = new ArrayList<Integer>();
            boolean hasVariant = false;
            for (int s = 0; s <= numSymbols; s++) {
                byte symbol = s == numSymbols ? PolymorphismDetectionFeatureInfo.GAP : (byte) s;
                // Frequency is checked in percent without division: with coverage 40 and a minimum
                // of 10 percent, 4 reads pass (400 against 400) and 3 do not (300 against 400).
                if (column[s] < significance.variantCountThreshold
                        || column[s] * 100.0 < significance.minimumVariantFrequency * coverage) {
                    continue;
                }
                boolean variant = isVariant(symbol, reference[pos], alphabet);
                // A passing symbol that is neither a variant nor the reference symbol is dropped,
                // so for the DIP detection a substitution neither becomes an allele nor counts
                // toward the allele limit.
                if (!variant && symbol != reference[pos]) {
                    continue;
                }
                hasVariant |= variant;
                alleles.add(new byte[] {symbol});
                alleleCounts.add(column[s]);
            }
            // The reference allele, where it passes the limits, counts toward
            // maximumExpectedVariations: with a limit of 2, the reference and two variants make 3
            // and the position is not reported.
            if (hasVariant && alleles.size() <= significance.maximumExpectedVariations) {
                globalAlignment = globalAlignment == null ? cluster.getGlobalAlignment() : globalAlignment;
                found.add(createFeatureInfo(globalAlignment, main, pos, new byte[] {reference[pos]}, alleles, alleleCounts, coverage, consensusPositions));
            }
            // Insertions are looked up at every position that passed the coverage limits, whether
            // or not a symbol polymorphism was found there.
            Map<String, Integer> inserted = insertions == null ? null : insertions.get(pos);
            if (inserted == null) {
                continue;
            }
            // Reads with no insertion after pos are taken as the coverage minus the reads that
            // have one: coverage 20 with runs "A" 5 and "AT" 3 gives 12.
            int without = coverage;
            for (int count : inserted.values()) {
                without -= count;
            }
            // The empty key is the reference allele, no insertion; as the inner maps are TreeMaps,
            // it sorts before every run and so comes first among the alleles.
            inserted.put("", without);
            List<String> passed = new ArrayList<String>();
            alleleCounts.clear();
            int length = 0;
            for (Map.Entry<String, Integer> allele : inserted.entrySet()) {
                if (allele.getValue() >= significance.variantCountThreshold
                        && allele.getValue() * 100.0 >= significance.minimumVariantFrequency * coverage) {
                    passed.add(allele.getKey());
                    alleleCounts.add(allele.getValue());
                    length = Math.max(length, allele.getKey().length());
                }
            }
            // A length of 0 means only the empty allele passed, leaving nothing inserted to
            // report; the allele limit is applied as for symbol alleles.
            if (length == 0 || passed.size() > significance.maximumExpectedVariations) {
                continue;
            }
            // The reference residue followed by one gap per residue of the longest passing run:
            // residue C with passing runs "" and "AT" gives C-- here and the alleles C-- and CAT.
            byte[] mainSymbols = new byte[length + 1];
            Arrays.fill(mainSymbols, PolymorphismDetectionFeatureInfo.GAP);
            mainSymbols[0] = reference[pos];
            alleles.clear();
            for (String allele : passed) {
                byte[] symbols = mainSymbols.clone();
                for (int i = 0; i < allele.length(); i++) {
                    // The runs hold the resolved symbol bytes as chars, cast back to bytes here; a
                    // shorter run keeps gaps at its end.
                    symbols[i + 1] = (byte) allele.charAt(i);
                }
                alleles.add(symbols);
            }
            globalAlignment = globalAlignment == null ? cluster.getGlobalAlignment() : globalAlignment;
            found.add(createFeatureInfo(globalAlignment, main, pos, mainSymbols, alleles, alleleCounts, coverage, consensusPositions));
        }
        return found;
    }

    /** The information of a polymorphism at a main position, with its main symbols and alleles. */
    private PolymorphismDetectionFeatureInfo createFeatureInfo(GlobalAlignment globalAlignment, Sequence main, int pos, byte[] mainSymbols,
            List<byte[]> alleles, List<Integer> alleleCounts, int coverage, int[] consensusPositions) {
        PolymorphismDetectionFeatureInfo info = createFeatureInfo();
        info.mainPos = pos;
        // Also -1 where the consensus has no position aligned to pos.
        info.consensusPos = consensusPositions == null ? -1 : consensusPositions[pos];
        info.alignStart = globalAlignment.getAlignmentPositionMain(false, pos, true);
        // The alignment span covers the main residue and its gaps, so 3 columns for C--.
        info.alignEnd = info.alignStart + mainSymbols.length;
        info.mainSymbols = mainSymbols;
        info.alleleVariations = alleles.toArray(new byte[alleles.size()][]);
        info.variationCounts = new int[alleleCounts.size()];
        // Unboxes the counts in the order of the alleles they belong to.
        for (int i = 0; i < info.variationCounts.length; i++) {
            info.variationCounts[i] = alleleCounts.get(i);
        }
        info.coverage = coverage;
        // Every annotation of the main sequence that getOverlappingAnnotations returns for pos is
        // attached to the information.
        for (Iterator<Feature> it = PolymorphismTools.getOverlappingAnnotations(main, pos); it.hasNext();) {
            info.addOverlappingFeature(it.next());
        }
        return info;
    }

    /**
     * For each main position after which reads insert residues, the inserted runs (symbols as chars) with the
     * number of reads carrying each.
     */
    private static Map<Integer, Map<String, Integer>> getInsertions(AssemblySequenceCluster cluster, Alphabet alphabet) {
        Map<Integer, Map<String, Integer>> insertions = new HashMap<Integer, Map<String, Integer>>();
        for (int entry = 0; entry < cluster.getMatchCount(); entry++) {
            ScatteredLocalAlignment match = cluster.getMatch(entry);
            // Synonyms are resolved per read, as for the reference, so runs and symbol counts use
            // the same symbols.
            byte[] symbols = match.getBasicSequence().getSymbols();
            alphabet.resolveSynonyms(symbols);
            for (int child = 0; child < match.getChildLocalAlignmentCount(); child++) {
                // The two iterators advance in lockstep; a negative main position is a read
                // residue with no main position, and a negative read position is a gap in the
                // read.
                IntegerIterator mainIterator = match.getChildLocalAlignment(child).getMainSequencePositionIterator();
                IntegerIterator entryIterator = match.getChildLocalAlignment(child).getMatchSequencePositionIterator();
                StringBuilder inserted = new StringBuilder();
                int before = -1;
                while (mainIterator.hasNext()) {
                    int mainPos = mainIterator.next();
                    int entryPos = entryIterator.next();
                    if (mainPos < 0) {
                        // Residues before the first aligned main position are not collected, as
                        // before is still -1, and gaps in the read inside a run are skipped.
                        if (before >= 0 && entryPos >= 0) {
                            inserted.append((char) symbols[entryPos]);
                        }
                        continue;
                    }
                    // A run is counted only when a later main position closes it, and at the main
                    // position before it: main 5, two inserted residues, then main 6 counts the
                    // run at 5; residues after the last main position of a child alignment are not
                    // counted.
                    if (inserted.length() > 0) {
                        if (!insertions.containsKey(before)) {
                            // A TreeMap keeps the runs sorted, which puts the empty reference
                            // allele added later first.
                            insertions.put(before, new TreeMap<String, Integer>());
                        }
                        Integer count = insertions.get(before).get(inserted.toString());
                        insertions.get(before).put(inserted.toString(), count == null ? 1 : count + 1);
                        inserted.setLength(0);
                    }
                    before = mainPos;
                }
            }
        }
        return insertions;
    }

    /** For each main position the consensus position aligned to it, -1 where none; null without a consensus. */
    private static int[] getConsensusPositions(SequenceClusterConsensus consensus, int mainLength) {
        if (consensus == null) {
            return null;
        }
        int[] positions = new int[mainLength];
        Arrays.fill(positions, -1);
        LocalAlignment alignment = consensus.getLocalAlignment();
        IntegerIterator mainIterator = alignment.getMainSequencePositionIterator();
        IntegerIterator matchIterator = alignment.getMatchSequencePositionIterator();
        // Main positions outside the reference and gaps in the consensus stay -1.
        while (mainIterator.hasNext() && matchIterator.hasNext()) {
            int mainPos = mainIterator.next();
            int matchPos = matchIterator.next();
            if (mainPos >= 0 && mainPos < mainLength && matchPos >= 0) {
                positions[mainPos] = matchPos;
            }
        }
        return positions;
    }

    /** A variation annotation for the polymorphism at the given region. */
    Feature createFeature(PolymorphismDetectionFeatureInfo info, Region region, Alphabet alphabet) {
        // The name joins the alleles with '/', gaps shown as '-', and the counts follow in the
        // same order: alleles C-- and CAT with 12 and 5 reads give "C--/CAT" and "12/5".
        StringBuilder name = new StringBuilder();
        StringBuilder counts = new StringBuilder();
        for (int i = 0; i < info.alleleVariations.length; i++) {
            if (i > 0) {
                name.append('/');
                counts.append('/');
            }
            for (byte symbol : info.alleleVariations[i]) {
                name.append(symbol == PolymorphismDetectionFeatureInfo.GAP ? '-' : alphabet.getCharName(symbol));
            }
            counts.append(info.variationCounts[i]);
        }
        Feature feature = new Feature(name.toString(), region, FeatureTypes.VARIATION);
        feature.addAnnotation("Coverage", Integer.valueOf(info.coverage));
        feature.addAnnotation("Allele counts", counts.toString());
        return feature;
    }

    /**
     * Adds one variation feature per polymorphism over its main region, all in a single
     * addFeatures call.
     */
    void addFeaturesToMain(AssemblySequenceCluster cluster, List<PolymorphismDetectionFeatureInfo> polymorphisms) {
        Sequence main = cluster.getMainSequence();
        List<Feature> features = new ArrayList<Feature>();
        for (PolymorphismDetectionFeatureInfo info : polymorphisms) {
            features.add(createFeature(info, info.getMainRegion(), main.getAlphabet()));
        }
        main.addFeatures(features, null, getName());
    }

    void addFeaturesToConsensus(AssemblySequenceCluster cluster, List<PolymorphismDetectionFeatureInfo> polymorphisms) {
        Sequence consensus = cluster.getConsensus().getSequence();
        List<Feature> features = new ArrayList<Feature>();
        for (PolymorphismDetectionFeatureInfo info : polymorphisms) {
            // Polymorphisms with no consensus position are left out; the region starts at the
            // consensus position and keeps the main region's size.
            if (info.consensusPos >= 0) {
                features.add(createFeature(info, new Region(info.consensusPos, info.consensusPos + info.getMainRegion().getSize()), consensus.getAlphabet()));
            }
        }
        consensus.addFeatures(features, null, getName());
    }

    /** Adds the polymorphisms as a track of the main sequence, where the program has track support. */
    void addFeatureTrack(AssemblySequenceCluster cluster, final List<PolymorphismDetectionFeatureInfo> polymorphisms, String name) {
        final Sequence main = cluster.getMainSequence();
        // Adds nothing where the main sequence can't hold tracks or no TrackManager instance
        // exists.
        if (!(main instanceof TrackedSequence) || TrackManager.getInstance() == null) {
            return;
        }
        // The features are made now; the data source below hands out an iterator over this list,
        // so the track shares these information objects.
        final List<Pair<Feature, PolymorphismDetectionFeatureInfo>> pairs = new ArrayList<Pair<Feature, PolymorphismDetectionFeatureInfo>>();
        for (PolymorphismDetectionFeatureInfo info : polymorphisms) {
            pairs.add(Pair.of(createFeature(info, info.getMainRegion(), main.getAlphabet()), info));
        }
        ((TrackedSequence) main).addTrack(
                new TrackMetaData(name, TrackManager.getInstance().getBeanFeatureTrackManager().createBeanFeatureTrackDescriptor(PolymorphismDetectionFeatureInfo.class)),
                new AbstractBeanFeatureTrackDataSource<PolymorphismDetectionFeatureInfo>() {
                    // The track spans the whole main sequence.
                    public int getLength() {
                        return main.getLength();
                    }

                    public Class<PolymorphismDetectionFeatureInfo> getComponentType() {
                        return PolymorphismDetectionFeatureInfo.class;
                    }

                    public Iterator<Pair<Feature, PolymorphismDetectionFeatureInfo>> getFeatureIterator() {
                        return pairs.iterator();
                    }
                });
    }

    /**
     * Refers to this algorithm with no log; the given count goes into the comment text.
     */
    HistoryEntry getFeaturesAddedHistoryEntry(int count) {
        HistoryEntry entry = AlgoHistoryTools.createAlgoHistoryEntryWithReferredObjects(null, this);
        entry.setComment(count + " variation annotations added");
        return entry;
    }

    HistoryEntry getPolymorphismsFoundHistoryEntry(int count) {
        HistoryEntry entry = AlgoHistoryTools.createAlgoHistoryEntryWithReferredObjects(null, this);
        entry.setComment(count + " polymorphisms found");
        return entry;
    }

    /**
     * Refers to this algorithm with the given log attached.
     */
    HistoryEntry getLogHistoryEntry(AlgoLog log) {
        return AlgoHistoryTools.createAlgoHistoryEntryWithReferredObjects(log, this);
    }

    /**
     * Writes one cluster's polymorphisms into it when the executor runs it, reading the output
     * options from the owner's parameters at that time; the count is the size of the list at
     * construction.
     */
    static class PolymorphismFeatureWriter
        implements Callable<Object>
    {

        public Object call()
            throws Exception
        {
            // The undo and event block wraps every change below; the child history block wraps the
            // features and their history entries but not the cluster's own entry.
            cluster.startUndoAndEventBlock(owner.getName());
            cluster.startNoChildHistoriesBlock();
            // With no polymorphisms no features, track or feature history are added, but the
            // cluster may still get a found entry with count 0.
            if(polymorphismCount > 0)
            {
                if(owner.getParameterInterpreter().getAddTrack())
                {
                    String trackName = owner.getParameterInterpreter().getTrackName();
                    owner.addFeatureTrack(cluster, polymorphisms, trackName);
                }
                SequenceClusterConsensus consensus = cluster.getConsensus();
                // Without a consensus, features requested for the consensus are placed on the main sequence.
                boolean addToMain;
                // The main sequence is annotated in two cases: a consensus exists and reference
                // features are requested, or no consensus exists and consensus features are
                // requested.
                if(consensus != null && owner.getParameterInterpreter().getAddFeaturesToReference())
                    addToMain = true;
                else
                    addToMain = cluster.getConsensus() == null && owner.getParameterInterpreter().getAddFeaturesToConsensus();
                if(addToMain)
                {
                    Sequence sequence = cluster.getMainSequence();
                    owner.addFeaturesToMain(cluster, polymorphisms);
                    sequence.addHistory(owner.getFeaturesAddedHistoryEntry(polymorphismCount));
                }
                // The consensus is annotated only when it exists and its features are requested.
                if(cluster.getConsensus() != null && owner.getParameterInterpreter().getAddFeaturesToConsensus())
                {
                    owner.addFeaturesToConsensus(cluster, polymorphisms);
                    cluster.getConsensus().getSequence().addHistory(owner.getFeaturesAddedHistoryEntry(polymorphismCount));
                }
            }
            cluster.endNoChildHistoriesBlock();
            // An input that is itself the cluster gets no found entry here.
            if(!isClusterTopLevelObject)
                cluster.addHistory(owner.getPolymorphismsFoundHistoryEntry(polymorphismCount));
            cluster.endUndoAndEventBlock();
            return null;
        }

        /**
         * The list is kept as passed; calculate passes its size as polymorphismCount.
         */
        PolymorphismFeatureWriter(PolymorphismDetectionAlgo owner, AssemblySequenceCluster cluster, int polymorphismCount, List polymorphisms, boolean isClusterTopLevelObject)
        {
            super();
            this.owner = owner;
            this.cluster = cluster;
            this.polymorphismCount = polymorphismCount;
            this.polymorphisms = polymorphisms;
            this.isClusterTopLevelObject = isClusterTopLevelObject;
        }

        final AssemblySequenceCluster cluster;
        final int polymorphismCount;
        final List polymorphisms;
        final boolean isClusterTopLevelObject;
        final PolymorphismDetectionAlgo owner;
    }
}
