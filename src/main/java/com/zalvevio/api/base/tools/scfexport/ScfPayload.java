package com.zalvevio.api.base.tools.scfexport;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataReaderTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;

/**
 * Data structure corresponding to each cell in Standard Column Format table.
 * Used internally to create an array of bytes to write to file.
 */
public class ScfPayload
{

    /** The highest possible value an unsigned byte can hold */
    private static final int UBYTE_MAX_VALUE = 255;
    private static final int USHORT_MAX_VALUE = 65535;

    private static final String LANES = decode("");


    /** The Sequence this object corresponds to. */
    private NucleotideSequence seq;


    /**
     * Removes the XOR mask from a stored string.
     *
     * @param masked the masked string
     *
     * @return the unmasked, interned string
     */
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Constructs a new ScfPayload based on the seq argument.
     *
     * @param seq The Sequence from which to create the payload
     */
    public ScfPayload(NucleotideSequence seq)
    {
        if (seq == null)
        {
            throw new NullPointerException();
        }
        this.seq = seq;
    }


    /**
     * Returns the probability data array for this object.
     *
     * @return the probability data array for this object, or <code>null</code> if the sequence has
     *         quality scores and ambiguities
     */
    public byte[] getProbabilitiesData()
    {
        byte[] probabilities = new byte[LANES.length() * getBasesCount()];

        boolean hasQualityScores = TraceDataTools.hasQualityScores(seq);
        boolean hasAmbiguities = hasAmbiguities(seq);

        if (hasQualityScores)
        {
            if (hasAmbiguities)
            {
                return null;
            }

            int nrOfBases = getBasesCount();
            char[] bases = seq.getString().toCharArray();
            for (int i = 0; i < nrOfBases; i++)
            {
                int offset = LANES.indexOf(bases[i]);
                probabilities[i + offset * nrOfBases] = getEncodedProbability(i, seq);
            }
        }
        return probabilities;
    }


    /**
     * Discovering the probability data for position i, for a given lane.
     *
     * @param i the index within the bases data
     *
     * @return the probability encoded as a byte
     */
    private byte getEncodedProbability(int i, NucleotideSequence seq)
    {

        int quality = 0;
        boolean hasQualities = TraceDataTools.hasQualityScores(seq);
        quality = (hasQualities ? TraceDataTools.getQualityScore(seq, i) : 0);

        return encodeErrorProbability(TraceDataReaderTools.toProbability(quality));
    }

    /**
     * Calculates whether there are ambiguities in a Sequence, i.e. some characters representing a
     * set of nucleotides instead of a single nucleotide.
     *
     * @param seq the Sequence to test
     *
     * @return <code>true</code> if there are ambiguities, <code>false</code> if not
     */
    private boolean hasAmbiguities(NucleotideSequence seq)
    {

        BulkByteIterator it = seq.getSymbolIterator();
        while (it.hasNext())
        {
            // Symbols above 3 are not single nucleotides
            if (it.next() > 3)
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the number of samples used to describe the TraceData in this object.
     *
     * @return the number of samples used to describe the TraceData in this object
     */
    public int getSampleCount()
    {
        return (TraceDataTools.hasTraceData(seq) ? TraceDataTools.getTraceData(seq).getNrOfSamples() : 0);
    }


    /**
     * Returns the number of bases in the sequence. If that value is undefined the result will be the
     * number of bases in the quality scores, or the sequence length
     *
     * @return the number of bases in the sequence
     */
    public int getBasesCount()
    {

        int bases = 0;

        if (TraceDataTools.hasTraceData(seq))
        {
            bases = TraceDataTools.getTraceData(seq).getNrOfBases();
        }
        else if (TraceDataTools.hasQualityScores(seq))
        {
            bases = TraceDataTools.getQualityScores(seq).getNrOfBases();
        }
        else
        {
            bases = seq.getLength();
        }

        return bases;
    }


    /**
     * Returns a byte array representing the samples data.
     *
     * @return a byte array representing the samples data
     */
    public byte[] getSamplesData()
    {

        int[] lanes = new int[] { 0, 1, 2, 3 };

        int nrOfSamples = getSampleCount();

        int[] samples = new int[nrOfSamples * lanes.length];

        for (int j : lanes)
        {
            int offset = j * nrOfSamples;
            int[] data = getLaneSamplesAsDeltaDeltas(j);
            for (int k = 0; k < nrOfSamples; k++)
            {
                samples[offset + k] = data[k];
            }
        }

        switch (getSampleSize())
        {
            case 1:
                return ByteTools.castToBytes(samples);
            case 2:
                return ByteTools.getBytes(ByteTools.castToShorts(samples));
            case 4:
                return ByteTools.getBytes(samples);
            default:
                return new byte[0];
        }
    }


    /**
     * Finds the size of each sample in the original data stream. Can be 1, 2 or 4, or 0 if there is
     * no trace data.
     *
     * @return the size of each sample in the original data stream
     */
    public int getSampleSize()
    {

        if (TraceDataTools.hasTraceData(seq))
        {
            int maxValue = TraceDataTools.getTraceData(seq).getMaxSample();
            if (maxValue < UBYTE_MAX_VALUE)
            {
                return 1;
            }
            else if (maxValue < USHORT_MAX_VALUE)
            {
                return 2;
            }
            else
            {
                return 4;
            }
        }
        else
        {
            return 0;
        }
    }


    /**
     * Obtains the lanes delta-delta values for a given lane. Samples from a given lane will initially
     * be transformed into their corresponding delta values. Then the delta-delta transformation of such
     * delta values will be returned.
     *
     * @param j the lane to transform into its corresponding delta-delta values
     *
     * @return the samples of the specified lane as "delta-delta" values
     */
    private int[] getLaneSamplesAsDeltaDeltas(int j)
    {
        int[] laneSamples = getLaneSamples(j);
        int[] deltas = getDeltas(laneSamples);
        int[] deltaDeltas = getDeltas(deltas);
        return deltaDeltas;
    }


    /**
     * Obtains the samples values for a given lane.
     *
     * @param lane the lane to obtain the samples values from
     *
     * @return the samples values for the specified lane
     */
    private int[] getLaneSamples(int lane)
    {
        int nrOfSamples = getSampleCount();
        int[] laneSamples = new int[nrOfSamples];
        for (int i = 0; i < nrOfSamples; i++)
        {
            laneSamples[i] = getSample(i, lane);
        }
        return laneSamples;
    }


    /**
     * Obtains the signal intensity for a given sample within a given lane.
     *
     * @param sample the sample among the available samples
     * @param lane   the lane which the sample belongs to
     *
     * @return the signal intensity for the specified sample and lane
     */
    private int getSample(int sample, int lane)
    {
        return TraceDataTools.getTraceData(seq).getSample(sample, lane);
    }


    /**
     * Returns the peaks data for this object.
     *
     * @return the peaks data for this object
     */
    public byte[] getPeaksData()
    {
        if (!TraceDataTools.hasTraceData(seq))
        {
            return ByteTools.getBytes(new int[getBasesCount()]);
        }
        else
        {
            int peaks[] = new int[getBasesCount()];
            for (int i = 0; i < peaks.length; i++)
            {
                peaks[i] = TraceDataTools.getTraceData(seq).getPeak(i);
            }
            return ByteTools.getBytes(peaks);
        }
    }


    /**
     * Returns the bases data for this object.
     *
     * @return the bases data for this object
     */
    public byte[] getBasesData()
    {
        char[] baseChars = new char[0];
        NucleotideSequence seq = this.seq;
        if (TraceDataTools.hasTraceData(seq))
        {
            baseChars = TraceDataTools.getTraceData(this.seq).getSequence().toCharArray();
        }
        else
        {
            baseChars = seq.getString().toCharArray();
        }
        byte[] bytes = new byte[baseChars.length];
        for (int i = 0; i < baseChars.length; i++)
        {
            bytes[i] = (byte) baseChars[i];
        }
        return bytes;
    }


    /**
     * Encode probability using log form, capped at 64.
     * The selected value is always on the low byte of a 4 byte array, corresponding to the int type.
     *
     * @param p the probability to encode
     *
     * @return the byte value has the log probability encoded into it
     */
    public static byte encodeErrorProbability(double p)
    {
        return ByteTools.getBytes((int) Math.min(Math.round(-10.0 * Math.log10(p)), 64L))[3];
    }


    /**
     * Returns the delta values for an int array. The entry i of the returned array will be equal to the
     * values[i] minus values[i-1]. The first value is taking values[-1] = 0.
     *
     * @param values the array to calculate the values from
     *
     * @return the delta values for the given array
     */
    public static int[] getDeltas(int[] values)
    {
        if (values.length == 0)
        {
            return new int[0];
        }
        int[] deltas = new int[values.length];
        deltas[0] = values[0];
        for (int i = 1; i < values.length; i++)
        {
            deltas[i] = values[i] - values[i - 1];
        }
        return deltas;
    }
}
