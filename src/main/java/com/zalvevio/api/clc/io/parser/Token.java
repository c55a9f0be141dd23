/*
 * An immutable token: an int type code from the constants below, an optional value and a flag for
 * a partial word; toString prints "type:value".
 */
package com.zalvevio.api.clc.io.parser;

/**
 * A token of a {@link Scanner}: its type and value.
 */
public class Token {

    /**
     * The type codes are plain ints, distinct from 0 to 18, and are not checked by the
     * constructors.
     */
    public static final int UNDEF = 0;
    public static final int EOF = 1;
    public static final int EOL = 2;
    public static final int ID = 3;
    public static final int NUMBER = 4;
    public static final int LCURL = 5;
    public static final int RCURL = 6;
    public static final int LPAREN = 7;
    public static final int RPAREN = 8;
    public static final int PERIOD = 9;
    public static final int SINGLEQUOTE = 10;
    public static final int DOUBLEQUOTE = 11;
    public static final int HAT = 12;
    public static final int COMMA = 13;
    public static final int LESSTHAN = 14;
    public static final int GREATERTHAN = 15;
    public static final int SEMI = 16;
    public static final int COLON = 17;
    public static final int DASH = 18;

    private final int type;
    private final Object value;
    private final boolean partial;

    /**
     * The value is null and partial is false.
     */
    public Token(int type) {
        this(type, null);
    }

    public Token(int type, Object value) {
        this(type, value, false);
    }

    /** @param partial whether the word was longer than the scanner reads at once */
    public Token(int type, Object value, boolean partial) {
        this.type = type;
        this.value = value;
        this.partial = partial;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public boolean isPartial() {
        return partial;
    }

    /**
     * For example, new Token(Token.NUMBER, 7) prints "4:7"; a null value prints as "null".
     */
    public String toString() {
        return type + ":" + value;
    }
}
