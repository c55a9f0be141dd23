/*
 * Binds one byte parameter in the interpreter to typed get and put calls, with optional inclusive
 * bounds min and max. Every write first runs check against those bounds. It then builds a
 * parameter through pf, whose value definition carries the bounds widened to Integer, stores it
 * under key and calls notifyChange. String input is parsed as a decimal byte, and values are
 * rendered through NON_NEGATIVE_MAPPER as unsigned numbers.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.util.Mapper;

import java.util.List;

/**
 * Type-safe access to Byte parameters.
 */
public final class ByteKey extends AbstractKey<Byte> {

    /**
     * Message pieces for check: index 2 starts every message, index 1 joins the floor case and
     * index 0 joins the ceiling case.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };

    private static final Mapper<Byte, String> NON_NEGATIVE_MAPPER = new Mapper<Byte, String>() {

        @Override
        public String getMappingOf(Byte value) {
            // Masking with 0xff reads the byte as unsigned, in 0 to 255: -1 becomes 255 and -128
            // becomes 128. The value is unboxed, so it must not be null.
            return String.valueOf(0xff & value);
        }
    };

    /**
     * Either bound may be null, and check then skips that side.
     */
    private final Byte min;
    private final Byte max;

    /**
     * Reverses the XOR encoding of the embedded strings.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 91;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 54;
                    break;
                default:
                    mask = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor just calls super and remembers min and max.
     * 
     * @param interpreter
     * @param key
     * @param option
     * @param defaultValue
     * @param min
     * @param max
     */
    public ByteKey(AlgoParametersInterpreter interpreter, String key, String option, Byte defaultValue,
            Byte min, Byte max) {
        super(Byte.class, interpreter, key, option, defaultValue, NON_NEGATIVE_MAPPER);
        this.min = min;
        this.max = max;
    }

    /**
     * Constructor just calls super and remembers min and max.
     * 
     * @param interpreter
     * @param key
     * @param option
     * @param defaultValue
     * @param min
     * @param max
     * @param shortDescription
     * @param longDescription
     * @param mandatory
     */
    public ByteKey(AlgoParametersInterpreter interpreter, String key, String option, Byte defaultValue,
            Byte min, Byte max, String shortDescription, String longDescription, boolean mandatory) {
        super(Byte.class, interpreter, key, option, defaultValue, shortDescription, longDescription,
                mandatory, NON_NEGATIVE_MAPPER);
        this.min = min;
        this.max = max;
    }

    /**
     * Delegates.
     * {@inheritDoc}
     */
    @Override
    public Byte get() {
        return interpreter.getByteParameter(key).getValue();
    }

    /**
     * Delegates.
     * {@inheritDoc}
     */
    @Override
    public List<Byte> getAll() {
        return interpreter.getByteParameter(key).getValues();
    }

    /**
     * Delegates.
     * {@inheritDoc}
     */
    @Override
    public void put(Byte value) {
        // Validation comes first, so an out-of-range value throws before the interpreter is
        // touched or a change is signalled.
        check(min, value, max);
        interpreter.putByteParameter(key,
                pf.createByteParameter(option, shortDescription, longDescription,
                        pf.createIntegerParameterValueDefinition(asInteger(min), asInteger(max)),
                        isMandatory, value));
        notifyChange();
    }

    /**
     * Delegates.
     * {@inheritDoc}
     */
    @Override
    public void putAll(List<Byte> values) {
        // Every element is checked before anything is stored, so one bad entry leaves the stored
        // parameter as it was; a null list skips the checks and is passed on unchanged.
        if (values != null) {
            for (Byte value : values) {
                check(min, value, max);
            }
        }
        interpreter.putByteParameter(key,
                pf.createByteParameter(option, shortDescription, longDescription,
                        pf.createIntegerParameterValueDefinition(asInteger(min), asInteger(max)),
                        isMandatory, values));
        notifyChange();
    }

    private Integer asInteger(Byte b) {
        // Widens a bound for the integer value definition; null stays null.
        return b == null ? null : b.intValue();
    }

    private void check(Byte floor, Byte value, Byte ceiling) {
        // A null value is never range-checked.
        if (value == null) {
            return;
        }
        if (floor != null) {
            // The comparison uses signed byte values: with floor 0, value -1 is below it and
            // throws.
            if (value < floor) {
                throw new IllegalArgumentException(STRINGS[2] + value + STRINGS[1] + floor);
            }
        }
        if (ceiling != null) {
            // Bounds are inclusive, so a value equal to ceiling passes.
            if (ceiling < value) {
                throw new IllegalArgumentException(STRINGS[2] + value + STRINGS[0] + ceiling);
            }
        }
    }

    /**
     * Overriden to parse input as String.
     * {@inheritDoc}
     */
    @Override
    public void putString(String string) {
        // Byte.valueOf parses a decimal number in -128..127 and throws NumberFormatException
        // otherwise, for example for "200".
        put(string == null ? null : Byte.valueOf(string));
    }

}
