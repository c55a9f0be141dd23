package com.zalvevio.api.base.tools.scfexport;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Responsible for writing the data from a seq to an OutputStream.
 */
public class ScfWriter
{

    private final NucleotideSequence seq;


    public ScfWriter(NucleotideSequence seq)
    {
        this.seq = seq;
    }


    /**
     * Writes the sequence data to OutputStream, in the Standard Column Format. Will return with an
     * Exception if the seq has quality scores and contains ambiguous characters.
     *
     * @param out The OutputStream to write to
     *
     * @throws IOException                  If an IOException occurs during writing
     * @throws CannotExportSequenceException If the sequence cannot be written
     */
    public void write(OutputStream out) throws IOException, CannotExportSequenceException
    {

        if (!canExport(seq))
        {
            throw new CannotExportSequenceException();
        }

        ScfPayload payload = new ScfPayload(seq);
        ScfHeader header = new ScfHeader(payload.getSampleCount(), payload.getSampleSize(), payload.getBasesCount());

        out.write(header.getBytes());
        out.write(payload.getSamplesData());
        out.write(payload.getPeaksData());
        out.write(payload.getProbabilitiesData());
        out.write(payload.getBasesData());
        byte[] comments = new byte[3 * payload.getBasesCount()]; // Empty, length must be multiple of 3.
        Arrays.fill(comments, (byte) 0);
        out.write(comments);

    }


    /**
     * As above, but returns the output data as a byte array.
     *
     * @return The sequence data as a byte array, in the Standard Column Format
     *
     * @throws IOException                  If an IOException occurs during writing
     * @throws CannotExportSequenceException If the sequence cannot be written
     */
    public byte[] getBytes() throws IOException, CannotExportSequenceException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out);
        return out.toByteArray();
    }


    /**
     * Calculates whether the seq can be written to a scf file. If the sequence has no quality scores
     * or no ambiguous characters, it will return true
     *
     * @param seq Sequence to test
     *
     * @return True if the sequence can be exported to scf
     */
    public static boolean canExport(NucleotideSequence seq)
    {
        boolean hasQualityScores = TraceDataTools.hasQualityScores(seq);
        boolean hasAmbiguities = hasAmbiguities(seq);

        return !hasQualityScores || !hasAmbiguities;

    }


    /**
     * Calculates whether there are ambiguities in a Sequence, i.e. some characters representing a set of
     * nucleotides instead of a single nucleotide.
     *
     * @param seq The Sequence to test
     *
     * @return True if there are ambiguities, false if not
     */
    private static boolean hasAmbiguities(NucleotideSequence seq)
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


    /** Used as an exception on a sequence that cannot be exported */
    public class CannotExportSequenceException extends Exception
    {
        private static final long serialVersionUID = -5049077821514427681L;
    }
}
