/*
 * Stores one protein matrix together with its gap open and extension costs as the name of a single
 * enum constant in the shared AlgoParametersInterpreter. It renders them only as server request
 * fields, MATRIX_NAME and GAPCOSTS. Because one constant carries all three parts, the matrix and
 * its costs are always read back as a matching set.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps a protein score matrix together with its gap costs.
 */
public final class MatrixAndGapCostableHelper {

    private static final String MATRIX_AND_GAP_COST = "matrixAndGapCost";

    private final AlgoParametersInterpreter parameters;
    private final boolean inUse;

    public MatrixAndGapCostableHelper(AlgoParametersInterpreter parameters, boolean inUse) {
        this.parameters = parameters;
        this.inUse = inUse;
    }

    public Set<String> getKeys() {
        return new HashSet<String>(Collections.singleton(MATRIX_AND_GAP_COST));
    }

    public void setToDefault() {
        setMatrixAndGapCosts(BlastParameterDefinitions.ProteinMatrixAndGapCost.BLOSUM62_11_1);
    }

    /**
     * Enum.valueOf turns the stored name back into the constant; a string that names no constant,
     * or null, makes it throw.
     */
    public BlastParameterDefinitions.ProteinMatrixAndGapCost getMatrixAndGapCosts() {
        return BlastParameterDefinitions.ProteinMatrixAndGapCost.valueOf(parameters.getString(MATRIX_AND_GAP_COST));
    }

    /** Takes the matrix with the gap costs BLAST uses for it by default. */
    public void setMatrix(BlastParameterDefinitions.ProteinMatrix matrix) {
        setMatrixAndGapCosts(BlastParameterDefinitions.ProteinMatrixAndGapCost.defaultFor(matrix));
    }

    public void setMatrixAndGapCosts(BlastParameterDefinitions.ProteinMatrixAndGapCost matrixAndGapCost) {
        parameters.putString(MATRIX_AND_GAP_COST, matrixAndGapCost.name());
    }

    /**
     * The costs are joined by one space, open cost first: an open cost of 11 and an extension cost
     * of 1 give "11 1". MatrixHelper writes the same MATRIX_NAME key.
     */
    public TreeMap<String, String> getExternalCommands() {
        TreeMap<String, String> commands = new TreeMap<String, String>();
        if (inUse) {
            BlastParameterDefinitions.ProteinMatrixAndGapCost cost = getMatrixAndGapCosts();
            commands.put("MATRIX_NAME", cost.getMatrix().name());
            commands.put("GAPCOSTS", cost.getGapOpen() + " " + cost.getGapExtension());
        }
        return commands;
    }
}
