/*
 * Stores one integer, the database genetic code, in the shared AlgoParametersInterpreter, and
 * emits it as -db_gencode for a command-line run or as DB_GENETIC_CODE for a server request; both
 * outputs are empty when inUse is false.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers;

import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps the genetic code (NCBI translation table number) the database is translated with.
 */
public final class DbTranslatingHelper {

    /**
     * The key string differs from QueryTranslatingHelper's, whose constant has the same Java name,
     * so both codes can live in one store.
     */
    private static final String GENETIC_CODE = "dbGeneticCode";

    private final AlgoParametersInterpreter parameters;
    private final boolean inUse;

    public DbTranslatingHelper(AlgoParametersInterpreter parameters, boolean inUse) {
        this.parameters = parameters;
        this.inUse = inUse;
    }

    public Set<String> getKeys() {
        return new HashSet<String>(Collections.singleton(GENETIC_CODE));
    }

    public void setToDefault() {
        setDbGeneticCode(1);
    }

    public int getDbGeneticCode() {
        return parameters.getInt(GENETIC_CODE);
    }

    public void setDbGeneticCode(int geneticCode) {
        parameters.putInt(GENETIC_CODE, geneticCode);
    }

    /**
     * The default gives the two items -db_gencode and 1; inUse false gives an empty list.
     */
    public List<String> getCommands() {
        List<String> commands = new ArrayList<String>();
        if (inUse) {
            commands.addAll(Arrays.asList("-db_gencode", String.valueOf(getDbGeneticCode())));
        }
        return commands;
    }

    public TreeMap<String, String> getExternalCommands() {
        TreeMap<String, String> commands = new TreeMap<String, String>();
        if (inUse) {
            commands.put("DB_GENETIC_CODE", String.valueOf(getDbGeneticCode()));
        }
        return commands;
    }
}
