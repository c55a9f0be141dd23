package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

/**
 * A general Indexer of a SequenceCluster, specifying the consensus behavior.
 *
 */

public interface ConsensusIndexer extends MultiIndexer {    
        
        /**
         * Returns the cluster underlying this consensus indexer.
         * @return the cluster underlying this consensus indexer.
         */
        public SequenceCluster getObject();
        
        /**
         * Returns a thread safe variant of this consensus indexer. This is intended
         * to facilitate accessing the cluster data from multiple threads
         * at once.
         * @return a thread safe variant of this consensus indexer
         */        
        public ConsensusIndexer getConcurrentInstance();
        
        /**
         * Gets an object capable of translating alignment positions into sequence
         * positions for the consensus sequences.
         * 
         * @return a consensus indexer for this cluster.
         * 
         * @see #getConsensusLocator()
         * 
         */
        public BasicIndexer getConsensusIndexer();
        
        /**
         * The locator of the special sequence used to represent the consensus sequence, if any.
         * @see #getConsensusIndexer()
         */
        public SequenceLocator getConsensusLocator();
        
        /**
         * Returns the underlying global alignment.
         * 
         * @return The underlying global alignment
         */
        public GlobalAlignment getGlobalAlignment();

}
