/*
 * Stores algorithm settings in an ordered map from string keys to either plain values or Parameter
 * objects, written by typed put methods and read back by typed getters. Plain-value getters and
 * Parameter getters read different kinds of entry, so a key must be read the way it was written.
 * enrichHistoryEntry turns one entry into a history line, and equality depends only on the stored
 * entries.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of an algorithm run, by key. Interpreters give typed access to them.
 */
public class AlgoParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps insertion order; putting a key again replaces its value but keeps its place.
     */
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public AlgoParameters() {
    }

    public AlgoParameters(AlgoParameters other) {
        // Copies the entries, not the objects they hold, so stored Parameters are shared with the
        // other instance.
        values.putAll(other.values);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Map<String, Object> asMap() {
        return new LinkedHashMap<String, Object>(values);
    }

    public boolean getBoolean(String key) {
        Object o = values.get(key);
        // Missing keys and non-Boolean entries, such as a Parameter from putBooleanParameter, read
        // as false.
        return o instanceof Boolean && (Boolean) o;
    }

    public byte getByte(String key) {
        Object o = values.get(key);
        // Any Number is narrowed, so an int 300 reads as byte 44; missing or non-numeric entries
        // read as 0.
        return o instanceof Number ? ((Number) o).byteValue() : 0;
    }

    public double getDouble(String key) {
        Object o = values.get(key);
        return o instanceof Number ? ((Number) o).doubleValue() : 0;
    }

    public int getInt(String key) {
        Object o = values.get(key);
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    public String getString(String key) {
        Object o = values.get(key);
        // Only a missing key gives null; any other entry gives its toString.
        return o == null ? null : o.toString();
    }

    @SuppressWarnings("unchecked")
    public List<ClcObjectParameter> getClcObjectParameter(String key) {
        Object o = values.get(key);
        // A missing key yields a fresh empty list that is not stored; an entry that is not a List
        // throws ClassCastException.
        return o == null ? new ArrayList<ClcObjectParameter>() : (List<ClcObjectParameter>) o;
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putByte(String key, byte value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putClcObjectParameter(String key, List<ClcObjectParameter> parameters) {
        // Stores a copy, so later changes to the caller's list are not seen here.
        values.put(key, new ArrayList<ClcObjectParameter>(parameters));
    }

    public void putEmptyClcObjectParameter(String key) {
        values.put(key, new ArrayList<ClcObjectParameter>());
    }

    public void putStringParameter(String key, Parameter<String> parameter) {
        values.put(key, parameter);
    }

    public void putIntegerParameter(String key, Parameter<Integer> parameter) {
        values.put(key, parameter);
    }

    public void putLongIntegerParameter(String key, Parameter<Long> parameter) {
        values.put(key, parameter);
    }

    public void putClcUrl(String key, Parameter<ClcUrlBean> parameter) {
        values.put(key, parameter);
    }

    public void putByteParameter(String key, Parameter<Byte> parameter) {
        values.put(key, parameter);
    }

    public void putDoubleParameter(String key, Parameter<Double> parameter) {
        values.put(key, parameter);
    }

    public void putBooleanParameter(String key, Parameter<Boolean> parameter) {
        values.put(key, parameter);
    }

    @SuppressWarnings("unchecked")
    private <T> Parameter<T> getParameter(String key) {
        Object o = values.get(key);
        // The value type is not checked: a Parameter of another type is returned as is and fails
        // only when its values are used.
        return o instanceof Parameter ? (Parameter<T>) o : null;
    }

    public Parameter<ClcUrlBean> getClcUrl(String key) {
        return getParameter(key);
    }

    public Parameter<Double> getDoubleParameter(String key) {
        return getParameter(key);
    }

    public Parameter<Byte> getByteParameter(String key) {
        return getParameter(key);
    }

    public Parameter<Boolean> getBooleanParameter(String key) {
        return getParameter(key);
    }

    public Parameter<String> getStringParameter(String key) {
        return getParameter(key);
    }

    public Parameter<Integer> getIntegerParameter(String key) {
        return getParameter(key);
    }

    public Parameter<Long> getLongParameter(String key) {
        return getParameter(key);
    }

    /** Adds the description and value(s) of the parameter under key to the history entry. */
    public void enrichHistoryEntry(HistoryEntry historyEntry, String key, ApplicationContext context) {
        Object o = values.get(key);
        if (o == null) return;
        if (o instanceof Parameter) {
            Parameter<?> p = (Parameter<?>) o;
            List<?> vs = p.getValues();
            StringBuilder sb = new StringBuilder();
            if (vs != null) {
                for (Object v : vs) {
                    if (sb.length() > 0) sb.append(", ");
                    // Values are joined with ", " and url values show their name, so values 1 and
                    // 2 give "1, 2".
                    sb.append(v instanceof ClcUrlBean ? ((ClcUrlBean) v).getName() : String.valueOf(v));
                }
            }
            // Falls back to the key when no short description is set.
            String name = p.getShortDescription() != null ? p.getShortDescription() : key;
            historyEntry.addParameterEntry(name, sb.toString());
        } else {
            historyEntry.addParameterEntry(key, String.valueOf(o));
        }
    }

    @Override
    public boolean equals(Object o) {
        // Map equality ignores insertion order, so the same entries put in different orders still
        // compare equal.
        return o instanceof AlgoParameters && values.equals(((AlgoParameters) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
