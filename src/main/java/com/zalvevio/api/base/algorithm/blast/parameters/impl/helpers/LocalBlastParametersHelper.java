/*
 * Stores the thread count for a BLAST run on this machine in the shared AlgoParametersInterpreter
 * and renders it as -num_threads; getCommands is empty when inUse is false, and there is no server
 * output.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers;

import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the parameters of a BLAST program run on this machine: the number of threads it uses.
 */
public final class LocalBlastParametersHelper {

    private static final String NUMBER_OF_THREADS = "numberOfThreads";

    private final AlgoParametersInterpreter parameters;
    private final boolean inUse;

    public LocalBlastParametersHelper(AlgoParametersInterpreter parameters, boolean inUse) {
        this.parameters = parameters;
        this.inUse = inUse;
    }

    /**
     * A fresh set is returned on each call, so callers may merge into it.
     */
    public Set<String> getKeys() {
        return new HashSet<String>(Collections.singleton(NUMBER_OF_THREADS));
    }

    public void setToDefault() {
        setNumberOfThreads(1);
    }

    public int getNumberOfThreads() {
        return parameters.getInt(NUMBER_OF_THREADS);
    }

    public void setNumberOfThreads(int numberOfThreads) {
        parameters.putInt(NUMBER_OF_THREADS, numberOfThreads);
    }

    /**
     * With the default this yields the two items -num_threads and 1; the stored value is passed on
     * unchanged.
     */
    public List<String> getCommands() {
        List<String> commands = new ArrayList<String>();
        if (inUse) {
            commands.addAll(Arrays.asList("-num_threads", String.valueOf(getNumberOfThreads())));
        }
        return commands;
    }
}
