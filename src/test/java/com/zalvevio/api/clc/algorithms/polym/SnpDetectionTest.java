/*
 * Checks polymorphism detection on small assemblies built by hand. SNP detection should find and
 * annotate one substitution. DIP detection should report an insertion with its alleles and read
 * counts. Naming amino acid changes should ignore the gap that pads a variant. The helpers place a
 * 10-residue reference in an assembly cluster and align every read from offset 0. A flag array
 * marks which residues line up with the reference. Each helper and algorithm reaches
 * FactoryManager.getInstance(), so startFactories must run before any of them.
 */
package com.zalvevio.api.clc.algorithms.polym;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter.Significance;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.translation.TranslatorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.DefaultSequenceClusterFactory;
import com.zalvevio.framework.general.TestWorkbench;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class SnpDetectionTest {

    @BeforeClass
    public static void startFactories() {
        // FactoryManager holds one static instance shared by every test in the class, so it is
        // installed once before all of them.
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    /** An assembly of three full-length reads on the reference; two of them read G for the A at position 4. */
    private static AssemblySequenceCluster assembly() {
        AssemblySequenceCluster cluster = emptyAssembly();
        // Ten flags, one for each reference residue. All are true because these reads have the
        // reference's length and insert nothing.
        boolean[] residues = new boolean[10];
        Arrays.fill(residues, true);
        // Only index 4 differs from the reference ACGTACGTAC. The first two reads carry G there
        // and the third carries A, so position 4 shows one variant with coverage 3.
        for (String read : new String[] {"ACGTGCGTAC", "ACGTGCGTAC", "ACGTACGTAC"}) {
            addRead(cluster, read, residues);
        }
        return cluster;
    }

    /** An assembly of the reference ACGTACGTAC without reads. */
    private static AssemblySequenceCluster emptyAssembly() {
        // The factory's resolvables are scanned for an AssemblySequenceCluster, and the last match
        // found is the one kept.
        AssemblySequenceCluster cluster = null;
        for (Resolvable r : DefaultSequenceClusterFactory.getResolvables()) {
            if (r.getReplaceable() instanceof AssemblySequenceCluster) {
                cluster = (AssemblySequenceCluster) r.getReplaceable();
            }
        }
        // The reference has 10 residues, which matches the lengths of the flag arrays the tests
        // pass for reads that insert nothing.
        cluster.setMainSequence(FactoryManager.getInstance().getSequenceFactory().createSequence("reference", "ACGTACGTAC", AlphabetTools.DNATYPE));
        return cluster;
    }

    /** Aligns a read from position 0 of the reference; false in mainResidues where the read inserts a residue. */
    private static void addRead(AssemblySequenceCluster cluster, String read, boolean[] mainResidues) {
        SequenceFactory sequences = FactoryManager.getInstance().getSequenceFactory();
        SequenceClusterFactory matches = FactoryManager.getInstance().getSequenceClusterFactory();
        // Every read residue is flagged, so only the main-side flags can mark residues the read
        // inserts.
        boolean[] readResidues = new boolean[read.length()];
        Arrays.fill(readResidues, true);
        // Both start offsets are 0, so each read is laid from the first reference residue onward.
        LocalAlignment match = matches.createLocalAlignment(sequences.createSequence("read", read, AlphabetTools.DNATYPE), 0, mainResidues, 0, readResidues);
        cluster.addMatch(matches.createLocalAlignment(match));
    }

    @Test
    public void snpInAnAssemblyIsFoundAndAnnotated() throws Exception {
        // The algorithm is obtained from the action after init with a test workbench, not
        // constructed directly.
        SnpDetectionAction action = new SnpDetectionAction();
        action.init(new TestWorkbench());
        PolymorphismDetectionAlgo algo = (PolymorphismDetectionAlgo) action.createAlgo();
        AlgoParameters parameters = algo.createNewDefaultParameterObject();
        // The flag is set through an interpreter built over the same parameters object. The object
        // goes to the algorithm only afterwards, with the flag already set.
        PolymorphismDetectionAlgoParametersInterpreter interpreter = algo.createInterpreter(parameters);
        interpreter.setAddFeaturesToConsensus(true);
        algo.setParameters(parameters);
        AssemblySequenceCluster cluster = assembly();

        // Only the position and coverage of each reported polymorphism are checked; the
        // Significance values are simply passed through.
        List<PolymorphismDetectionFeatureInfo> found = algo.findPolymorphisms(cluster, new Significance(2, 0, 25, 35.0, 2, 2));
        assertEquals(1, found.size());
        assertEquals(4, found.get(0).mainPos);
        // Coverage 3 means all three reads span position 4, the two G reads and the one A read.
        assertEquals(3, found.get(0).coverage);

        // The writer is called directly with the found list and its size. It adds features to the
        // cluster's main sequence, which the next lines read back.
        new PolymorphismDetectionAlgo.PolymorphismFeatureWriter(algo, cluster, found.size(), found, true).call();
        Sequence main = cluster.getMainSequence();
        // The iterator spans 0 to the full length, so it would see any VARIATION feature anywhere
        // on the reference.
        Iterator<Feature> variations = main.getFeatureIterator(FeatureTypes.VARIATION, 0, main.getLength());
        Feature variation = variations.next();
        assertEquals(4, variation.getRegion().getFirstPos().getMin());
        // Exactly one feature is expected, so the writer adds a single feature for the single
        // polymorphism.
        assertEquals(false, variations.hasNext());
    }

    /** Two of three reads insert TT after the A at position 4: a DIP there, its alleles A-- and ATT. */
    @Test
    public void insertionInReadsIsFoundAsDip() throws Exception {
        DipDetectionAction action = new DipDetectionAction();
        action.init(new TestWorkbench());
        PolymorphismDetectionAlgo algo = (PolymorphismDetectionAlgo) action.createAlgo();
        algo.setParameters(algo.createNewDefaultParameterObject());
        // The reads are added one at a time here because one of them needs different flags from
        // the others.
        AssemblySequenceCluster cluster = emptyAssembly();
        boolean[] residues = new boolean[10];
        Arrays.fill(residues, true);
        addRead(cluster, "ACGTACGTAC", residues);
        // There are 12 flags for a 12-residue read. Index 5 and 6 are false, so the TT at those
        // read positions is marked as inserted. Traced: ACGTA at 0..4, TT at 5..6, CGTAC at 7..11
        // lines up with ACGTACGTAC plus TT after index 4.
        boolean[] inserting = new boolean[12];
        Arrays.fill(inserting, true);
        inserting[5] = inserting[6] = false;
        addRead(cluster, "ACGTATTCGTAC", inserting);
        addRead(cluster, "ACGTATTCGTAC", inserting);

        // Only the shape of the single DIP is checked, not how the Significance values choose it.
        List<PolymorphismDetectionFeatureInfo> found = algo.findPolymorphisms(cluster, new Significance(2, 0, 25, 30.0, 1, 2));
        assertEquals(1, found.size());
        PolymorphismDetectionFeatureInfo dip = found.get(0);
        assertEquals(4, dip.mainPos);
        assertEquals(new Region(4, 5), dip.getMainRegion());
        Alphabet dna = cluster.getMainSequence().getAlphabet();
        // Allele bytes are alphabet symbol indices, not characters. The gap uses the info class's
        // own GAP constant, so the expected arrays are built in the same encoding.
        byte a = dna.getSymbolIndex('A'), t = dna.getSymbolIndex('T'), gap = PolymorphismDetectionFeatureInfo.GAP;
        // deepToString compares the contents because byte arrays use identity for equals. The
        // reference allele is A followed by two gaps to match the length of the inserted allele
        // ATT.
        assertEquals(Arrays.deepToString(new byte[][] {{a, gap, gap}, {a, t, t}}), Arrays.deepToString(dip.alleleVariations));
        // The counts follow the allele order: one read for the reference allele and two reads for
        // the insertion.
        assertEquals("[1, 2]", Arrays.toString(dip.variationCounts));
        assertEquals(true, dip.isValid());
    }

    /** CCC inserted after the first A of the codon AAA, its variant padded ahead: K2 becomes TQ (ACC CAA). */
    @Test
    public void paddedInsertionInsideACodonIsTranslatedWithoutThePadding() {
        // The codons ATG AAA CCC TAG read M K P stop. The CDS feature covers all 12 residues, so
        // codon 2 is K at 3..5.
        Sequence reference = FactoryManager.getInstance().getSequenceFactory().createSequence("cds", "ATGAAACCCTAG", AlphabetTools.DNATYPE);
        reference.addFeature(new Feature("cds", new Region(0, 12), FeatureTypes.CDS));
        byte c = reference.getAlphabet().getSymbolIndex('C');
        // One variant of four symbols: a leading gap, then CCC.
        byte[][] variants = {{PolymorphismDetectionFeatureInfo.GAP, c, c, c}};
        // The first entry of the RNA to protein table is used. Traced: ATG A CCC AA CCC TAG
        // regroups as ATG ACC CAA CCC TAG. The reading frame is kept, so only codon 2 changes, and
        // it becomes two codons.
        List<AminoAcidChange> changes = PolymorphismTools.getAminoChanges(reference, 4, 4, variants, TranslatorTools.getRnaToProteinTranslationTable().get(0).translator);
        assertEquals("[p.K2delinsTQ]", changes.toString());
    }
}
