package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;

/**
 * Parameters with a protein score matrix and the gap costs that go with it.
 */
public interface MatrixAndGapCostable {

    BlastParameterDefinitions.ProteinMatrixAndGapCost getMatrixAndGapCosts();

    /**
     * Sets only the matrix; setMatrixAndGapCosts sets the matrix and its gap costs together.
     */
    void setMatrix(BlastParameterDefinitions.ProteinMatrix matrix);

    void setMatrixAndGapCosts(BlastParameterDefinitions.ProteinMatrixAndGapCost matrixAndGapCost);
}
