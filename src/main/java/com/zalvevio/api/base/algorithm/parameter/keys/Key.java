package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.math.misc.Source;

import java.util.List;

/** Typed access to one parameter held by an interpreter. */
public interface Key<T> extends Source<T> {

    /**
     * The plain key. getUniqueKey adds the interpreter's class key so it stays apart from the keys
     * of other interpreters.
     */
    String getKey();

    /** @return the key prefixed by the interpreter's class key, unique among all parameters */
    String getUniqueKey();

    String getOption();

    String getShortDescription();

    String getLongDescription();

    boolean isMandatory();

    Class<T> getType();

    T getDefault();

    /**
     * The single value. getAll gives every value when the parameter holds several.
     */
    T get();

    List<T> getAll();

    void put(T value);

    void putAll(List<T> values);

    void putDefault();

    String getString();

    void putString(String string);

    /** @return the current value as shown to the user */
    String getUserString();
}
