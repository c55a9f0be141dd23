/*
 * Holds a flat, serialisable summary of one assembly sequence cluster: its name, lengths, read
 * counts, coverage and reference naming. A digest is built either from a full cluster or, through
 * the two ofEmpty factories, from a bare reference sequence with zero counts and coverage. A null
 * reference name marks a de novo digest, which drives isDeNovo and the choice made in
 * getConsensusLength. Equality and hashing cover every stored field, and writeReplace and
 * restoreState move all fields to and from a separate value object.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.table.ClusterDigestValue;

import java.io.ObjectStreamException;

/**
 * Implementation of a digest of an {@code AssemblySequenceCluster} - <em>not</em>
 * representing an actual {@code AssemblySequenceCluster}.
 */
final class ClusterDigest implements Replaceable {

    // Persisted
    public String name;
    public int mainLength;
    /**
     * This is boxed so that absence can be stored as null: de novo clusters and empty digests have
     * no consensus length.
     */
    private Integer consensusLength;
    public long readCount;
    public long pairedMatchCount;
    public double averageCoverage;
    public String referenceName;
    public String referenceSpeciesCommon;
    public String referenceSpeciesLatin;

    public static ClusterDigest of(AssemblySequenceCluster acs) {
        return new ClusterDigest(acs);
    }

    public static ClusterDigest ofEmptyReadMapping(Sequence ref) {
        return new ClusterDigest(ref, false);
    }

    public static ClusterDigest ofEmptyDeNovo(Sequence ref) {
        return new ClusterDigest(ref, true);
    }

    /**
     * For de novo results the consensus length and all three reference fields are null; otherwise
     * they come from the consensus and the main sequence. The grouped count obtained with
     * SequenceType.REGULAR and 2 is passed as pairedMatchCount.
     */
    private ClusterDigest(AssemblySequenceCluster acs) {
        this(
            acs.getName(),
            acs.getMainSequenceLength(),
            acs.isDeNovoResult()? null : Integer.valueOf(acs.getConsensus().getSequence().getLength()),
            acs.getMatchCount(),
            acs.getBasicSequenceAccessor().getGroupedBasicSequenceCount(SequenceType.REGULAR, 2),
            acs.getGlobalAlignment().getAverageCoverage(),
            acs.isDeNovoResult()? null : acs.getMainSequence().getName(),
            acs.isDeNovoResult()? null : acs.getMainSequence().getCommonName(),
            acs.isDeNovoResult()? null : acs.getMainSequence().getLatinName());
    }

    /**
     * Counts are zero and coverage is 0.0 because no reads are mapped. With dn set, the reference
     * fields stay null, so the digest reports itself as de novo.
     */
    private ClusterDigest(Sequence ref, boolean dn) {
        this(
            ref.getName(),
            ref.getLength(),
            null,
            0,
            0,
            0.0d,
            dn? null : ref.getName(),
            dn? null : ref.getCommonName(),
            dn? null : ref.getLatinName());
    }

    private ClusterDigest(String name, int mainLength, Integer clen, long readCount,
              long pairedMatchCount, double averageCoverage,
              String refName, String refCommon, String refLatin) {
        this.name = name;
        this.mainLength = mainLength;
        this.consensusLength = clen;
        // The stored read count includes the paired matches: a cluster with match count 10 and 4
        // paired matches stores readCount 14 and pairedMatchCount 4.
        this.readCount = readCount + pairedMatchCount;
        this.pairedMatchCount = pairedMatchCount;
        this.averageCoverage = averageCoverage;
        this.referenceName = refName;
        this.referenceSpeciesCommon = refCommon;
        this.referenceSpeciesLatin = refLatin;
    }

    public boolean isDeNovo() {
        return referenceName == null;
    }

    public int getConsensusLength() {
        // A de novo digest uses the main length as its consensus length, e.g. 500 for a 500-long
        // main sequence. A reference-based digest without a consensus length, such as one from
        // ofEmptyReadMapping, yields 0.
        return isDeNovo() ? mainLength : (consensusLength == null ? 0 : consensusLength);
    }

    /**
     * name is dereferenced directly here and in equals, so both require a non-null name. The
     * nullable fields go through the Null helpers, and the long fields are folded to int the same
     * way Long.hashCode does.
     */
    @Override
    public int hashCode() {
        int h = 19;
        h = 31*h + name.hashCode();
        h = 31*h + mainLength;
        h = 31*h + Null.hashCode(consensusLength);
        h = 31*h + (int) (readCount ^ (readCount >>> 32));
        h = 31*h + (int) (pairedMatchCount ^ (pairedMatchCount >>> 32));
        h = 31*h + Double.valueOf(averageCoverage).hashCode();
        h = 31*h + Null.hashCode(referenceName);
        h = 31*h + Null.hashCode(referenceSpeciesCommon);
        h = 31*h + Null.hashCode(referenceSpeciesLatin);
        return h;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClusterDigest)) {
            return false;
        }
        ClusterDigest other = (ClusterDigest) o;
        boolean result = true;
        result = result && name.equals(other.name);
        result = result && (mainLength == other.mainLength);
        result = result && Null.equals(consensusLength, other.consensusLength);
        result = result && readCount == other.readCount;
        result = result && pairedMatchCount == other.pairedMatchCount;
        result = result && averageCoverage == other.averageCoverage;
        result = result && Null.equals(referenceName, other.referenceName);
        result = result && Null.equals(referenceSpeciesCommon, other.referenceSpeciesCommon);
        result = result && Null.equals(referenceSpeciesLatin, other.referenceSpeciesLatin);
        return result;
    }

    @Override
    public String toString() {
        // The first part prefixes the output and the second separates each pair of adjacent
        // fields. A null consensus length or reference field prints as null.
        return toStringParts[0]
            + name + toStringParts[1]
            + mainLength + toStringParts[1]
            + consensusLength + toStringParts[1]
            + readCount + toStringParts[1]
            + pairedMatchCount + toStringParts[1]
            + averageCoverage + toStringParts[1]
            + referenceName + toStringParts[1]
            + referenceSpeciesCommon + toStringParts[1]
            + referenceSpeciesLatin
            + "";
    }

    private static final String[] toStringParts;
    static {
        toStringParts = new String[] {
            unmask(""),
            unmask(""),
        };
    }
    // XORs each character with a repeating five-value mask
    private static String unmask(String x) {
        char[] xs = x.toCharArray();
        int[] masks = new int[] { 0x45, 0x4c, 0x1d, 0x66, 0x23, };
        for (int i = 0, end = xs.length; i < end; i++) {
            xs[i] ^= masks[i % masks.length];
        }
        return new String(xs).intern();
    }

    /**
     * Default constructor for deserialization.
     */
    ClusterDigest() {
    }

    /**
     * This is used together with the package-private no-argument constructor. Every field,
     * consensusLength included, is copied as stored, so a null consensus length survives the round
     * trip.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        ClusterDigestValue value = (ClusterDigestValue) state;
        name = value.name;
        mainLength = value.mainLength;
        consensusLength = value.consensusLength;
        readCount = value.readCount;
        pairedMatchCount = value.pairedMatchCount;
        averageCoverage = value.averageCoverage;
        
        referenceName = value.referenceName;
        referenceSpeciesCommon = value.referenceSpeciesCommon;
        referenceSpeciesLatin = value.referenceSpeciesLatin;
    }

    /**
     * The raw stored values are written, so readCount keeps its combined total and is not split
     * again on restore.
     */
    public Object writeReplace() throws ObjectStreamException {
        ClusterDigestValue value =
            new ClusterDigestValue();
        value.name = name;
        value.mainLength = mainLength;
        value.consensusLength = consensusLength;
        value.readCount = readCount;
        value.pairedMatchCount = pairedMatchCount;
        value.averageCoverage = averageCoverage;
        
        value.referenceName = referenceName;
        value.referenceSpeciesCommon = referenceSpeciesCommon;
        value.referenceSpeciesLatin = referenceSpeciesLatin;
        return value;
    }
}
