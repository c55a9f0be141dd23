/*
 * Abstract position in a sequence, described by a min and a max, with subclasses supplying moves,
 * re-ending and GenBank-style text. fromString picks the subclass by testing each known text
 * format in turn. Equality and hashing depend only on the runtime class plus min and max.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.position;

import java.text.ParseException;

public abstract class Position
{

    public Position()
    {
    }

    public abstract int getMin();

    public abstract int getMax();

    public abstract Position getMovedPosition(int i);

    public abstract Position getMovedPositionBounded(int i, int j);

    public abstract Position getPositionWithNewEnds(int i, int j);

    public abstract String getGBString(boolean flag);

    /**
     * Formats are tried in a fixed order, SimplePosition, then OpenPosition, then
     * UncertainPosition, and the first match wins. Text matching none of them throws
     * ParseException at offset 0.
     */
    public static Position fromString(String str) throws ParseException
    {
        // both null and its string form parse to no position
        if(str == null || "null".equals(str))
            return null;
        if(SimplePosition.isToString(str))
            return SimplePosition.valueOf(str);
        if(OpenPosition.isToString(str))
            return OpenPosition.valueOf(str);
        if(UncertainPosition.isToString(str))
            return new UncertainPosition(str);
        throw new ParseException(messagePrefix + str, 0);
    }

    /**
     * Requires the same runtime class, so an OpenPosition and a SimplePosition with equal min and
     * max are not equal. It is final so that no subclass can break its agreement with hashCode.
     */
    public final boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(obj == null)
            return false;
        if(!obj.getClass().equals(getClass()))
        {
            return  false;
        } else
        {
            Position pos = (Position)obj;
            return getMin() == pos.getMin() && getMax() == pos.getMax();
        }
    }

    /**
     * For min 3 and max 3: 31*19 = 589, plus 3 is 592, times 31 is 18352, plus 3 gives 18355.
     */
    public final int hashCode()
    {
        return 31 * (31 * 19 + getMin()) + getMax();
    }

    private static final String messagePrefix;

    public static int guard;
    public static boolean a;
    static final long serialVersionUID = 4120190168716237161L;

    /**
     * Builds messagePrefix by XORing each char with a key cycling through five values by index mod
     * 5.
     */
    static
    {
        char ac[] = "".toCharArray();
        int l = ac.length;
        for(int k = 0; k < l; k++)
        {
            int i;
            switch(k % 5)
            {
            case 0:
                i = 44;
                break;

            case 1:
                i = 6;
                break;

            case 2:
                i = 17;
                break;

            case 3:
                i = 65;
                break;

            default:
                i = 81;
                break;
            }
            ac[k] = (char)(ac[k] ^ i);
        }

        messagePrefix = (new String(ac)).intern();
    }
}
