/*
 * Stores a protein matrix by its enum constant name in the shared AlgoParametersInterpreter, and
 * renders it as -matrix for a command-line run or as MATRIX_NAME for a server request; both
 * outputs are empty when inUse is false.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps a protein score matrix.
 */
public final class MatrixHelper {

    private static final String MATRIX = "matrix";

    private final AlgoParametersInterpreter parameters;
    private final boolean inUse;

    public MatrixHelper(AlgoParametersInterpreter parameters, boolean inUse) {
        this.parameters = parameters;
        this.inUse = inUse;
    }

    public Set<String> getKeys() {
        return new HashSet<String>(Collections.singleton(MATRIX));
    }

    public void setToDefault() {
        setMatrix(BlastParameterDefinitions.ProteinMatrix.BLOSUM62);
    }

    /**
     * Enum.valueOf maps the stored name back to the constant; a name with no matching constant, or
     * null, makes it throw.
     */
    public BlastParameterDefinitions.ProteinMatrix getMatrix() {
        return BlastParameterDefinitions.ProteinMatrix.valueOf(parameters.getString(MATRIX));
    }

    public void setMatrix(BlastParameterDefinitions.ProteinMatrix matrix) {
        // The name is stored rather than the enum, so the store holds only a string under this
        // key.
        parameters.putString(MATRIX, matrix.name());
    }

    /**
     * With the default this yields -matrix followed by BLOSUM62, the constant's name exactly as
     * declared.
     */
    public List<String> getCommands() {
        List<String> commands = new ArrayList<String>();
        if (inUse) {
            commands.addAll(Arrays.asList("-matrix", getMatrix().name()));
        }
        return commands;
    }

    public TreeMap<String, String> getExternalCommands() {
        TreeMap<String, String> commands = new TreeMap<String, String>();
        if (inUse) {
            commands.put("MATRIX_NAME", getMatrix().name());
        }
        return commands;
    }
}
