package com.zalvevio.api.clc.io.parser;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A class capable of writing fasta files
*/
public final class FastaWriter
{
    /** Number of residues written per line */
    private static final int FASTA_BLOCK_LENGTH = 60;

    /**
     * The character sequence appended to the sequence ID in sequential FastA export.
     */
    public static final String FASTA_EXPORT_SUBSTITUTE_ID_SEPARATOR_TAG;


    /************************************/
    /********* PUBLIC METHODS ***********/
    /************************************/

    /**
     * Writes a fasta file. The used alphabet and type (dna/aa) is determined from the alphabet
     * of the sequence. No progress is monitored.
     *
     * @param s Sequences to write.
     * @param out Stream to write result to.
     * @exception IOException Thrown upon I/O errors.
     * @exception PersistenceException Thrown if the symbols cannot be retrived for the sequence.
     * @see Sequence
    */
    public static void writeFasta(BasicSequence s, OutputStream out) throws IOException, PersistenceException
    {
        writeFasta(Collections.singletonList(s).iterator(), out, true, false, false, 1, null);
    }

    /**
     * Writes a fasta file. The used alphabet and type (dna/aa) is determined from the alphabet
     * of the sequence. No progress is monitored.
     *
     * @param s Sequences to write.
     * @param out Stream to write result to.
     * @param writeDescription If true, the description is appended to the sequence identifier.
     * @exception IOException Thrown upon I/O errors.
     * @exception PersistenceException Thrown if the symbols cannot be retrived for the sequence.
     * @see Sequence
    */
    public static void writeFasta(BasicSequence s, OutputStream out, boolean writeDescription) throws IOException, PersistenceException
    {
        writeFasta(Collections.singletonList(s).iterator(), out, writeDescription, false, false, 1, null);
    }

    /**
     * Writes a fasta file. The used alphabet and type (dna/aa) is determined from the alphabet
     * of the sequence. No progress is monitored.
     *
     * @param l List of sequences to write.
     * @param out Stream to write result to.
     * @exception IOException Thrown upon I/O errors.
     * @exception PersistenceException Thrown if the symbols cannot be retrived for a sequence.
     * @see BasicSequence
    */
    public static void writeFasta(List l, OutputStream out) throws IOException, PersistenceException
    {
        writeFasta(l.iterator(), out, true, false, false, l.size(), null);
    }

    /**
     * Writes a fasta file. The used alphabet and type (dna/aa) is determined from the alphabet
     * of the sequence. No progress is monitored.
     *
     * @param l List of sequences to write.
     * @param out Stream to write result to.
     * @param writeDescription If true, the description is appended to the sequence identifier.
     * @exception IOException Thrown upon I/O errors.
     * @exception PersistenceException Thrown if the symbols cannot be retrived for a sequence.
     * @see BasicSequence
    */
    public static void writeFasta(List l, OutputStream out, boolean writeDescription) throws IOException, PersistenceException
    {
        writeFasta(l.iterator(), out, writeDescription, false, false, l.size(), null);
    }

  /**
     * Writes a fasta file. The used alphabet and type (dna/aa) is determined from the alphabet
     * of the sequence. No progress is monitored.
     *
     * @param i Iterator over a sequence set.
     * @param out Stream to write result to.
     * @param writeDescription If true, the description is appended to the sequence identifier.
     * @exception IOException Thrown upon I/O errors.
     * @exception PersistenceException Thrown if the symbols cannot be retrived for a sequence.
     * @see BasicSequence
     */
    public static void writeFasta(Iterator i, OutputStream out, boolean writeDescription) throws IOException, PersistenceException {
        writeFasta(i, out, writeDescription, false, false, 0, null);
    }

    /**
     * Writes a fasta file. The used alphabet and type (dna/aa) is determined from the alphabet
     * of the sequence. No progress is monitored.
     *
     * @param i Iterator over a sequence set.
     * @param out Stream to write result to.
     * @param writeDescription If true, the description is appended to the sequence identifier.
     * @param sequential If true, the sequence ID followed by the separator tag is used as header.
     * @exception IOException Thrown upon I/O errors.
     * @exception PersistenceException Thrown if the symbols cannot be retrived for a sequence.
     * @see FastaWriter#writeFasta(Iterator, OutputStream, boolean, boolean, boolean, int, ProgressMeasurer)
     * @see BasicSequence
     */
    public static void writeFasta(Iterator i, OutputStream out, boolean writeDescription, boolean sequential) throws IOException, PersistenceException {
        writeFasta(i, out, writeDescription, false, sequential, 0, null);
    }

    /**
     * Writes a fasta file. The used alphabet and type (dna/aa) is determined from the alphabet
     * of the sequence.
     *
     * @param i Iterator over a sequence set.
     * @param out Stream to write result to.
     * @param writeDescription If true, the description is appended to the sequence identifier.
     * @param omitAnnotation If true, the sequence name is not written in the header.
     * @param sequential If true, the sequence ID followed by the separator tag is used as header.
     * @param totalToExport The total number of sequences in the set, used for progress reporting.
     * @param pb Progress measurer, or null.
     * @exception IOException Thrown upon I/O errors.
     * @exception PersistenceException Thrown if the symbols cannot be retrieved for a sequence.
     * @see BasicSequence
    */
    public static void writeFasta(Iterator i, OutputStream out, boolean writeDescription, boolean omitAnnotation, boolean sequential, int totalToExport, ProgressMeasurer pb) throws IOException, PersistenceException
    {
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));// buffer all writing
        int c = 0;
        String line_separator = Platform.getLineSeparator();
        if(sequential){
        	while(i.hasNext()){
                BasicSequence s = (BasicSequence)i.next();
                if(s instanceof Sequence)
                {
                    writeFasta((Sequence)s, bw, writeDescription, s.getId(), line_separator);
                }
                else
                {
                    writeFasta(s, bw, s.getId(), line_separator);
                }
        		++c;
        		// Report progress every 256 sequences
        		if((pb != null) && (c & 255) == 0) {
        			pb.setProgress(c / (double)totalToExport);
    				if(pb.shouldStop())	{
    					return;
    				}
        		}
        	} // end of while(i.hasNext())
            bw.flush();
            return;
        } else {
        	// Not sequential
        	while(i.hasNext()){
        		BasicSequence s = (BasicSequence)i.next();
                if(s instanceof Sequence)
                {
                    writeFasta((Sequence)s, bw, writeDescription, omitAnnotation, line_separator);
                }
                else
                {
                    writeFasta(s, bw, omitAnnotation, line_separator);
                }
        		++c;
        		// Report progress every 256 sequences
        		if((pb != null) && (c & 255) == 0) {
        			pb.setProgress(c / (double)totalToExport);
    				if(pb.shouldStop())	{
    					return;
    				}
        		}
        	}
            bw.flush();
            return;
        }
    }

    /************************************/
    /****** PRIVATE HELPER METHODS ******/
    /************************************/
    /**
     * Writes a single sequence in fasta format, using its trimmed name as header.
     *
     * @param s the sequence to write
     * @param bw the writer to write to
     * @param omitAnnotation if true, the name is not written
     * @param line_separator the line separator
    */
    private static void writeFasta(BasicSequence s, BufferedWriter bw, boolean omitAnnotation, String line_separator) throws IOException, PersistenceException
    {

        String name;
       	bw.write("");
        if (omitAnnotation) {
            name = "";
        } else {
            name = StringTools.trim(s.getName());
        }
        bw.write(name);
       	bw.write(line_separator);
        Alphabet alphabet = s.getAlphabet();
        final int len = s.getLength();
        final byte[] symbols = s.getSymbols();
        int start = 0;
        while (start + FASTA_BLOCK_LENGTH < len)
        {
            bw.write(alphabet.getCharNames(symbols, start, FASTA_BLOCK_LENGTH));
            bw.write(line_separator);
            start += FASTA_BLOCK_LENGTH;
        }
        int clen = len - start;
        if (clen > 0)
        {
            bw.write(alphabet.getCharNames(symbols, start, clen));
            bw.write(line_separator);
        }
    }

    /**
     * Writes a single sequence in fasta format. The header is the given ID followed by the
     * separator tag, or the sequence name if no ID is given.
     *
     * @param s the sequence to write
     * @param bw the writer to write to
     * @param unique the sequence ID, or null
     * @param line_separator the line separator
    */
    private static void writeFasta(BasicSequence s, BufferedWriter bw, String unique, String line_separator) throws IOException, PersistenceException
    {
       	bw.write("");
        String name;
        if (unique == null)
        {
           	name = s.getName();
        }
        else
        {
            name = unique + FASTA_EXPORT_SUBSTITUTE_ID_SEPARATOR_TAG;
        }
       	bw.write(name);
       	bw.write(line_separator);
        Alphabet alphabet = s.getAlphabet();
        final int len = s.getLength();
        final byte[] symbols = s.getSymbols();
        int start = 0;
        while (start + FASTA_BLOCK_LENGTH < len)
        {
        	bw.write(alphabet.getCharNames(symbols, start, FASTA_BLOCK_LENGTH));
           	bw.write(line_separator);
            start += FASTA_BLOCK_LENGTH;
        }
        int clen = len - start;
        if (clen > 0)
        {
        	bw.write(alphabet.getCharNames(symbols, start, clen));
           	bw.write(line_separator);
        }

    }

    /**
     * Writes a single sequence in fasta format. The header is the given ID followed by the
     * separator tag, or the sequence name if no ID is given.
     *
     * @param s the sequence to write
     * @param bw the writer to write to
     * @param writeDescription if true, the description is appended to the header
     * @param unique the sequence ID, or null
     * @param line_separator the line separator
    */
    private static void writeFasta(Sequence s, BufferedWriter bw, boolean writeDescription, String unique, String line_separator) throws IOException, PersistenceException
    {
       	bw.write("");
        String name;
        if (unique == null)
        {
           	name = s.getName();
        }
        else
        {
            name = unique + FASTA_EXPORT_SUBSTITUTE_ID_SEPARATOR_TAG;
        }
       	bw.write(name);
        if (writeDescription && s.getDescription() != null && s.getDescription().length() > 0)
        {
           	bw.write(" ");
           	bw.write(s.getDescription().replaceAll("\n", " "));
        }
       	bw.write(line_separator);

        Alphabet alphabet = s.getAlphabet();
        final int len = s.getLength();
        int start = 0;
        byte[] symbols = new byte[FASTA_BLOCK_LENGTH];
        while (start + FASTA_BLOCK_LENGTH < len)
        {
            s.fillSymbols(start, symbols);
           	bw.write(alphabet.getCharNames(symbols));
           	bw.write(line_separator);
            start += FASTA_BLOCK_LENGTH;
        }
        final int clen = len - start;
        if (clen > 0)
        {
            symbols = s.getSymbols(start, start + clen);
           	bw.write(alphabet.getCharNames(symbols));
           	bw.write(line_separator);
        }
    }

    /**
     * Writes a single sequence in fasta format, using its trimmed name as header.
     *
     * @param s the sequence to write
     * @param bw the writer to write to
     * @param writeDescription if true, the description is appended to the header
     * @param omitAnnotation if true, the name is not written
     * @param line_separator the line separator
    */
    private static void writeFasta(Sequence s, BufferedWriter bw, boolean writeDescription, boolean omitAnnotation, String line_separator) throws IOException, PersistenceException
    {
       	bw.write("");
        String name;
        if (omitAnnotation) {
            name = "";
        } else {
            name = StringTools.trim(s.getName());
        }
       	bw.write(name);
        if (writeDescription && s.getDescription() != null && s.getDescription().length() > 0) {
           	bw.write(" ");
           	bw.write(s.getDescription().replace('\n', ' '));
           	bw.write(line_separator);
        } else {
           	bw.write(line_separator);
        }
        Alphabet alphabet = s.getAlphabet();
        final int len = s.getLength();
        int start = 0;
        byte[] symbols = new byte[FASTA_BLOCK_LENGTH];
        while (start + FASTA_BLOCK_LENGTH < len)
        {
            s.fillSymbols(start, symbols);
           	bw.write(alphabet.getCharNames(symbols));
           	bw.write(line_separator);
            start += FASTA_BLOCK_LENGTH;
        }
        final int clen = len - start;
        if (clen > 0)
        {
            symbols = s.getSymbols(start, start + clen);
           	bw.write(alphabet.getCharNames(symbols));
           	bw.write(line_separator);
        }
    }

/************************************/
/*********** CONSTRUCTORS ***********/
/************************************/

   /** Only static methods, not to be instantiated */
    private FastaWriter()
    {
       	super();
    }


    /************************************/
    /******* INITIALIZATION STUFF *******/
    /************************************/

    static
    {
        // The separator tag is stored XOR-encoded with a five-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 69; break;
                case 1: key = 50; break;
                case 2: key = 44; break;
                case 3: key = 58; break;
                default: key = 112; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        FASTA_EXPORT_SUBSTITUTE_ID_SEPARATOR_TAG = new String(chars).intern();
    }
}
