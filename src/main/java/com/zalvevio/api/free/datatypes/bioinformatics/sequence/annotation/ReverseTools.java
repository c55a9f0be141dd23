package com.zalvevio.api.free.datatypes.bioinformatics.sequence.annotation;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;

/**
 * The <code>ReverseTools</code> contains methods for generating {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence}s.
 */

public final class ReverseTools {
    public static final String REVERSED = decode("");
    public static final SequenceFactory FACTORY = FactoryManager.getInstance().getSequenceFactory();

    // Restores an obfuscated string constant by XOR-ing each char with a repeating key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns if the sequence is reversed (created by the
     * {@link #createReverseComplement(BasicSequence)} method).
     * @param sequence The sequence to check.
     * @return If the sequence is reversed.
     */
    public static boolean isReversed(BasicSequence sequence) {
        return sequence.hasAnnotation(REVERSED);
    }

    public static void setReversed(BasicSequence sequence, boolean reversed) {
        if(!reversed) {
            sequence.removeAnnotation(REVERSED);
        } else {
            sequence.addAnnotation(REVERSED, null);
        }
    }

    /**
     * Creates a copy of the given sequence in its original, non-reversed orientation.
     * @param sequence The sequence to clone.
     * @return The cloned sequence.
     */
    public static BasicSequence createCloneOfOriginal(BasicSequence sequence) {
        BasicSequence res;
        if(isReversed(sequence)) {
            res = FACTORY.createReverseComplement(sequence);
            startNoUndoBlock(res);
            setReversed(res, false);
            endNoUndoBlock(res);
        } else {
            res = FACTORY.createBasicSequence(sequence);
        }
        return res;
    }

    /**
     * Creates a reverse complement of the given sequence.
     * @param sequence The sequence to reverse, the sequence may already be reversed.
     * @return The reversed sequence.
     */
    public static BasicSequence createReverseComplement(BasicSequence sequence) {
        BasicSequence res = FACTORY.createReverseComplement(sequence);
        startNoUndoBlock(res);
        setReversed(res, !isReversed(sequence));
        endNoUndoBlock(res);
        return res;
    }

    private static void startNoUndoBlock(BasicSequence sequence) {
        if (sequence instanceof Sequence) {
            ((Sequence)sequence).startNoUndoBlock();
        }
    }

    private static void endNoUndoBlock(BasicSequence sequence) {
        if (sequence instanceof Sequence) {
            ((Sequence)sequence).endNoUndoBlock();
        }
    }
}
