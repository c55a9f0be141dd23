/*
 * A single shared track type for tracks whose type cannot be recognized. Its name is produced at
 * class load by a decode method, it maps to the UnresolvedTrack interface, and it accepts every
 * value in type checks.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

/**
 * Type representing tracks whose type is not recognizable.
 */
public class UnresolvedTrackType extends AbstractTrackType<Object>
{
    /**
     * Declared before INSTANCE, and static initializers run in textual order, so the constructor
     * receives the decoded name rather than null.
     */
    private static final String NAME = decodeName();

    private UnresolvedTrackType()
    {
        super(NAME);
    }

    @Override
    public Class<? extends Track<Object>> getTrackInterface()
    {
        return UnresolvedTrack.class;
    }

    @Override
    public boolean typeChecks(Object value)
    {
        // Nothing is tested, so any value, including null, passes.
        return true;
    }

    /**
     * Created once during class initialization; the private constructor keeps other classes from
     * making more.
     */
    public static UnresolvedTrackType INSTANCE = new UnresolvedTrackType();

    private static String decodeName()
    {
        char[] chars = "".toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            // Index modulo 5 selects one of five XOR keys, repeating every five characters.
            switch(index % 5)
            {
                case 0:
                {
                    chars[index] = (char)(chars[index] ^ 80);
                    break;
                }
                case 1:
                {
                    chars[index] = (char)(chars[index] ^ 97);
                    break;
                }
                case 2:
                {
                    chars[index] = (char)(chars[index] ^ 104);
                    break;
                }
                case 3:
                {
                    chars[index] = (char)(chars[index] ^ 111);
                    break;
                }
                default:
                {
                    chars[index] = (char)(chars[index] ^ 75);
                    break;
                }

            }
        }
        return new String(chars).intern();
    }

}
