/*
 * Represents a single sequence position, so min and max are the same value. Positions 0 to 255 are
 * handed out as shared instances from a lazily built cache, and other values get a new object.
 * Parsing, moving and re-ending all create results through valueOf(int), so they reuse the same
 * cache. For serialization the object is replaced by an OpenPositionValue carrying the position,
 * and restoreState copies that position back.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.position;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.position.OpenPositionValue;

import java.io.ObjectStreamException;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A point position; instances for small values are shared through a cache.
 * @see PointPosition
 * @see SimplePosition
 */
public final class OpenPosition extends PointPosition implements Replaceable
{
    static final long serialVersionUID = 8819520557369653316L;

    @Deprecated
    public OpenPosition(int position)
    {
        super(position);
    }

    @Override
    public String toString()
    {
        return getMin() + "";
    }

    /* deprecated! */
    @Deprecated
    public OpenPosition()
    {
        super();
    }

    static boolean isToString(String str)
    {
        return TO_STRING_PATTERN.matcher(str).matches();
    }


    /**
     * The whole string must match TO_STRING_PATTERN, and group 1 is parsed as the int. A non-match
     * throws ParseException with the first message prefix. Digits too large for an int raise
     * NumberFormatException, which is rethrown with the second prefix. Both errors report offset
     * 0.
     */
    static OpenPosition valueOf(String str) throws ParseException
    {
        Matcher m = TO_STRING_PATTERN.matcher(str);
        try
        {
            if(m.matches())
                return OpenPosition.valueOf(Integer.parseInt(m.group(1)));
            throw new ParseException(strings16[0] + str, 0);
        }
        catch(NumberFormatException e)
        {
            throw new ParseException(strings16[1] + str, 0);
        }
    }


    /**
     * For 0 to 255 this returns the shared instance, so valueOf(5) == valueOf(5). Negative or
     * larger values get a fresh object on each call, so compare positions with equals rather than
     * ==.
     */
    public static OpenPosition valueOf(int index)
    {
        if(0 <= index && index < OpenPositionCache.cache.length)
            return (OpenPositionCache.cache[index]);
        return new OpenPosition(index);
    }


    @Override
    public Position getMovedPosition(int shift)
    {
        return OpenPosition.valueOf(position + shift);
    }

    /**
     * The shifted value is clamped to the range 0 to maxPosition, with the lower bound checked
     * first. For example, position 10 with shift -15 gives 0, and shift 200 with maxPosition 100
     * gives 100.
     */
    @Override
    public Position getMovedPositionBounded(int shift, int maxPosition)
    {
        if(position + shift < 0)
            return OpenPosition.valueOf(0);
        if(position + shift > maxPosition)
            return OpenPosition.valueOf(maxPosition);
        return OpenPosition.valueOf(position + shift);
    }

    /**
     * A point has only one end, so only min is used and max is ignored.
     */
    @Override
    public Position getPositionWithNewEnds(int min, int max)
    {
        return OpenPosition.valueOf(min);
    }

    /**
     * The value moves one step away from zero in only two cases: complement with p >= 0 (0 becomes
     * 1, 5 becomes 6), and non-complement with p <= 0 (0 becomes -1, -3 becomes -4). All other
     * values are returned as they are.
     */
    @Override
    public String getGBString(boolean complement)
    {
        int p =  position;
        if(complement && p >= 0)
            p++;
        if(!complement && p <= 0)
            p--;
        return p + "";

    }

    @Deprecated
    public Object writeReplace() throws ObjectStreamException
    {
        OpenPositionValue pv = new OpenPositionValue();
        pv.position = position;
        return pv;
    }

    /**
     * Expects the OpenPositionValue written by writeReplace; any other type throws
     * ClassCastException.
     */
    @Deprecated
    public void restoreState(Object o)
    {
        OpenPositionValue osv = (OpenPositionValue)o;
        position = osv.position;
    }
    private static final String[] strings16;

    private static final Pattern TO_STRING_PATTERN;

    /**
     * Builds the two parse-error prefixes and the pattern prefix by XORing each char with a key
     * that cycles through five values by index mod 5. The pattern is that prefix followed by
     * StringTools.INTEGER's regex, and valueOf(String) reads its group 1 as the number.
     */
    static
    {
        String as[] = new String[2];
        char ac[] = "".toCharArray();
        for(int k = 0; k < ac.length; k++)
        {
            int key;
            switch(k % 5)
            {
            case 0:
                key = 2;
                break;

            case 1:
                key = 85;
                break;

            case 2:
                key = 13;
                break;

            case 3:
                key = 57;
                break;

            default:
                key = 49;
                break;
            }
            ac[k] = (char)(ac[k] ^ key);
        }
        as[0] = (new String(ac)).intern();

        ac = "".toCharArray();
        for(int k = 0; k < ac.length; k++)
        {
            int key;
            switch(k % 5)
            {
            case 0:
                key = 2;
                break;

            case 1:
                key = 85;
                break;

            case 2:
                key = 13;
                break;

            case 3:
                key = 57;
                break;

            default:
                key = 49;
                break;
            }
            ac[k] = (char)(ac[k] ^ key);
        }
        as[1] = (new String(ac)).intern();
        strings16 = as;

        StringBuilder sb = new StringBuilder();
        ac = "".toCharArray();
        for(int k = 0; k < ac.length; k++)
        {
            int key;
            switch(k % 5)
            {
            case 0:
                key = 2;
                break;

            case 1:
                key = 85;
                break;

            case 2:
                key = 13;
                break;

            case 3:
                key = 57;
                break;

            default:
                key = 49;
                break;
            }
            ac[k] = (char)(ac[k] ^ key);
        }
        String prefix = (new String(ac)).intern();
        TO_STRING_PATTERN = Pattern.compile(sb.append(prefix).append(StringTools.INTEGER.pattern()).append("").toString());

    }

    /**
     * Holder class: the JVM initializes it, and so fills the cache, only when valueOf(int) first
     * touches the cache field.
     */
    private static class OpenPositionCache
    {

        static final OpenPosition cache[];

        static
        {
            // Each slot i holds the position i, so indices 0 to 255 map directly to their values.
            cache = new OpenPosition[256];
            for(int i = 0; i < cache.length; i++)
                cache[i] = new OpenPosition(i);

        }

        private OpenPositionCache()
        {
        }
    }

}
