/*
 * Holds a chromatogram trace: signal samples per lane read as unsigned 16-bit values, the called
 * base sequence, one peak entry per base, comments and a reverse flag. The package-private
 * constructor copies its inputs and derives the counts and the signal range, and the getters read
 * these back. For serialization, writeReplace moves the fields into a TraceDataValue and
 * restoreState copies them back. As a PermissionController it asks for a warning only on residue
 * insertion or deletion.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceData;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.trace.TraceDataValue;

import java.io.ObjectStreamException;

/**
 * A chromatogram held in memory; the signal is kept as [lane][sample].
 */
public final class TraceDataImpl implements TraceData, Replaceable, PermissionController {

    private static final long serialVersionUID = 1L;

    /**
     * One entry per base, read back by getPeak(base) and checked against the base count in
     * checkValidity.
     */
    int[] peaks = new int[0];
    /**
     * Four lanes of zero samples until the constructor or restoreState replaces them.
     */
    short[][] data = new short[4][0];
    StringBuffer sequence = new StringBuffer();
    String comments = "";
    int minSample;
    int maxSample;
    int type;
    int samples;
    int bases;
    boolean isReverse;

    public TraceDataImpl() {
    }

    /**
     * Copies the sequence, signal and peaks so later changes by the caller do not reach this
     * trace, then derives the base count, the sample count and the signal range.
     */
    TraceDataImpl(String sequence, short[][] samples, int[] peaks, boolean reverse) {
        this.sequence = new StringBuffer(sequence);
        this.data = packData(samples);
        this.peaks = peaks.clone();
        this.bases = sequence.length();
        // The sample count is the length of the first lane; with no lanes it is 0.
        this.samples = samples.length == 0 ? 0 : samples[0].length;
        this.isReverse = reverse;
        updateRange();
    }

    /** The signal in the stored layout: a copy, each lane of the same length. */
    static short[][] packData(short[][] data) {
        if (data == null)
            return new short[4][0];
        short[][] copy = new short[data.length][];
        for (int i = 0; i < data.length; i++)
            copy[i] = data[i].clone();
        return copy;
    }

    private void updateRange() {
        // Samples are read as unsigned 16-bit values, so a stored short of -1 counts as 65535. The
        // minimum starts at Integer.MAX_VALUE; if no sample is seen it stays there and is reported
        // as 0, so an empty trace has the range 0 to 0.
        int min = Integer.MAX_VALUE, max = 0;
        for (short[] lane : data)
            for (short s : lane) {
                int v = s & 0xffff;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        minSample = min == Integer.MAX_VALUE ? 0 : min;
        maxSample = max;
    }

    public int getNrOfSamples() {
        return samples;
    }

    public int getNrOfBases() {
        return bases;
    }

    public int getMaxSample() {
        return maxSample;
    }

    public int getMinSample() {
        return minSample;
    }

    /**
     * Takes the sample index first and the lane second, the reverse of the [lane][sample] storage;
     * the mask returns the unsigned value, as in updateRange.
     */
    public int getSample(int sample, int lane) {
        return data[lane][sample] & 0xffff;
    }

    public int getPeak(int base) {
        return peaks[base];
    }

    public String getSequence() {
        return sequence.toString();
    }

    public String getComments() {
        return comments;
    }

    public boolean isReverse() {
        return isReverse;
    }

    /**
     * Valid only when the given sequence length, the base count and the number of peaks all agree.
     */
    public boolean checkValidity(BasicSequence sequence) {
        return sequence.getLength() == bases && peaks.length == bases;
    }

    public Object writeReplace() throws ObjectStreamException {
        TraceDataValue value = new TraceDataValue();
        value.sequence = sequence.toString();
        value.comments = comments;
        value.minSample = minSample;
        value.maxSample = maxSample;
        value.type = type;
        value.samples = samples;
        value.isReverse = isReverse;
        value.peaks = peaks;
        value.data = data;
        return value;
    }

    /**
     * Takes minSample and maxSample from the stored value instead of calling updateRange; the base
     * count is rebuilt from the sequence text.
     */
    public void restoreState(Object state) throws ObjectStreamException {
        TraceDataValue value = (TraceDataValue) state;
        sequence = new StringBuffer(value.sequence);
        comments = value.comments;
        minSample = value.minSample;
        maxSample = value.maxSample;
        type = value.type;
        samples = value.samples;
        isReverse = value.isReverse;
        peaks = value.peaks;
        data = packData(value.data);
        bases = sequence.length();
    }

    /**
     * Denies, notifies and reserves nothing; of the four permission sets only the warn set is
     * non-empty.
     */
    public Permissions getDeniedPermissions(ClcObject object, Object subject) {
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getNotifyPermissions(ClcObject object, Object subject) {
        return Permissions.NO_PERMISSIONS;
    }

    /** Inserting or deleting residues separates the bases from their peaks. */
    public Permissions getWarnPermissions(ClcObject object, Object subject) {
        return Permissions.SEQUENCE_INSERT_DELETE_RESIDUES;
    }

    public Permissions getReservedPermissions(ClcObject object, Object subject) {
        return Permissions.NO_PERMISSIONS;
    }

    public String getReason() {
        return "The sequence has a chromatogram trace";
    }
}
