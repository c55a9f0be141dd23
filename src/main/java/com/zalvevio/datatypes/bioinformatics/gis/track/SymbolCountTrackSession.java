/*
 * Counts how often each residue code occurs in consecutive blocks of a symbol sequence, each block
 * one granularity level long. Each block's counts are an int array indexed by residue code and
 * sized to the alphabet including ambiguous symbols. countResidues repositions one shared iterator
 * for each block. The asynchronous getData runs on the executor and sends the shared counts array
 * after every block, then once more as final; the synchronous getData returns the filled array.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.EagerResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractPositionalTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.DistributionCountTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

import java.text.NumberFormat;
import java.util.concurrent.Executor;

/**
 * A Tracksession for getting counts of individual symbols from a symbolSource
 */
public class SymbolCountTrackSession extends AbstractPositionalTrackSession<int[][], int[]> implements DistributionCountTrackSession
{
    /**
     * Integer formatter for the default locale, so large counts may show grouping separators.
     */
    private final NumberFormat countFormat = NumberFormat.getIntegerInstance();
    private final SymbolSource symbolSource;
    private final int alphabetSize;

    public SymbolCountTrackSession(SymbolSource symbolSource, Tracklet<?> tracklet, Granularity granularity, Executor executor)
    {
        super(tracklet, granularity, executor);
        this.symbolSource= symbolSource;
        this.alphabetSize= symbolSource.getAlphabet().sizeWithAmbiguous();
    }

    // Start PositionalTrackSession
    @Override public int[] getItem(int[][] rawData, int start, int end)
    {
        // Same indexing as the double session; with level 10, start 100 and end 130 select block
        // 3.
        return rawData[(end - start)/getGranularity().level];
    }

    public String getItemDescription(int[] counts, int bucket)
    {
        StringBuilder descriptionBuilder= new StringBuilder();
        final Alphabet alphabet = symbolSource.getAlphabet();
        // Only non-zero counts are listed, each as the symbol's char name followed by the
        // formatted count and separated by strings[0]; the index i is also the residue code passed
        // to getSymbol.
        for (byte i = 0; i < counts.length; i++) {
            if (counts[i] > 0) {
                if (descriptionBuilder.length() > 0)
                    descriptionBuilder.append(strings[0]);
                descriptionBuilder.append(alphabet.getSymbol(i).getCharName() + "" + countFormat.format(counts[i]));
            }
        }
        // strings[1] is used when every count is zero, and the location text is appended after it.
        if (descriptionBuilder.length() == 0)
            descriptionBuilder.append(strings[1]);
        descriptionBuilder.append(getBucketLocationDescription(bucket));
        return descriptionBuilder.toString();
    }

    public void close()
    {

    }
    // End PositionalTrackSession

    public Integer getMaxCountSumIfKnown()
    {
        // A block counts at most level residues, so the level bounds every block's sum without a
        // scan; level 50 bounds each sum at 50.
        return getGranularity().level;
    }

    public int getMaxCountSum(Activity activity) throws InterruptedException
    {
        return getGranularity().level;
    }

    protected void getData(final int start, final int end, final Activity activity,
                                      final TrackSessionDataHandler<int[][]> handler, Executor executor)
    {
        // Counting runs on the given executor, so the caller returns at once and results arrive
        // through the handler.
        executor.execute(new Runnable() {
            public void run()
            {
                try {
                    activity.checkStop();
                    int length= getLength();
                    Granularity granularity = getGranularity();
                    int actualStart = granularity.floor(start);
                    int actualEnd = granularity.ceil(end);
                    int blockCount= ((actualEnd - actualStart)/granularity.level);
                    int[][] counts= new int[blockCount][alphabetSize];
                    BulkByteIterator iterator = symbolSource.getResidueIterator();

                    for (int i = 0; i < blockCount; i++) {
                        countResidues(iterator, counts[i], actualStart + i*granularity.level, granularity.level);
                        // Interim part: the same counts array object is sent after each block with
                        // the flag false, so rows for blocks not yet counted are still zero.
                        ResultPart<int[][]> part = new EagerResultPart<>(counts, actualStart, Math.min(actualEnd, length), false);
                        handler.handleResult(part);
                        activity.checkStop();
                        // Progress is i / blockCount after block i, so the last interim value is
                        // (blockCount - 1) / blockCount.
                        activity.setProgress((double)i/blockCount);
                    }
                    // Final part, flagged true, sent once every block has been counted.
                    ResultPart<int[][]> part = new EagerResultPart<>(counts, actualStart, Math.min(actualEnd, length), true);
                    handler.handleResult(part);
                } catch (TrackDataAccessException e) {
                    handler.handleException(e);
                } catch (InterruptedException e) {
                    handler.handleException(TrackDataAccessException.interrupted(e));
                }
            }
        });
    }

    /**
     * Blocking counterpart of the asynchronous getData, with the same alignment and counting, a
     * stop check before each block and no partial results.
     */
    public final int[][] getData(int start, int end, Activity activity) throws InterruptedException
    {
        Granularity granularity = getGranularity();
        start = granularity.floor(start);
        end = granularity.ceil(end);
        int blockCount= ((end - start)/granularity.level);
        int[][] counts= new int[blockCount][alphabetSize];
        BulkByteIterator iterator= symbolSource.getResidueIterator();
        for (int i = 0; i < blockCount; i++) {
            activity.checkStop();
            activity.setProgress((double)i/blockCount);
            countResidues(iterator, counts[i], start + i*granularity.level, granularity.level);
        }
        activity.setProgress(1.0);
        return counts;
    }

    private void countResidues(BulkByteIterator iterator, int[] counts, int offset, int count)
    {
        // Each block seeks to its own offset; counting stops early when the iterator runs out, so
        // a block near the sequence end can be short.
        iterator.moveTo(offset);
        for (int i = 0; i < count && iterator.hasNext(); i++) {
            // The residue code is used directly as the index, so it must be below alphabetSize.
            counts[iterator.next()]++;
        }
    }

    public Alphabet getAlphabet()
    {
        return symbolSource.getAlphabet();
    }

    private static final String[] strings;

    static {
        strings= new String[] { decode(""), decode("") };
    }

    // Strings are stored masked with a repeating five-value XOR key
    private static String decode(String encoded)
    {
        char[] chars= encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key= 19;
                    break;
                case 1:
                    key= 61;
                    break;
                case 2:
                    key= 115;
                    break;
                case 3:
                    key= 94;
                    break;
                default:
                    key= 123;
                    break;
            }
            chars[i]= (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
