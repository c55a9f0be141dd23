package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

/**
 * Parameters of a program that translates the database: the genetic code used.
 */
public interface DbTranslating {

    /**
     * A plain int; this type checks no range.
     */
    int getDbGeneticCode();

    void setDbGeneticCode(int dbGeneticCode);
}
