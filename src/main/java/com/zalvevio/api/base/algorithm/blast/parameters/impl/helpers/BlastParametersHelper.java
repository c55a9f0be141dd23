/*
 * Stores the five settings shared by BLAST programs (hit limit, E-value, word size and two masking
 * flags) in the AlgoParametersInterpreter it is given, each under a fixed string key. It renders
 * them in two forms: getCommands gives a flat argument list for a command-line run, and
 * getExternalCommands gives a key-to-value map for a server request. A program's parameter class
 * forwards its getters and setters here and merges these outputs with those of its other helpers.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers;

import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps the parameters every BLAST program takes in the interpreter's parameters, and turns them into
 * command-line arguments and server request fields. A helper that is not in use gives no commands.
 */
public final class BlastParametersHelper {

    /**
     * Keys inside the shared parameter store; the other helpers use different key strings, so
     * several helpers can sit on one interpreter without overwriting each other.
     */
    private static final String MAX_NUM_HITS = "maxNumHits";
    private static final String EVALUE = "evalue";
    private static final String WORD_SIZE = "wordSize";
    private static final String MASK_LOWER_CASE = "maskLowerCase";
    private static final String MASK_LOW_COMPLEXITY = "maskLowComplexity";

    private final AlgoParametersInterpreter parameters;
    /**
     * Gates only the two command builders; getters, setters and setToDefault act on the store
     * either way.
     */
    private final boolean inUse;

    public BlastParametersHelper(AlgoParametersInterpreter parameters, boolean inUse) {
        this.parameters = parameters;
        this.inUse = inUse;
    }

    /**
     * A fresh set is built on each call, so callers may add other helpers' keys to it without
     * changing anything here.
     */
    public Set<String> getKeys() {
        return new HashSet<String>(Arrays.asList(MAX_NUM_HITS, EVALUE, WORD_SIZE, MASK_LOWER_CASE, MASK_LOW_COMPLEXITY));
    }

    public void setToDefault() {
        setMaxNumHits(100);
        setEvalue(10.0);
        setWord_size(11);
        setMaskLowerCase(false);
        setMaskLowComplexity(true);
    }

    public int getMaxNumHits() {
        return parameters.getInt(MAX_NUM_HITS);
    }

    public void setMaxNumHits(int maxNumHits) {
        parameters.putInt(MAX_NUM_HITS, maxNumHits);
    }

    public double getEvalue() {
        return parameters.getDouble(EVALUE);
    }

    public void setEvalue(double evalue) {
        parameters.putDouble(EVALUE, evalue);
    }

    public int getWord_size() {
        return parameters.getInt(WORD_SIZE);
    }

    public void setWord_size(int wordSize) {
        parameters.putInt(WORD_SIZE, wordSize);
    }

    public boolean isMaskLowerCase() {
        return parameters.getBoolean(MASK_LOWER_CASE);
    }

    public void setMaskLowerCase(boolean maskLowerCase) {
        parameters.putBoolean(MASK_LOWER_CASE, maskLowerCase);
    }

    public boolean isMaskLowComplexity() {
        return parameters.getBoolean(MASK_LOW_COMPLEXITY);
    }

    public void setMaskLowComplexity(boolean maskLowComplexity) {
        parameters.putBoolean(MASK_LOW_COMPLEXITY, maskLowComplexity);
    }

    /**
     * Low-complexity masking is not in this list; the program classes append it themselves as
     * -dust or -seg. With the defaults this yields -evalue 10.0 -word_size 11 -max_target_seqs
     * 100, and -lcase_masking is added only when lower-case masking is on.
     */
    public List<String> getCommands() {
        List<String> commands = new ArrayList<String>();
        if (!inUse) {
            return commands;
        }
        commands.addAll(Arrays.asList("-evalue", String.valueOf(getEvalue()), "-word_size", String.valueOf(getWord_size()),
                "-max_target_seqs", String.valueOf(getMaxNumHits())));
        if (isMaskLowerCase()) {
            commands.add("-lcase_masking");
        }
        return commands;
    }

    /**
     * Keys come back in alphabetical order because the map is a TreeMap. The defaults give
     * EXPECT=10.0, FILTER=L, HITLIST_SIZE=100 and WORD_SIZE=11, plus LCASE_MASK=on when lower-case
     * masking is set. ExternalBlastParametersHelper also writes a FILTER entry.
     */
    public TreeMap<String, String> getExternalCommands() {
        TreeMap<String, String> commands = new TreeMap<String, String>();
        if (!inUse) {
            return commands;
        }
        commands.put("EXPECT", String.valueOf(getEvalue()));
        commands.put("WORD_SIZE", String.valueOf(getWord_size()));
        commands.put("HITLIST_SIZE", String.valueOf(getMaxNumHits()));
        if (isMaskLowComplexity()) {
            commands.put("FILTER", "L");
        }
        if (isMaskLowerCase()) {
            commands.put("LCASE_MASK", "on");
        }
        return commands;
    }
}
