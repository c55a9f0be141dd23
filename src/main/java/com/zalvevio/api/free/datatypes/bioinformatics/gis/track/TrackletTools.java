/*
 * Builds short human-readable size descriptions for tracklets. A static table of three strings is
 * filled once at class load by three decode methods. Each method XORs the characters of a literal
 * with a repeating five-value key. The two overloaded getters then combine those strings with a
 * feature tracklet's known feature count or a symbol tracklet's length. The class has a private
 * constructor and only static members, so it is used without instances.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.StringTools;

/**
 * Provides access to useful methods.
 */
public class TrackletTools
{

    /**
     * Private so no instance can be made; every caller goes through the static methods.
     */
    private TrackletTools()
    {
    }



    /**
     * Entries are filled in declaration order during static initialization, so index 0, 1 and 2
     * hold the results of decodeMessage0, 1 and 2; the getters rely on these positions.
     */
    private static final String[] messages =
        {
            decodeMessage0(),
            decodeMessage1(),
            decodeMessage2(),

        };

    /**
     * Gets the default size description, using the track type name.
     * @param tracklet the tracklet
     * @return the size description, or null if the number of features is not known
     */
    public static String getDefaultSizeDescription(FeatureTracklet tracklet)
    {
        // A null count means the feature count is unknown, so no description is built instead of
        // inventing a number.
        final Integer n = tracklet.getFeatureCountIfKnown();
        if(n == null) {
            return null;
        }
        // The track type name followed by messages[0] and also messages[1] are handed with the
        // count to StringTools.getCountString; n is unboxed safely here because null was handled
        // above.
        return StringTools.getCountString(n, tracklet.getTrack().getTrackType().getName() + messages[0], messages[1]);
    }

    /**
     * Gets the default size description, based on the length of the tracklet.
     * @param tracklet the tracklet
     * @return the size description
     */
    public static String getDefaultSizeDescription(SymbolTracklet tracklet)
    {
        // messages[2] acts as the format pattern and the tracklet length is its only argument.
        return String.format(messages[2], tracklet.getLength());
    }

    private static String decodeMessage0()
    {
        char[] chars = "".toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            // Position modulo 5 picks one of five XOR keys, so the key sequence repeats every five
            // characters; for example index 7 gives 7 % 5 = 2, so key 70 is applied.
            switch(index % 5)
            {
                case 0:
                {
                    chars[index] = (char)(chars[index] ^ 20);
                    break;
                }
                case 1:
                {
                    chars[index] = (char)(chars[index] ^ 66);
                    break;
                }
                case 2:
                {
                    chars[index] = (char)(chars[index] ^ 70);
                    break;
                }
                case 3:
                {
                    chars[index] = (char)(chars[index] ^ 55);
                    break;
                }
                default:
                {
                    chars[index] = (char)(chars[index] ^ 95);
                    break;
                }

            }
        }
        // Interning returns the pooled canonical instance of the decoded text.
        return new String(chars).intern();
    }

    /**
     * Uses the same five-key scheme and keys as decodeMessage0, on its own literal.
     */
    private static String decodeMessage1()
    {
        char[] chars = "".toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            switch(index % 5)
            {
                case 0:
                {
                    chars[index] = (char)(chars[index] ^ 20);
                    break;
                }
                case 1:
                {
                    chars[index] = (char)(chars[index] ^ 66);
                    break;
                }
                case 2:
                {
                    chars[index] = (char)(chars[index] ^ 70);
                    break;
                }
                case 3:
                {
                    chars[index] = (char)(chars[index] ^ 55);
                    break;
                }
                default:
                {
                    chars[index] = (char)(chars[index] ^ 95);
                    break;
                }

            }
        }
        return new String(chars).intern();
    }

    /**
     * Same keys and scheme again; its result becomes the format pattern at messages[2].
     */
    private static String decodeMessage2()
    {
        char[] chars = "".toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            switch(index % 5)
            {
                case 0:
                {
                    chars[index] = (char)(chars[index] ^ 20);
                    break;
                }
                case 1:
                {
                    chars[index] = (char)(chars[index] ^ 66);
                    break;
                }
                case 2:
                {
                    chars[index] = (char)(chars[index] ^ 70);
                    break;
                }
                case 3:
                {
                    chars[index] = (char)(chars[index] ^ 55);
                    break;
                }
                default:
                {
                    chars[index] = (char)(chars[index] ^ 95);
                    break;
                }

            }
        }
        return new String(chars).intern();
    }

}
