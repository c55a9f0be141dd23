package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

/**
 * Parameters of a program that translates the query: the genetic code used.
 */
public interface QueryTranslating {

    /**
     * Genetic code for the query, held apart from the database one.
     */
    int getQueryGeneticCode();

    void setQueryGeneticCode(int queryGeneticCode);
}
