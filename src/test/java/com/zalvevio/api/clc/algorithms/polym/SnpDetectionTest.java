package com.zalvevio.api.clc.algorithms.polym;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter.Significance;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.datatypes.bioinformatics.sequencecluster.Flags;
import com.zalvevio.framework.general.TestWorkbench;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class SnpDetectionTest {

    @BeforeClass
    public static void startFactories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    /** An assembly of three full-length reads on the reference; two of them read G for the A at position 4. */
    private static AssemblySequenceCluster assembly() {
        AssemblySequenceCluster cluster = null;
        for (Resolvable r : Flags.getResolvables()) {
            if (r.getReplaceable() instanceof AssemblySequenceCluster) {
                cluster = (AssemblySequenceCluster) r.getReplaceable();
            }
        }
        SequenceFactory sequences = FactoryManager.getInstance().getSequenceFactory();
        SequenceClusterFactory matches = FactoryManager.getInstance().getSequenceClusterFactory();
        cluster.setMainSequence(sequences.createSequence("reference", "ACGTACGTAC", AlphabetTools.DNATYPE));
        boolean[] residues = new boolean[10];
        Arrays.fill(residues, true);
        for (String read : new String[] {"ACGTGCGTAC", "ACGTGCGTAC", "ACGTACGTAC"}) {
            LocalAlignment match = matches.createLocalAlignment(sequences.createSequence("read", read, AlphabetTools.DNATYPE), 0, residues, 0, residues);
            cluster.addMatch(matches.createLocalAlignment(match));
        }
        return cluster;
    }

    @Test
    public void snpInAnAssemblyIsFoundAndAnnotated() throws Exception {
        SnpDetectionAction action = new SnpDetectionAction();
        action.init(new TestWorkbench());
        PolymorphismDetectionAlgo algo = (PolymorphismDetectionAlgo) action.createAlgo();
        AlgoParameters parameters = algo.createNewDefaultParameterObject();
        PolymorphismDetectionAlgoParametersInterpreter interpreter = algo.createInterpreter(parameters);
        interpreter.setAddFeaturesToConsensus(true);
        algo.setParameters(parameters);
        AssemblySequenceCluster cluster = assembly();

        List<PolymorphismDetectionFeatureInfo> found = algo.findPolymorphisms(cluster, new Significance(2, 0, 25, 35.0, 2, 2));
        assertEquals(1, found.size());
        assertEquals(4, found.get(0).mainPos);
        assertEquals(3, found.get(0).coverage);

        new PolymorphismDetectionAlgoClosure3(algo, cluster, found.size(), found, true).call();
        Sequence main = cluster.getMainSequence();
        Iterator<Feature> variations = main.getFeatureIterator(FeatureTypes.VARIATION, 0, main.getLength());
        Feature variation = variations.next();
        assertEquals(4, variation.getRegion().getFirstPos().getMin());
        assertEquals(false, variations.hasNext());
    }
}
