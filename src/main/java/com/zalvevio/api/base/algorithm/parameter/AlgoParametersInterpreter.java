/*
 * Base for typed parameter views over one AlgoParameters store. Subclasses name themselves through
 * getClassKey and list their settings through getKeys. The typed Parameter accessors join class
 * key, separator and setting key, so several interpreters can keep same-named settings apart in
 * one store. The deprecated raw accessors pass keys through unchanged, so a value written through
 * them is not seen by a typed accessor of the same name, and the reverse also holds. History
 * enrichment reuses the prefixed form for a chosen list of keys or for every key from getKeys.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.KnownEndIterator;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.List;
import java.util.Set;

public abstract class AlgoParametersInterpreter {

    /**
     * Placed between the class key and the setting key by getPrefixedKey.
     */
    private final static String keySeparator = decode("");

    private AlgoParameters algoParameters;
    /**
     * Fetched once when this class is initialised and shared by every subclass.
     */
    protected final static ParameterFactory pf = ParameterFactoryManager.getParameterFactory();

    /**
     * Forms the front of every typed key, so it must not change between writes and reads or stored
     * values are no longer found.
     */
    public abstract String getClassKey();

    /**
     * Keys are returned without the class prefix; the enrichment methods add it.
     */
    public abstract Set<String> getKeys();

    public abstract void setToDefault();

    public AlgoParametersInterpreter(AlgoParameters algoParameters) {
        // Held by reference, not copied, so writes through this interpreter go straight into the
        // caller's store.
        this.algoParameters = algoParameters;
    }

    // Restores the XOR-encoded string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with one of five keys chosen by its index modulo 5; this cycle
        // differs from the one in the subclass.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public final AlgoParameters getAlgoParameters() {
        return algoParameters;
    }

    @Deprecated
    public final boolean getBoolean(String key) {
        // Uses the unprefixed key, so this reads a different entry from getBooleanParameter called
        // with the same name.
        return algoParameters.getBoolean(getKey(key));
    }

    @Deprecated
    public final byte getByte(String key) {
        return algoParameters.getByte(getKey(key));
    }

    @Deprecated
    public final List<ClcObjectParameter> getClcObjectParameter(String key) {
        return algoParameters.getClcObjectParameter(getKey(key));
    }

    @Deprecated
    public final double getDouble(String key) {
        return algoParameters.getDouble(getKey(key));
    }

    @Deprecated
    public final int getInt(String key) {
        return algoParameters.getInt(getKey(key));
    }

    @Deprecated
    public final String getString(String key) {
        return algoParameters.getString(getKey(key));
    }

    @Deprecated
    public final void putBoolean(String key, boolean value) {
        algoParameters.putBoolean(getKey(key), value);
    }

    @Deprecated
    public final void putByte(String key, byte value) {
        algoParameters.putByte(getKey(key), value);
    }

    @Deprecated
    public final void putClcObjectParameter(String key, List<ClcObjectParameter> clcObjectParameters) {
        algoParameters.putClcObjectParameter(getKey(key), clcObjectParameters);
    }

    @Deprecated
    public final void putDouble(String key, double value) {
        algoParameters.putDouble(getKey(key), value);
    }

    @Deprecated
    public final void putEmptyClcObjectParameter(String key) {
        algoParameters.putEmptyClcObjectParameter(getKey(key));
    }

    @Deprecated
    public final void putInt(String key, int value) {
        algoParameters.putInt(getKey(key), value);
    }

    @Deprecated
    public final void putString(String key, String value) {
        algoParameters.putString(getKey(key), value);
    }

    // Legacy accessors use the key without the class prefix
    private String getKey(String key) {
        return key;
    }

    private String getPrefixedKey(String key) {
        // For example, class key K and setting key evalue give K, then the separator, then evalue.
        // getClassKey is called on every typed access.
        return getClassKey() + keySeparator + key;
    }

    public final void putStringParameter(String key, Parameter<String> parameter) {
        algoParameters.putStringParameter(getPrefixedKey(key), parameter);
    }

    public final void putIntegerParameter(String key, Parameter<Integer> parameter) {
        algoParameters.putIntegerParameter(getPrefixedKey(key), parameter);
    }

    public final void putLongParameter(String key, Parameter<Long> parameter) {
        // Long values are written through the store's putLongIntegerParameter, while reads go
        // through getLongParameter.
        algoParameters.putLongIntegerParameter(getPrefixedKey(key), parameter);
    }

    public final void putClcUrl(String key, Parameter<ClcUrlBean> parameter) {
        algoParameters.putClcUrl(getPrefixedKey(key), parameter);
    }

    public final void putByteParameter(String key, Parameter<Byte> parameter) {
        algoParameters.putByteParameter(getPrefixedKey(key), parameter);
    }

    public final void putDoubleParameter(String key, Parameter<Double> parameter) {
        algoParameters.putDoubleParameter(getPrefixedKey(key), parameter);
    }

    public final void putBooleanParameter(String key, Parameter<Boolean> parameter) {
        algoParameters.putBooleanParameter(getPrefixedKey(key), parameter);
    }

    public final Parameter<ClcUrlBean> getClcUrl(String key) {
        return algoParameters.getClcUrl(getPrefixedKey(key));
    }

    public final Parameter<Double> getDoubleParameter(String key) {
        return algoParameters.getDoubleParameter(getPrefixedKey(key));
    }

    public final Parameter<Byte> getByteParameter(String key) {
        return algoParameters.getByteParameter(getPrefixedKey(key));
    }

    public final Parameter<Boolean> getBooleanParameter(String key) {
        return algoParameters.getBooleanParameter(getPrefixedKey(key));
    }

    public final Parameter<String> getStringParameter(String key) {
        return algoParameters.getStringParameter(getPrefixedKey(key));
    }

    public final Parameter<Integer> getIntegerParameter(String key) {
        return algoParameters.getIntegerParameter(getPrefixedKey(key));
    }

    public final Parameter<Long> getLongParameter(String key) {
        return algoParameters.getLongParameter(getPrefixedKey(key));
    }

    /**
     * With no override, every object passes; subclasses reject input by throwing AlgoException.
     */
    public void validate(KnownEndIterator<? extends ClcObject> objectsToCheck) throws AlgoException {
        // Empty at this point, override in concrete implementations
    }

    protected final void enrichHistoryEntryWithParameter(HistoryEntry historyEntry, String key, ApplicationContext context) {
        algoParameters.enrichHistoryEntry(historyEntry, getPrefixedKey(key), context);
    }

    protected final void enrichHistoryEntryWithParameters(HistoryEntry historyEntry, List<String> keys, ApplicationContext context) {
        // An empty list leaves the history entry untouched. Each key gets the same prefix the
        // typed accessors add, so it names the same stored value.
        for (String key : keys) {
            algoParameters.enrichHistoryEntry(historyEntry, getPrefixedKey(key), context);
        }
    }

    public final void enrichHistoryEntryWithAllParameters(HistoryEntry historyEntry, ApplicationContext context) {
        // getKeys is called afresh on each run, so any key a subclass adds to its set is included
        // without changes here.
        for (String key : getKeys()) {
            algoParameters.enrichHistoryEntry(historyEntry, getPrefixedKey(key), context);
        }
    }

}
