package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

import java.util.Iterator;

/**
 * An indexer for sequence clusters where the consensus sequences include the
 * beginning and end. This is the same as a SequenceClusterIndexer, but
 * has a convenience method to access the corresponding indexer that excludes the ends.
 * 
 */
public final class IncludeEndsIndexer implements ConsensusIndexer {

    //******CONSTANT******
    private static final String label = decode("");
    // ******ATTRIBUTES**********
    
    private final SequenceClusterIndexer includeEndsIndexer;
    private final SequenceClusterIndexer excludeEndsIndexer;

    /**
     * Decodes a string stored XOR-masked with a repeating key.
     */
    private static String decode(String encoded) {
        char[] key = {90, 101, 96, 31, 85};
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= key[i % key.length];
        }
        return new String(chars).intern();
    }

    // ******CONSTRUCTORS AND INITIALIZATION**************
    
    /**
     * Creates a new IncludeEndsIndexer for the provided SequenceCluster,
     * using the cluster's own GlobalAlignment.
     *
     * @param cluster the SequenceCluster to be indexed.
     */
    public IncludeEndsIndexer(SequenceCluster cluster) {
        this(cluster, cluster.getGlobalAlignment());
    }

    /**
     * Returns the underlying global alignment.
     * 
     * @return The underlying global alignment
     */
    public GlobalAlignment getGlobalAlignment() {
        return includeEndsIndexer.getGlobalAlignment();
    }

    /**
     * Returns an IncludeEndsIndexer that can be used concurrently with this 
     * IncludeEndsIndexer.
     * 
     * @return A thread safe version of this IncludeEndsIndexer 
     */    
    public IncludeEndsIndexer getConcurrentInstance() {
        return new IncludeEndsIndexer(getObject(), getGlobalAlignment());
    }

    /**
     * Creates a new IncludeEndsIndexer for the provided SequenceCluster using the
     * provided GlobalAlignment.
     *
     * @param cluster the SequenceCluster to be indexed.
     * @param sourceGlobalAlignment the GlobalAlignment to use
     */
    public IncludeEndsIndexer(SequenceCluster cluster, GlobalAlignment sourceGlobalAlignment) {
        includeEndsIndexer = new SequenceClusterIndexer(cluster, sourceGlobalAlignment, true);
        excludeEndsIndexer = new SequenceClusterIndexer(cluster, sourceGlobalAlignment, false);
    }

    // ******SEQUENCECLUSTERINDEXER METHODS**************

    public Iterator<AlignmentColumnEntry> getAlignmentColumn(int alignmentPosition) {
        return includeEndsIndexer.getAlignmentColumn(alignmentPosition);
	}

	public int getAlignmentPosition(SequenceLocator sl, int sequencePosition, boolean findNearest) {
        return includeEndsIndexer.getAlignmentPosition(sl, sequencePosition, findNearest);
	}

	public Alphabet getAlphabet() {
        return includeEndsIndexer.getAlphabet();
	}

    public BasicSequence getBasicSequence(SequenceLocator sl) {
        return includeEndsIndexer.getBasicSequence(sl);
    }

    public int getLength() {
        return includeEndsIndexer.getLength();
	}

	public BasicIndexer getMainIndexer() {
        return includeEndsIndexer.getMainIndexer();
	}

	public SequenceLocator getMainLocator() {
        return includeEndsIndexer.getMainLocator();
	}

	public BasicIndexer getConsensusIndexer() {
        return includeEndsIndexer.getConsensusIndexer();
	}

	public SequenceLocator getConsensusLocator() {
        return includeEndsIndexer.getConsensusLocator();
	}

    public SequenceCluster getObject() {
        return includeEndsIndexer.getObject();
	}

    public Region getSelection(SequenceLocator sl) {
        return includeEndsIndexer.getSelection(sl);
	}

	public Sequence getSequence(SequenceLocator sl) {
        return includeEndsIndexer.getSequence(sl);
	}

	public int getSequenceChildCount(SequenceLocator sl) {
        return includeEndsIndexer.getSequenceChildCount(sl);
	}

	public int getSequenceChildSeparator(SequenceLocator sl, int sequencePosition) {
        return includeEndsIndexer.getSequenceChildSeparator(sl, sequencePosition);
	}

	public int getSequenceChildIndex(SequenceLocator sl, int sequencePosition) {
        return includeEndsIndexer.getSequenceChildIndex(sl, sequencePosition);
	}

	public int getSequenceCount(boolean notSpecial, boolean includeSpecial) {
        return includeEndsIndexer.getSequenceCount(notSpecial, includeSpecial);
	}

	public int getSequenceEnd(SequenceLocator sl, int childIndex) {
        return includeEndsIndexer.getSequenceEnd(sl, childIndex);
    }

    public int getSequenceEnd(SequenceLocator sl) {
        return includeEndsIndexer.getSequenceEnd(sl);
	}

	public SequenceLocator getSequenceLocator(BasicSequence s) {
        return includeEndsIndexer.getSequenceLocator(s);
    }

    public Iterator<SequenceLocator> getSequenceLocators(boolean notSpecial, boolean includeSpecial) {
        return includeEndsIndexer.getSequenceLocators(notSpecial, includeSpecial);
	}

	public Iterator<SequenceLocator> getSequenceLocators(SequenceLocator startLocator, SequenceLocator endLocator) {
        return includeEndsIndexer.getSequenceLocators(startLocator, endLocator);
	}

	public int getSequencePosition(SequenceLocator sl, int alignmentPosition, int childIndex) {
        return includeEndsIndexer.getSequencePosition(sl, alignmentPosition, childIndex);
    }

    public int getSequenceStart(SequenceLocator sl, int childIndex) {
        return includeEndsIndexer.getSequenceStart(sl, childIndex);
    }

    public int getSequenceStart(SequenceLocator sl) {
        return includeEndsIndexer.getSequenceStart(sl);
    }

    public int getStep(SequenceLocator sl) {
        return includeEndsIndexer.getStep(sl);
    }

    public int getMinimumChildDistance(SequenceLocator sl) {
        return includeEndsIndexer.getMinimumChildDistance(sl);
    }

    public boolean isCovering(SequenceLocator sl, int startPosition, int endPosition) {
        return includeEndsIndexer.isCovering(sl, startPosition, endPosition);
    }

    public boolean isCovering(SequenceLocator sl, int sequencePosition) {
        return includeEndsIndexer.isCovering(sl, sequencePosition);
    }

    public boolean knowsAlignmentPositions(SequenceLocator sl) {
        return includeEndsIndexer.knowsAlignmentPositions(sl);
    }

    // ******SPECIFIC METHODS ***************
    
    /**
     * The indexer of the same cluster where the consensus excludes the ends.
     */
    public ConsensusIndexer getExcludeEndsIndexer() {
        return excludeEndsIndexer;
    }
    
    @Override
    public String toString() {
        return label + includeEndsIndexer + "";
    }
}
