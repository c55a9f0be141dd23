/*
 * Reads a binary GCK file into one DNA sequence that carries site features and region or ORF
 * features. doImport walks the stream in a fixed order: a 24-byte header, the sequence block, a
 * block of 44-byte records it skips, the feature block, the site block, and finally a topology
 * block that isLinear examines. Each block after the first repeats the sequence length, and its
 * record size must divide its length exactly, or a ParseException is thrown. The static helpers
 * read length-prefixed strings and scan raw bytes, and the strings table is filled once by the
 * static initializer through decode.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An ImportPlugin for reading GCK files.
 */

public class GckImportPlugin extends ImportPlugin
{

	protected ClcFileFilter createFileFilter()
    {
        // Builds the filter from strings[1] and strings[3] as an array, plus strings[2], all taken
        // from the table the static initializer fills.
        return new ClcFileFilter(new String[]{ strings[1], strings[3] }, strings[2]);
    }

	public String getName()
    {
        return strings[6];
    }

	public double getVersion()
    {
        return 1.0D;
    }

    @Override
	public String getClassKey()
    {
        return strings[0];
    }

	/**
	 * Consumes the whole stream in one pass and closes it. Returns a single-element array holding
	 * the built sequence.
	 */
	public ClcObject[] doImport(BufferedInputStream in, String name, ProgressMeasurer progress) throws IOException, ParseException, PersistenceException
    {
        DataInputStream data = new DataInputStream(in);
        skipData(data, 24);
        // The block length counts the 4-byte sequence length field plus the bytes after it. For
        // example, a length of 1004 with a 1000-base sequence leaves no padding to skip.
        int blockLength = data.readInt();
        int sequenceLength = data.readInt();
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < sequenceLength; i++)
        {
            // Each byte becomes a char from 0 to 255 unchanged.
            sBuffer.append((char) data.readUnsignedByte());
        }

        // skip the remainder of the sequence block
        for (int i = sequenceLength; i < blockLength - 4; i++)
        {
            data.readUnsignedByte();
        }

        // The framing is the block length, the sequence length again, then an unsigned short
        // count; the 6 in the check is those last two fields. For example, 3 records need a block
        // length of 3 * 44 + 6 = 138.
        blockLength = data.readInt();
        if (data.readInt() != sequenceLength)
        {
            throw new ParseException(strings[4], 0);
        }
        int skippedCount = data.readUnsignedShort();
        if (44 * skippedCount + 6 != blockLength)
        {
            throw new ParseException(strings[4], 0);
        }
        for (int i = 0; i < skippedCount; i++)
        {
            skipData(data, 44);
        }

        blockLength = data.readInt();
        if (data.readInt() != sequenceLength)
        {
            throw new ParseException(strings[4], 0);
        }
        int featureCount = data.readUnsignedShort();
        int recordSize = 0;
        if (featureCount > 0)
        {
            // The record size is derived, not fixed. For example, a block length of 406 with 8
            // features gives (406 - 6) / 8 = 50.
            recordSize = (blockLength - 6) / featureCount;
        }
        // Integer division truncates, so this catches lengths that are not exact multiples: 407
        // with 8 features also gives 50, but 50 * 8 + 6 = 406 ≠ 407, so it throws. With zero
        // features the block length must be exactly 6.
        if (recordSize * featureCount + 6 != blockLength)
        {
            throw new ParseException(strings[4], 0);
        }
        // 50 byte records place the strand byte closer to the ORF flag
        int strandOffset = 12;
        if (recordSize == 50)
        {
            strandOffset = 2;
        }

        int[] featureStartPositions = new int[featureCount];
        int[] featureEndPositions = new int[featureCount];
        boolean[] isOrf = new boolean[featureCount];
        boolean[] isComplement = new boolean[featureCount];
        boolean[] hasCaption = new boolean[featureCount];
        boolean[] hasAnnotation = new boolean[featureCount];
        // The fixed fields are start, end, 6 skipped bytes, the ORF int, strandOffset skipped
        // bytes, the strand byte, 17 skipped bytes, then the caption and annotation flag ints, for
        // 44 + strandOffset bytes; the rest of the record is skipped. A 50-byte record reads 46
        // and skips 4.
        for (int i = 0; i < featureCount; ++i)
        {
            featureStartPositions[i] = data.readInt();
            featureEndPositions[i] = data.readInt();
            skipData(data, 6);
            if (data.readInt() != 0)
            {
                isOrf[i] = true;
            }
            skipData(data, strandOffset);
            // Only a strand byte of exactly 1 marks the complement; every other value keeps the
            // plus strand.
            if (data.readUnsignedByte() == 1)
            {
                isComplement[i] = true;
            }
            skipData(data, 17);
            if (data.readInt() != 0)
            {
                hasCaption[i] = true;
            }
            if (data.readInt() != 0)
            {
                hasAnnotation[i] = true;
            }
            skipData(data, recordSize - 44 - strandOffset);
        }

        // The strings follow all the records, in record order, and appear only for flags that are
        // set. Each is a caption with a 1-byte length and then an annotation with a 4-byte length,
        // so this pass must use the same order and flags as the record pass.
        String[] caption = new String[featureCount];
        String[] primaryAnns = new String[featureCount];
        for (int i = 0; i < featureCount; ++i)
        {
            if (hasCaption[i])
            {
                caption[i] = readShortString(data);
            }

            if (hasAnnotation[i])
            {
                primaryAnns[i] = readString(data);
            }
        }

        // The site block uses the same framing and the same size-divisibility check as the feature
        // block.
        blockLength = data.readInt();
        if (data.readInt() != sequenceLength)
        {
            throw new ParseException(strings[4], 0);
        }
        int siteCount = data.readUnsignedShort();
        recordSize = 0;
        if (siteCount > 0)
        {
            recordSize = (blockLength - 6) / siteCount;
        }
        if (recordSize * siteCount + 6 != blockLength)
        {
            throw new ParseException(strings[4], 0);
        }

        int[] sficStartPos = new int[siteCount];
        int[] sficEndPos = new int[siteCount];
        boolean[] sficHasD0 = new boolean[siteCount];
        boolean[] sficHasD1 = new boolean[siteCount];
        // A site record has start and end, 24 skipped bytes and two flag ints, which is 40 bytes,
        // and the remainder up to recordSize is skipped.
        for (int i = 0; i < siteCount; ++i)
        {
            sficStartPos[i] = data.readInt();
            sficEndPos[i] = data.readInt();
            skipData(data, 24);
            if (data.readInt() != 0)
            {
                sficHasD0[i] = true;
            }
            if (data.readInt() != 0)
            {
                sficHasD1[i] = true;
            }
            skipData(data, recordSize - 40);
        }

        String[] sSummC = new String[siteCount];
        String[] sSummD = new String[siteCount];
        for (int i = 0; i < siteCount; ++i)
        {
            if (sficHasD0[i])
            {
                sSummC[i] = readShortString(data);
            }

            if (sficHasD1[i])
            {
                sSummD[i] = readString(data);
            }
        }

        boolean linear = false;
        try
        {
            linear = isLinear(data, sequenceLength);
        }
        catch (ParseException | IOException e)
        {
            // an unreadable topology block leaves the sequence circular
        }
        // The stream is closed only after the topology read, because isLinear consumes it to the
        // end.
        data.close();
        FactoryManager factory = FactoryManager.getInstance();
        // The sequence text is exactly the bytes collected from the first block, typed as DNA.
        Sequence sc = factory.getSequenceFactory().createSequence(name, sBuffer.toString(), AlphabetTools.DNATYPE);
        sc.setLinear(linear);
        // Sites are added before the region and ORF features, so they come first in the sequence's
        // feature order.
        for (int i = 0; i < siteCount; ++i)
        {
            // A site whose first string flag was clear gets an empty name.
            String featureName = "";
            if (sSummC[i] != null)
            {
                featureName = sSummC[i].trim();
            }

            // Raw file coordinates go through RegionTools.getCircularized together with the
            // sequence length.
            Region region = RegionTools.getCircularized(new Region(sficStartPos[i], sficEndPos[i]), sequenceLength);
            Feature f = new Feature(featureName, region, FeatureTypes.SITE);
            if (sSummD[i] != null)
            {
                // Annotations use strings[5] as their key and the trimmed text as the value, for
                // sites and features alike.
                f.addAnnotation(strings[5], sSummD[i].trim());
            }

            sc.addFeature(f);
        }

        for (int i = 0; i < featureCount; ++i)
        {
            String featureName = "";
            if (caption[i] != null)
            {
                featureName = caption[i].trim();
            }

            Region.Strand strand = Region.STRAND_PLUS;
            if (isComplement[i])
            {
                strand = Region.STRAND_MINUS;
            }

            // Unlike sites, features carry a strand, plus unless the record's strand byte was 1.
            Region region = RegionTools.getCircularized(new Region(featureStartPositions[i], featureEndPositions[i], strand), sequenceLength);
            String type = FeatureTypes.REGION;
            // A nonzero ORF int turns the feature into an ORF; otherwise it stays a plain region.
            if (isOrf[i])
            {
                type = FeatureTypes.ORF;
            }

            Feature f2 = new Feature(featureName, region, type);
            if (primaryAnns[i] != null)
            {
                f2.addAnnotation(strings[5], primaryAnns[i].trim());
            }

            sc.addFeature(f2);
        }

        return new ClcObject[]{sc};
    }

    /**
     * Checks a fixed header: 16, the sequence length, a short equal to 1, an int 0, and the
     * sequence length again, throwing on any mismatch. It then skips a list of named entries and
     * decides topology by a byte scan of everything left in the stream.
     */
    private static boolean isLinear(DataInputStream in, int sSeq) throws IOException, ParseException
    {
        int value = in.readInt();
        if (value != 16)
        {
            throw new ParseException(strings[4], 0);
        }
        value = in.readInt();
        if (value != sSeq)
        {
            throw new ParseException(strings[4], 0);
        }
        value = in.readUnsignedShort();
        if (value != 1)
        {
            throw new ParseException(strings[4], 0);
        }
        value = in.readInt();
        if (value != 0)
        {
            throw new ParseException(strings[4], 0);
        }
        value = in.readInt();
        if (value != sSeq)
        {
            throw new ParseException(strings[4], 0);
        }
        skipData(in, 2);
        int count = in.readUnsignedShort();

        for (int i = 0; i < count; ++i)
        {
            readShortString(in);
            // After each entry's short string, 233 bytes are skipped for the first entry and 258
            // for each later one. For example, a count of 3 skips 233, 258 and 258 bytes.
            int kw = 233;
            if (i > 0)
            {
                kw += 25;
            }

            skipData(in, kw);
        }

        List<Character> bl = new ArrayList<Character>();
        int co;
        // read returns -1 only at the end of the stream, so every remaining byte is buffered.
        while ((co = in.read()) != -1)
        {
            bl.add(new Character((char) co));
        }

        char[] cA = new char[bl.size()];
        int j = 0;
        for (Iterator<Character> it = bl.iterator(); it.hasNext();)
        {
            cA[j] = it.next();
            j++;
        }

        // look for a non-empty string followed by a text block and a run of 0/1 flags,
        // preferring the candidate closest to offset 700
        int tAmt = -1;
        int tID = -1;
        // Each offset k is tried as a start. It needs a printable string of length 1 or more (pos
        // == k + 1 means length 0), then a valid length-prefixed block, then 0/1 flags at pos,
        // pos+1, pos+4, pos+5 and pos+8 through pos+17. The check pos + 18 < length keeps pos + 17
        // inside the array.
        for (int k = 0; k < cA.length; k++)
        {
            int pos = findTerminator(cA, k);
            if (pos == -1 || pos == k + 1)
            {
                continue;
            }

            pos = skipBlock(cA, pos);
            if (pos == -1 || pos + 18 >= cA.length)
            {
                continue;
            }

            boolean flags = isFlag(cA[pos]) && isFlag(cA[pos + 1]) && isFlag(cA[pos + 4]) && isFlag(cA[pos + 5]);
            for (int offset = 8; offset <= 17 && flags; offset++)
            {
                flags = isFlag(cA[pos + offset]);
            }
            if (!flags)
            {
                continue;
            }

            // The distance of k from 700 ranks the candidates, and the strict < keeps the earliest
            // on ties. For example, starts at 650 and 760 give distances 50 and 60, so the one at
            // 650 wins.
            int rVal = Math.abs(k - 700);
            if (tAmt == -1 || rVal < tAmt)
            {
                tAmt = rVal;
                tID = pos;
            }
        }

        // The sequence is linear only when a candidate was found and its byte 12 flag is 0; no
        // candidate means false.
        return tID != -1 && cA[tID + 12] == 0;
    }

    private static boolean isFlag(char c)
    {
        return c == 0 || c == 1;
    }

    private static void skipData(DataInputStream in, int len) throws IOException
    {
        in.skipBytes(len);
    }

    private static String readShortString(DataInputStream in) throws IOException
    {
        // The 1-byte length limits these strings to 0–255 characters.
        return readChars(in, in.readUnsignedByte());
    }

    private static String readString(DataInputStream in) throws IOException
    {
        // The length is a signed 4-byte int, and a zero or negative length yields an empty string
        // because the loop never runs.
        return readChars(in, in.readInt());
    }

    private static String readChars(DataInputStream in, int length) throws IOException
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++)
        {
            sb.append((char) in.readUnsignedByte());
        }

        return sb.toString();
    }

    /**
     * Returns the position after the length-prefixed string at sPos, or -1 if it
     * runs past the end or contains control characters.
     */
    private static int findTerminator(char[] tA, int sPos)
    {
        // The length is one byte value, from 0 to 255. For example, tA[k] = 3 checks k+1 to k+3
        // and returns k+4. Tabs and newlines pass because they count as whitespace.
        char ch_len = tA[sPos];
        if (sPos + 1 + ch_len > tA.length)
        {
            return -1;
        }

        for (int tPos = sPos + 1; tPos < sPos + 1 + ch_len; tPos++)
        {
            if (tA[tPos] < 32 && !Character.isWhitespace(tA[tPos]))
            {
                return -1;
            }

            if (tA[tPos] == 127)
            {
                return -1;
            }
        }

        return sPos + ch_len + 1;
    }

    /**
     * Returns the position after the block at sPos that is prefixed by a 4 byte
     * length, or -1 if it is invalid. A control character is only allowed last.
     */
    private static int skipBlock(char[] tA, int sPos)
    {
        if (sPos < 0 || sPos + 4 > tA.length)
        {
            return -1;
        }

        // Builds a big-endian int from four byte values. It comes out negative when the first byte
        // is 128 or more, and that case is rejected next.
        int mLen = tA[sPos] << 24 | tA[sPos + 1] << 16 | tA[sPos + 2] << 8 | tA[sPos + 3];
        if (mLen < 0)
        {
            return -1;
        }

        if (mLen > tA.length - sPos - 4)
        {
            return -1;
        }

        for (int tPos = sPos + 4; tPos < sPos + 4 + mLen; tPos++)
        {
            char ch = tA[tPos];
            if ((ch < 32 && !Character.isWhitespace(ch)) || ch == 127)
            {
                // A control character fails the block unless it is the final byte; a block of
                // length 0 or 1 is always accepted.
                if (mLen > 1 && tPos < sPos + 4 + mLen - 1)
                {
                    return -1;
                }
            }
        }

        return sPos + mLen + 4;
    }

    /**
     * Reverses the XOR encoding of the string table.
     */
    private static String decode(String encoded)
    {
        // Each char is XORed with one of five keys chosen by its index mod 5, so the key pattern
        // repeats every five characters. The result is interned.
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }

        return new String(chars).intern();
    }

    /**
     * Read by index throughout the class: 0 is the class key, 1 to 3 build the file filter, 4 is
     * the message of every ParseException here, 5 is the annotation key and 6 is the plugin name.
     */
    private static final String[] strings;

    static
    {
        // Filled once when the class loads, before any method can index the table.
        String[] decoded = new String[7];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        strings = decoded;
    }
}
