package com.zalvevio.api.clc.io.parser;

import com.zalvevio.api.base.io.BoundedReader;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.util.regex.Pattern;

/**
 * Parses input in fasta format. The input is parsed and the specified
 * SequenceConsumer is called for each name, description and the symbols of
 * each sequence found.
 */
public final class FastaReader {

    private static final int BUFFER_SIZE = 1024;

    private final Pattern WHITE_SPACE_PATTERN = Pattern.compile(decode(""));

    private final Pattern GAP_PATTERN = Pattern.compile("");

    private final Pattern NAME_ID_PATTERN = Pattern.compile(decode(""));

    private final Pattern NAME_ID_REMOVE_PATTERN = Pattern.compile(decode(""));

    private BoundedReader boundedReader;

    /**
     * Parses input from fastaReader and passes the parsed sequences to the
     * sequenceMaker one at a time.
     * 
     * @param fastaReader
     *            The sequence file to parse
     * @param sequenceMaker
     *            The set the parsed values.
     */
    public static void parse(Reader fastaReader,
                             SequenceConsumer sequenceMaker) throws IOException,
            ParseException {
        try {
            parse(fastaReader, null, sequenceMaker, new ProgressMeasurer());
        } catch (InterruptedException e) {
            // The ProgressMeasurer is created here, so nobody else can
            // interrupt the parsing.
        }
    }

    /**
     * Parses input from fastaReader and passes the parsed sequences to the
     * sequenceMaker one at a time.
     * 
     * @param fastaReader
     *            The sequence file to parse
     * @param sequenceMaker
     *            The set the parsed values.
     * @param size
     *            The size of the input, used for progress information
     */
    public static void parse(Reader fastaReader, SequenceConsumer sequenceMaker,
                             long size) throws IOException, ParseException,
            InterruptedException {
        parse(fastaReader, null, sequenceMaker, new ProgressMeasurer(), size);
    }

    /**
     * Parses input from fastaReader and passes the parsed sequences to the
     * sequenceMaker one at a time.
     * 
     * @param fastaReader
     *            The sequence file to parse
     * @param alphabet
     *            parsed sequences use this alphabet
     * @param sequenceMaker
     *            The set the parsed values.
     */
    public static void parse(Reader fastaReader, Alphabet alphabet,
                             SequenceConsumer sequenceMaker) throws IOException,
            ParseException, InterruptedException {
        parse(fastaReader, alphabet, sequenceMaker, null);
    }

    /**
     * Parses input from fastaReader and passes the parsed sequences to the
     * sequenceMaker one at a time.
     * 
     * @param fastaReader
     *            The sequence file to parse
     * @param alphabet
     *            parsed sequences use this alphabet
     * @param sequenceMaker
     *            The set the parsed values.
     * @param s
     *            The size of the input, used for progress information
     */
    public static void parse(Reader fastaReader, Alphabet alphabet,
                             SequenceConsumer sequenceMaker, long s)
            throws IOException, ParseException, InterruptedException {
        parse(fastaReader, alphabet, sequenceMaker, null, s);
    }

    /**
     * Parses input from fastaReader and passes the parsed sequences to the
     * sequenceMaker one at a time.
     * 
     * @param fastaReader
     *            The sequence file to parse
     * @param sequenceMaker
     *            The set the parsed values.
     * @param pm
     *            An object for interrupting the parsing and giving progress
     *          information back to the user.
     */
    public static void parse(Reader fastaReader, SequenceConsumer sequenceMaker,
                             ProgressMeasurer pm) throws IOException,
            ParseException, InterruptedException {
        parse(fastaReader, null, sequenceMaker, pm);
    }

    /**
     * Parses input from fastaReader and passes the parsed sequences to the
     * sequenceMaker one at a time.
     * 
     * @param fastaReader
     *            The sequence file to parse
     * @param sequenceMaker
     *            The set the parsed values.
     * @param pm
     *            An object for interrupting the parsing and giving progress
     *          information back to the user.
     * @param s
     *            The size of the input, used for progress information
     */
    public static void parse(Reader fastaReader, SequenceConsumer sequenceMaker,
                             ProgressMeasurer pm, long s) throws IOException,
            ParseException, InterruptedException {
        parse(fastaReader, null, sequenceMaker, pm, s);
    }

    /**
     * Parses input from fastaReader and passes the parsed sequences to the
     * sequenceMaker one at a time.
     * 
     * @param fastaReader
     *            The sequence file to parse
     * @param alphabet
     *            parsed sequences use this alphabet
     * @param sequenceMaker
     *            The set the parsed values.
     * @param pm
     *            An object for interrupting the parsing and giving progress
     *          information back to the user.
     */
    public static void parse(Reader fastaReader, Alphabet alphabet,
                             SequenceConsumer sequenceMaker, ProgressMeasurer pm)
            throws IOException, ParseException, InterruptedException {
        sequenceMaker.setAlphabet(alphabet);
        new FastaReader(fastaReader).getAll(sequenceMaker, pm, -1L);
    }

    /**
     * Parses input from fastaReader and passes the parsed sequences to the
     * sequenceMaker one at a time.
     * 
     * @param fastaReader
     *            The sequence file to parse
     * @param alphabet
     *            parsed sequences use this alphabet
     * @param sequenceMaker
     *            The set the parsed values.
     * @param pm
     *            An object for interrupting the parsing and giving progress
     *          information back to the user.
     * @param size
     *            The size of the input, used for progress information
     */
    public static void parse(Reader fastaReader, Alphabet alphabet,
                             SequenceConsumer sequenceMaker, ProgressMeasurer pm,
                             long size) throws IOException, ParseException,
            InterruptedException {
        sequenceMaker.setAlphabet(alphabet);
        new FastaReader(fastaReader).getAll(sequenceMaker, pm, size);
    }

    private FastaReader(Reader fastaReader) {
        boundedReader = new BoundedReader(fastaReader, BUFFER_SIZE);
    }

    /**
     * Advances through the fasta file and passes it to the consumer.
     * 
     * @param consumer
     *            The sequence consumer which will receive all the data.
     * @param progressMeasurer
     *            An object for interrupting the parsing and giving progress
     *          information back to the user.
     * @param size
     *            The size of the input, or -1 if unknown; used for progress
     *          information.
     */
    private void getAll(SequenceConsumer consumer,
                        ProgressMeasurer progressMeasurer, long size)
            throws IOException, ParseException, InterruptedException {
        String line = boundedReader.readBoundedLine();
        String nameLine = null;
        boolean foundSequenceLabel = false;

        StringBuffer symbols = new StringBuffer();

        int dotNbr = 0;
        long bytesRead = 0;
        double fraction = 0;

        // skipping the lines before the first sequence label
        while (line != null) {

            if (progressMeasurer != null)
                progressMeasurer.checkStop();

            symbols.append(line);
            nameLine = line;

            if (nameLine.startsWith(""))
                break;

            while (true) {
                if (boundedReader.isPartialLine()) {
                    boundedReader.readBoundedLine();
                } else {
                    break;
                }
            }

            line = boundedReader.readBoundedLine();
            if (line == null) {
                throw new ParseException(decode(""), 0);
            }

            bytesRead += line.length();
        }

        while (true) {
            nameLine = line;
            if (nameLine == null)
                break;

            bytesRead += line.length();

            if (progressMeasurer != null)
                progressMeasurer.checkStop();

            if (line.startsWith("")) {

                // Full line read?
                while (true) {
                    if (boundedReader.isPartialLine())
                        line += boundedReader.readLine();
                    break;
                }

                foundSequenceLabel = true;

                if (consumer.isConsumingSequence()) {
                    if (progressMeasurer != null) {
                        dotNbr++;
                        progressMeasurer.setCurrentActivity(Integer.toString(dotNbr) + decode(""));
                        fraction = (double) bytesRead / size;
                        if (size != -1L)
                            progressMeasurer.setProgress(fraction);
                    }
                }

                String name = line, description = null;

                String[] nameSplit;
                if (NAME_ID_PATTERN.matcher(line).find()) {
                    name = NAME_ID_REMOVE_PATTERN.matcher(line).replaceFirst("");
                } else {
                    nameSplit = WHITE_SPACE_PATTERN.split(line.substring(1));
                    if (nameSplit.length > 1) {
                        if (nameSplit[0].length() == 0) {
                            name = nameSplit[1];
                            if (nameSplit.length > 2) {
                                description = line.substring(line.indexOf(nameSplit[2])).trim();
                            }
                        } else {
                            name = nameSplit[0];
                            if (name.endsWith("")) {
                                name = name.substring(0, name.length() - 1);
                            }
                            description = line.substring(line.indexOf(nameSplit[1]))
                                .trim();
                        }
                    } else {
                        name = nameSplit[0];
                    }
                }
                consumer.startConsumingSequence();
                consumer.consumeName(name.trim());

                if (description != null)
                    consumer.consumeDescription(description);
                line = boundedReader.readBoundedLine();
                continue;
            }

            // skipping a line that is not part of any sequence
            if (line.startsWith("")) {
                while (boundedReader.isPartialLine()) {
                    boundedReader.readBoundedLine();
                }
                line = boundedReader.readBoundedLine();
                continue;
            }

            if (!foundSequenceLabel) {
                throw new ParseException(decode(""),
                                            boundedReader.getLineNumber());
            }

            while (true) {
                if (line == null)
                    break;

                nameLine = line;

                // next sequence label
                if (nameLine.startsWith(""))
                    break;

                if (progressMeasurer != null)
                    progressMeasurer.checkStop();

                // fetching sequence
                if (line.startsWith("")) {
                    while (boundedReader.isPartialLine()) {
                        boundedReader.readBoundedLine();
                    }
                    line = boundedReader.readBoundedLine();
                    continue;
                }

                // removing white space and gaps
                String withoutWhiteSpace = WHITE_SPACE_PATTERN.matcher(line).replaceAll("");
                consumer.consumeSymbols(GAP_PATTERN.matcher(withoutWhiteSpace).replaceAll(""));

                line = boundedReader.readBoundedLine();
            }

        }

    }

    /**
     * Restores an encoded string constant by xor-ing each character with a
     * repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
