/*
 * Reads and writes three split settings kept in the shared AlgoParameters: whether to split, into
 * how many parts, and which part this run handles. Each setting goes through a key object, and the
 * key container resets all three to their defaults together.
 */
package com.zalvevio.api.base.algorithm.parameter.interpreters;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.Parameter;
import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKey;
import com.zalvevio.api.base.algorithm.parameter.keys.IntegerKey;
import com.zalvevio.api.base.algorithm.parameter.keys.KeyContainer;

import java.util.Set;

/** Whether the input sequences are split, into how many parts, and which part this run takes. */
public class SimpleSequencesSplitParameters extends SplitJoinParameters {

    private final BooleanKey doSplit = new BooleanKey(this, "doSplit", "split", Boolean.FALSE);
    private final IntegerKey splitCount = new IntegerKey(this, "splitCount", "split-count", 1, 1, null);
    private final IntegerKey splitIndex = new IntegerKey(this, "splitIndex", "split-index", 0, 0, null);
    /**
     * Must stay after the three key fields: field initializers run in order, so placed earlier it
     * would receive nulls.
     */
    private final KeyContainer keys = new KeyContainer(doSplit, splitCount, splitIndex);

    public SimpleSequencesSplitParameters(AlgoParameters algoParameters) {
        super(algoParameters);
    }

    @Override
    public String getClassKey() {
        // Prefix of each key's unique name, e.g. "simple_sequences_split.splitCount".
        return "simple_sequences_split";
    }

    @Override
    public Set<String> getKeys() {
        return keys.getKeySet();
    }

    @Override
    public void setToDefault() {
        keys.setToDefault();
    }

    public boolean doSplit() {
        Parameter<Boolean> p = getBooleanParameter(doSplit.getKey());
        // Reads the Parameter directly, so a missing entry or a value other than TRUE means no
        // split.
        return p != null && Boolean.TRUE.equals(p.getValue());
    }

    public void setDoSplit(boolean split) {
        doSplit.put(split);
    }

    public int getSplitCount() {
        return splitCount.get();
    }

    public void setSplitCount(int count) {
        splitCount.put(count);
    }

    public int getSplitIndex() {
        return splitIndex.get();
    }

    public void setSplitIndex(int index) {
        splitIndex.put(index);
    }
}
