package com.zalvevio.api.clc.io.parser;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * A stream tokenizer that hands out words of at most a maximal length; a longer word comes in
 * pieces, all but the last marked partial.
 */
public class BoundedStreamTokenizer extends StreamTokenizer {

    private final int maxLength;
    /**
     * Mirrors the flag set on the superclass, which offers no getter for it.
     */
    private boolean eolIsSignificant;
    private boolean partialWord;
    private String rest;

    /** @param maxLength the longest word handed out at once; 0 for no limit */
    public BoundedStreamTokenizer(Reader reader, int maxLength) {
        super(reader);
        this.maxLength = maxLength;
    }

    public void eolIsSignificant(boolean flag) {
        super.eolIsSignificant(flag);
        eolIsSignificant = flag;
    }

    public boolean getEolIsSignificant() {
        return eolIsSignificant;
    }

    /** Whether the last word is a piece that the next token continues. */
    public boolean isPartialWord() {
        return partialWord;
    }

    public int nextToken() throws IOException {
        // A held-back remainder is handed out before the stream is read again, so the pieces of
        // one word come in order.
        if (rest != null) {
            String word = rest;
            rest = null;
            return word(word);
        }
        int t = super.nextToken();
        if (t == TT_WORD)
            return word(sval);
        // Any token other than a word ends a run of partial pieces.
        partialWord = false;
        return t;
    }

    private int word(String word) {
        // With maxLength 4, "abcdefghij" comes as "abcd" and "efgh", both partial, then "ij".
        if (maxLength > 0 && word.length() > maxLength) {
            rest = word.substring(maxLength);
            word = word.substring(0, maxLength);
            partialWord = true;
        } else {
            partialWord = false;
        }
        sval = word;
        ttype = TT_WORD;
        return TT_WORD;
    }
}
