/*
 * Binds one boolean parameter, stored in the interpreter under key, to typed get and put calls.
 * Reads go straight to the interpreter's boolean parameter. Writes build a fresh parameter through
 * pf from the option, descriptions, mandatory flag and value, store it under key, then call
 * notifyChange. Values are turned into text by YES_NO_MAPPER.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.util.Mapper;

import java.util.List;

/**
 * Type-safe access to boolean parameters.
 */
public final class BooleanKey extends AbstractKey<Boolean> {

    private static final Mapper<Boolean, String> YES_NO_MAPPER = new Mapper<Boolean, String>() {

        // Filled once when the mapper is created; index 0 is returned for true and index 1 for
        // false.
        private final String[] strings = { decode(""), decode("") };

        @Override
        public String getMappingOf(Boolean key) {
            // The argument is unboxed, so it must not be null.
            return key ? strings[0] : strings[1];
        }
    };

    /**
     * Reverses the XOR encoding of the embedded strings.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with a mask chosen by its index modulo 5, so the masks repeat
        // every five characters: index 7 gives 7 % 5 = 2 and mask 75. XOR with the same mask
        // undoes itself, so running the loop on its own output restores the input.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 25;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 69;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the JVM's shared instance for equal text.
        return new String(chars).intern();
    }

    /**
     * Constructor just calls super.
     * 
     * @param interpreter
     * @param key
     * @param option
     * @param defaultValue
     */
    public BooleanKey(AlgoParametersInterpreter interpreter, String key, String option,
            Boolean defaultValue) {
        super(Boolean.class, interpreter, key, option, defaultValue, YES_NO_MAPPER);
    }

    /**
     * Constructor just calls super.
     * 
     * @param interpreter
     * @param key
     * @param option
     * @param defaultValue
     * @param shortDescription
     * @param longDescription
     * @param mandatory
     */
    public BooleanKey(AlgoParametersInterpreter interpreter, String key, String option,
            Boolean defaultValue, String shortDescription, String longDescription, boolean mandatory) {
        super(Boolean.class, interpreter, key, option, defaultValue, shortDescription, longDescription,
                mandatory, YES_NO_MAPPER);
    }

    /**
     * Delegates.
     * {@inheritDoc}
     */
    @Override
    public Boolean get() {
        return interpreter.getBooleanParameter(key).getValue();
    }

    /**
     * Delegates.
     * {@inheritDoc}
     */
    @Override
    public List<Boolean> getAll() {
        return interpreter.getBooleanParameter(key).getValues();
    }

    /**
     * Delegates.
     * {@inheritDoc}
     */
    @Override
    public void put(Boolean value) {
        interpreter.putBooleanParameter(key, pf.createBooleanParameter(option, shortDescription,
                longDescription, pf.createBooleanParameterValueDefinition(), isMandatory, value));
        // Runs only after the interpreter holds the new parameter; if building or storing it
        // throws, no change is signalled.
        notifyChange();
    }

    /**
     * Delegates.
     * {@inheritDoc}
     */
    @Override
    public void putAll(List<Boolean> values) {
        interpreter.putBooleanParameter(key, pf.createBooleanParameter(option, shortDescription,
                longDescription, pf.createBooleanParameterValueDefinition(), isMandatory, values));
        notifyChange();
    }

    /**
     * Overriden to parse input as String.
     * {@inheritDoc}
     */
    @Override
    public void putString(String string) {
        // Null stays null; otherwise Boolean.valueOf yields true only for "true" in any letter
        // case, so "yes" or "1" becomes false instead of raising an error.
        put(string == null ? null : Boolean.valueOf(string));
    }

}
