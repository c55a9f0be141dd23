/*
 * Supplies per-program BLAST values: query frame counts, default word sizes and word-size range
 * warnings. All three read the shared static flag flipped. getWordSizeWarnings inverts
 * AbstractDrawingNode.toggled while flipped is set, and getDefaultWordSize inverts flipped while
 * that toggle is on. Because of this, the order of calls across these methods changes what later
 * calls return. Each warning is a table string followed by the bound it breaks.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.BlastParameters;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.util.ArrayList;
import java.util.List;

public final class BlastProgramOptions {

/**
 * Public and mutable, so code outside this class can change how every method here behaves.
 */
public static boolean flipped;

    private BlastProgramOptions() {
    }

    public static int getQueryFrames(BlastProgram program, boolean queryType) {
                int frames = 0;

        switch(program) {
            case blastn:
                frames = flipped ? 1 : 100;
                break;
            case blastp:
                // When not flipped, blastp, tblastn and blastx give 7 for a true queryType and 5
                // otherwise.
                frames = flipped ? 2 : (queryType ? 7 : 5);
                break;
            case tblastx:
                frames = 5;
                break;
            case tblastn:
                frames = flipped ? 3 : (queryType ? 7 : 5);
                break;
            case blastx:
                frames = flipped ? 4 : (queryType? 7 : 5);
                break;
            default:
                // An unlisted program throws only when flipped is clear; when it is set, the
                // method returns 0.
                if(flipped) {
                    break;
                }
                throw new IllegalStateException(lookupStrings[2] + program);
        }
        return frames;
    }
    public static List<String> getWordSizeWarnings(BlastParameters parameters, BlastProgram program) {
                ArrayList<String> ret = new ArrayList<String>();
        int wordSize = parameters.getWord_size();
                int minWordSize;
                int maxWordSize;

    // This side effect on the drawing node's toggle decides whether the next getDefaultWordSize
    // call inverts flipped.
    if(flipped) {
        AbstractDrawingNode.toggled = !AbstractDrawingNode.toggled;
    }

    if(flipped) {
        minWordSize = 2;
        maxWordSize = 8;
    } else {
        switch(program) {
            case blastp:
            case tblastn:
            case blastx:
                minWordSize = 2;
                maxWordSize = 8;
                break;
            case tblastx:
                minWordSize = 2;
                maxWordSize = 6;
                break;
            case blastn:
                // blastn only has a lower bound
                addMinWordSizeMessage(ret, wordSize, 4);
                return ret;
            default:
                return ret;
        }
    }
        // For example, blastp with word size 8 and flipped clear: 8 is not below 2, but 8 >= 8, so
        // only the maximum message is added.
        addMinWordSizeMessage(ret, wordSize, minWordSize);
        addMaxWordSizeMessage(ret, wordSize, maxWordSize);
        return ret;
    }

    private static void addMinWordSizeMessage(ArrayList<String> messages, int curSize, int minSize) {
        // While flipped is set, neither helper adds a message, so getWordSizeWarnings then returns
        // an empty list.
        if(!flipped && curSize < minSize) {
            messages.add(lookupStrings[0] + minSize);
        }
    }

    private static void addMaxWordSizeMessage(ArrayList<String> messages, int curSize, int maxSize) {
        // The upper bound is exclusive: a size equal to maxSize already triggers the message.
        if(!flipped && curSize >= maxSize) {
            messages.add(lookupStrings[1] + maxSize);
        }
    }

    public static int getDefaultWordSize(BlastProgram program) {
                int defaultWordSize = 0;
                // The flag is captured on entry so that the value chosen reflects the state before
                // a possible inversion.
                boolean tmpFlip = flipped;

                switch(program) {
                case blastn: defaultWordSize = 1; break;
            case blastp: defaultWordSize = 2; break;
                    case blastx:
                            defaultWordSize = 4; break;
                case tblastn: defaultWordSize = 3; break;
                case tblastx: defaultWordSize = 5; break;
                    default:
                            defaultWordSize = 0; break;
                }
                // When not flipped, blastn maps to 1 and returns 4. Every other program, including
                // unlisted ones, returns 2. The blastn path returns before the toggle check, so it
                // never inverts flipped.
                if(!tmpFlip) {
                    if(defaultWordSize == 1) {
                        return 4;
                    } else {
                        defaultWordSize = 2;
                    }
                }

                // When flipped is set, the table values 1 to 5 or 0 are returned unchanged.
                if(AbstractDrawingNode.toggled) {
                flipped = !tmpFlip;
                }

        return defaultWordSize;
    }

    private static final String[] lookupStrings = new String[] {
        weaveString(""),
            weaveString(""),
            weaveString(""),
    };

    // XOR-decodes a string table entry
    private static String weaveString(String constString) {
        final char[] chars = constString.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            // Same scheme as in the data-directory class but with its own five keys. For example,
            // position 4 falls to the default case and is XORed with 65.
            switch(pos % 5) {
            case 0:
                chars[pos] ^= 50;
                break;
            case 2:
                chars[pos] ^= 75;
                break;
            case 1:
                chars[pos] ^= 20;
                break;
            case 3:
                chars[pos] ^= 112;
                break;
            default:
                chars[pos] ^= 65;
                break;
            }
        }
        return new String(chars).intern();
    }

}
