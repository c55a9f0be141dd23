package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.Comparator;
import java.util.List;

/**
 * A SequenceCluster represents an alignment of other sequences (its children)
 * to a "main" or "reference" sequence, which may either be a genomic sequence
 * or a consensus. The major use of SequenceCluster is for resequencing and
 * transcript evidence alignment.
 *
 * For a transcript alignment project, a SequenceCluster is used to hold many
 * cDNA or EST aligned to a reference sequence. For transcript alignment, the
 * reference sequence can be accessed through the getConsensus() and
 * getMainSequence() commands.
 *
 * For a resequencing project, a SequenceCluster is used to hold many NGS reads
 * aligned to their nearby location on a haplotype consensus sequence. This
 * sequence is found using the same getConsensus() and getMainSequence()
 * commands. Since both implementations are managed through SequenceCluster,
 * users will have to decide for themselves whether the SequenceCluster refers
 * to a cDNA alignment, EST alignment, NGS read alignment, etc.
 *
 */
public interface SequenceCluster extends MatchList, BasicSequenceAccessible {

    static final Mapper<SequenceCluster, Sequence> TO_MAIN_SEQUENCE = new Mapper<SequenceCluster, Sequence>() {

        public Sequence getMappingOf(SequenceCluster source) {
            return source.getMainSequence();
        }
    };
    static final Mapper<Sequence, SequenceCluster> FROM_CHILD_SEQUENCE = new Mapper<Sequence, SequenceCluster>() {

        private static final String[] messages;

        static {
            String[] keyS = new String[2];
            String decrypted = "";
            char[] toDecrypt = decrypted.toCharArray();
            for (int i = 0; i < toDecrypt.length; i++) {
                toDecrypt[i] ^= "s8{\u0017T".charAt(i % 5);
            }
            keyS[0] = new String(toDecrypt).intern();

            {
                String decrypted2 = "";
                char[] toDecrypt2 = decrypted2.toCharArray();
                for (int i2 = 0; i2 < toDecrypt2.length; i2++) {
                    toDecrypt2[i2] ^= "s8{\u0017T".charAt(i2 % 5);
                }
                keyS[1] = new String(toDecrypt2).intern();
            }

            messages = keyS;
        }

        public SequenceCluster getMappingOf(final Sequence source) {
            if (!(source.getContainerObject() instanceof SequenceCluster)) {
                throw new IllegalArgumentException(messages[1] + source + messages[0]);
            } else {
                return (SequenceCluster) source.getContainerObject();
            }
        }
    };
    /**
     * Filter excluding the consensus sequences of assembly clusters that are
     * not de novo results.
     */
    static final Filter<BasicSequence> NO_CONSENSUS_FILTER = new Filter<BasicSequence>() {

        public boolean doesInclude(BasicSequence testred) {
            if (testred instanceof Sequence) {
                Sequence toTest = (Sequence) testred;
                final ClcObject container = toTest.getContainerObject();
                if (container instanceof AssemblySequenceCluster) {
                    AssemblySequenceCluster cluster = (AssemblySequenceCluster) container;
                    if (cluster.isDeNovoResult()) {
                        return true;
                    }
                    if (cluster.getConsensus().getSequence() == toTest) {
                        return false;
                    }

                }
            }
            return true;
        }
    };
    /**
     * Filter accepting only the main sequences of clusters.
     */
    static final Filter<BasicSequence> MAIN_SEQUENCE_FILTER = new Filter<BasicSequence>() {

        public boolean doesInclude(BasicSequence testred) {
            if (testred instanceof Sequence) {
                Sequence toTest = (Sequence) testred;
                final ClcObject container = toTest.getContainerObject();
                if (container instanceof SequenceCluster) {
                    if (((SequenceCluster) container).getMainSequence() == toTest) {
                        return true;
                    }
                }
            }
            return false;
        }
    };
    static final Filter<BasicSequence> CONSENSUS_SEQUENCE_FILTER = new Filter<BasicSequence>() {
        public boolean doesInclude(BasicSequence s) {

            if (s instanceof Sequence) {
                Sequence seq = (Sequence) s;
                ClcObject obj = seq.getContainerObject();
                if (obj instanceof SequenceCluster) {
                    SequenceCluster seqClust = (SequenceCluster) obj;

                    if (seqClust.getConsensus() == null) {
                        return false;
                    }

                    SequenceClusterConsensus conSeq = seqClust.getConsensus();
                    return conSeq.getSequence() == seq;
                }
            }

            return false;
        }
    };

    public void rearrangeMatches(Permutation perm);

    public void sortMatches(Comparator<? super ScatteredLocalAlignment> comp, Activity activity) throws InterruptedException;

    public void sortMatchesAndInstallGlobalAlignment(Comparator<? super ScatteredLocalAlignment> comp, Activity activity) throws InterruptedException;

    public void sortMatchesAndInstallGlobalAlignmentAndConsensus(Comparator<? super ScatteredLocalAlignment> comp, ConflictResolutionMode resolutionMode, boolean calculateQuality, Activity activity) throws InterruptedException;

    public Sequence getActiveSequence();

    public void reverse(Activity activity) throws InterruptedException;

    public void setConsensus(LocalAlignment alignment);

    /**
     * Returns the consensus sequence for this sequence cluster if set. This is
     * a more complicated consensus which supplies block information and can be
     * used for resolving ambiguous reads.
     *
     * @return the complex consensus sequence or null
     */
    public SequenceClusterConsensus getConsensus();

    /**
     * Every sequence cluster will have a main sequence. For a DNA resequencing
     * project, this is a region of the genomic sequence. For a cDNA resequencing
     * project, this is a consensus assembled from one or more gene models.
     */
    public Sequence getMainSequence();

    public void setMainSequence(Sequence sequence);

    public int getMatchCount();

    public int getReadCount();

    public ScatteredLocalAlignment getMatch(int index);

    public int getMatchNumber(String id);

    public List<ScatteredLocalAlignment> getMatches();

    public static interface MatchAccess {

        int getIndex();

        ScatteredLocalAlignment getMatch();

        /**
         * If new LocalAlignment instances are returned they are all copies of
         * the old alignment and the old one is marked as deleted. The lengths
         * of the BasicLocalAlignments are assumed to be based on the core
         * consensus (nongapped match).
         */
        void realign(BasicLocalAlignment[] alignments, int[] positions);

        void remove();
    }

    public void addMatch(ScatteredLocalAlignment match);

    public void removeMatch(int toRemove);

    /**
     * If new LocalAlignment instances are returned they are all copies of the
     * old alignment and the old one is marked as deleted. The lengths of the
     * BasicLocalAlignments are assumed to be based on the core consensus
     * (nongapped match).
     */
    public void realign(int index, BasicLocalAlignment[] alignments, int[] positions);

    /**
     * Installs the global alignment for this SequenceCluster.
     */
    public GlobalAlignment installGlobalAlignment(Activity activity) throws InterruptedException;

    public GlobalAlignment getGlobalAlignment();

    public long getGlobalAlignmentVersion();

    public SequenceClusterStatistics getStatistics();

    public MatchScoringScheme getMatchScoringScheme();

    public void setMatchScoringScheme(MatchScoringScheme scheme);

    /**
     * Applies a MatchModifier to list of read alignment mappings
     *
     * @param modifier the MatchModifier used on mappings
     * @param from index for first read alignment, first mapping position
     * @param to index for last read alignment, last mapping position
     */
    public void modifyMatches(MatchModifier modifier, int from, int to, Activity activity) throws InterruptedException;

    public static interface MatchModifier {

        /**
         * Code to modify a mapping in a read alignment.
         *
         * @param access some information about the mapping
         */
        void modifyMatch(MatchAccess access);
    }
}
