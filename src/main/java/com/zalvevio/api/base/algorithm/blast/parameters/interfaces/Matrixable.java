/*
 * Gives read and write access to the protein score matrix, chosen from
 * BlastParameterDefinitions.ProteinMatrix.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;

/**
 * Parameters with a protein score matrix.
 */
public interface Matrixable {

    BlastParameterDefinitions.ProteinMatrix getMatrix();

    void setMatrix(BlastParameterDefinitions.ProteinMatrix matrix);
}
