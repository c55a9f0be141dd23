/*
 * Holds the parameters for a blastx run on this machine, with the object itself as the
 * AlgoParametersInterpreter that stores the values. Four helpers built on it keep the shared BLAST
 * settings, the thread count, the protein matrix and the query genetic code, each under distinct
 * keys in the same store. Every getter and setter forwards to one helper. setToDefault applies all
 * helper defaults and then overrides the word size, and getCommands concatenates the helpers'
 * argument lists, placing the -seg switch between the translation code and the matrix.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.local;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.LocalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.MatrixHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.QueryTranslatingHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.LocalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.Matrixable;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.QueryTranslating;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Algorithm parameters for blastx run on this machine.
 */
public final class LocalBlastxParameters extends AlgoParametersInterpreter
        implements Matrixable, QueryTranslating, LocalBlastParameters {

    /**
     * These are created after super(algoParameters) completes, and all are in use, so none of
     * their command builders returns empty output.
     */
    private final BlastParametersHelper blastParametersHelper = new BlastParametersHelper(this, true);
    private final LocalBlastParametersHelper localBlastParametersHelper = new LocalBlastParametersHelper(this, true);
    private final MatrixHelper matrixHelper = new MatrixHelper(this, true);
    private final QueryTranslatingHelper queryTranslatingHelper = new QueryTranslatingHelper(this, true);

    public LocalBlastxParameters(AlgoParameters algoParameters) {
        super(algoParameters);
    }

    @Override
    public String getClassKey() {
        return "localBlastx";
    }

    @Override
    public Set<String> getKeys() {
        // The keys from all four helpers are merged into the first helper's fresh set; since their
        // key strings differ, the result holds eight keys.
        Set<String> keys = blastParametersHelper.getKeys();
        keys.addAll(localBlastParametersHelper.getKeys());
        keys.addAll(matrixHelper.getKeys());
        keys.addAll(queryTranslatingHelper.getKeys());
        return keys;
    }

    @Override
    public void setToDefault() {
        blastParametersHelper.setToDefault();
        localBlastParametersHelper.setToDefault();
        matrixHelper.setToDefault();
        queryTranslatingHelper.setToDefault();
        // This is placed last so that 3 replaces the 11 written by
        // blastParametersHelper.setToDefault.
        setWord_size(3);
    }

    @Override
    public boolean isMaskLowComplexity() {
        return blastParametersHelper.isMaskLowComplexity();
    }

    @Override
    public void setMaskLowComplexity(boolean maskLowComplexity) {
        blastParametersHelper.setMaskLowComplexity(maskLowComplexity);
    }

    @Override
    public boolean isMaskLowerCase() {
        return blastParametersHelper.isMaskLowerCase();
    }

    @Override
    public void setMaskLowerCase(boolean maskLowerCase) {
        blastParametersHelper.setMaskLowerCase(maskLowerCase);
    }

    @Override
    public double getEvalue() {
        return blastParametersHelper.getEvalue();
    }

    @Override
    public void setEvalue(double evalue) {
        blastParametersHelper.setEvalue(evalue);
    }

    @Override
    public int getWord_size() {
        return blastParametersHelper.getWord_size();
    }

    @Override
    public void setWord_size(int word_size) {
        blastParametersHelper.setWord_size(word_size);
    }

    @Override
    public int getMaxNumHits() {
        return blastParametersHelper.getMaxNumHits();
    }

    @Override
    public void setMaxNumHits(int num_hits) {
        blastParametersHelper.setMaxNumHits(num_hits);
    }

    @Override
    public int getNumberOfThreads() {
        return localBlastParametersHelper.getNumberOfThreads();
    }

    @Override
    public void setNumberOfThreads(int numberOfThreads) {
        localBlastParametersHelper.setNumberOfThreads(numberOfThreads);
    }

    @Override
    public BlastParameterDefinitions.ProteinMatrix getMatrix() {
        return matrixHelper.getMatrix();
    }

    @Override
    public void setMatrix(BlastParameterDefinitions.ProteinMatrix matrix) {
        matrixHelper.setMatrix(matrix);
    }

    @Override
    public int getQueryGeneticCode() {
        return queryTranslatingHelper.getQueryGeneticCode();
    }

    /**
     * Stored under queryGeneticCode, which is separate from any database genetic code key.
     */
    @Override
    public void setQueryGeneticCode(int genetic_code) {
        queryTranslatingHelper.setQueryGeneticCode(genetic_code);
    }

    /**
     * The defaults give -evalue 10.0 -word_size 3 -max_target_seqs 100 -num_threads 1
     * -query_gencode 1 -seg yes -matrix BLOSUM62; -lcase_masking follows -max_target_seqs only
     * when lower-case masking is on.
     */
    @Override
    public List<String> getCommands() {
        List<String> commands = new ArrayList<String>();
        commands.addAll(blastParametersHelper.getCommands());
        commands.addAll(localBlastParametersHelper.getCommands());
        commands.addAll(queryTranslatingHelper.getCommands());
        commands.add("-seg");
        // The shared helper leaves low-complexity masking out of its list, so it is rendered here
        // as seg's yes or no value.
        commands.add(isMaskLowComplexity() ? "yes" : "no");
        commands.addAll(matrixHelper.getCommands());
        return commands;
    }

    /**
     * Fixed at 2, whatever word size is stored.
     */
    @Override
    public int getMinimumWordSize() {
        return 2;
    }
}
