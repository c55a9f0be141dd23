/*
 * Builds a read-free sequence cluster for tests. It installs a FactoryManagerImpl if none is set
 * and takes the replaceable from the resolvable whose value class is SequenceClusterValue. It then
 * sets a DNA main sequence named "ref" on that cluster.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.data.bioinformatics.sequencecluster.SequenceClusterValue;
import com.zalvevio.data.persistence.Resolvable;

/** Sequence clusters for tests. */
public final class TestClusters {

    private TestClusters() {
    }

    /** A cluster without reads on the DNA reference "ref" with the given residues. */
    public static SequenceCluster withReference(String residues) {
        // The manager is static; one set earlier by another test is kept as it is.
        if (FactoryManager.getInstance() == null) {
            FactoryManager.setInstance(new FactoryManagerImpl());
        }
        SequenceCluster cluster = null;
        // If several resolvables match, the last one wins; if none does, cluster stays null and
        // setMainSequence throws NullPointerException.
        for (Resolvable resolvable : DefaultSequenceClusterFactory.getResolvables()) {
            if (resolvable.getValueObjectClass() == SequenceClusterValue.class) {
                cluster = (SequenceCluster) resolvable.getReplaceable();
            }
        }
        cluster.setMainSequence(FactoryManager.getInstance().getSequenceFactory().createSequence("ref", residues, AlphabetTools.DNATYPE));
        return cluster;
    }
}
