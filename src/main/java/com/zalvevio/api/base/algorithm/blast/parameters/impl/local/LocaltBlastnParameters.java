/*
 * Holds the parameters for a tblastn run on this machine, with the object itself as the
 * AlgoParametersInterpreter that holds the values. Four helpers built on it keep the shared BLAST
 * settings, the thread count, the protein matrix and the database genetic code, each under
 * distinct keys in that store. Getters and setters each forward to one helper. setToDefault runs
 * every helper's defaults and then sets the word size, and getCommands joins the helpers' argument
 * lists, placing the -seg switch before the matrix.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.local;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.DbTranslatingHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.LocalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.MatrixHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.DbTranslating;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.LocalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.Matrixable;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Algorithm parameters for tblastn run on this machine.
 */
public final class LocaltBlastnParameters extends AlgoParametersInterpreter
        implements Matrixable, DbTranslating, LocalBlastParameters {

    /**
     * These are built after the superclass constructor finishes and are all in use, so each one
     * contributes to getCommands.
     */
    private final BlastParametersHelper blastParametersHelper = new BlastParametersHelper(this, true);
    private final LocalBlastParametersHelper localBlastParametersHelper = new LocalBlastParametersHelper(this, true);
    private final MatrixHelper matrixHelper = new MatrixHelper(this, true);
    private final DbTranslatingHelper dbTranslatingHelper = new DbTranslatingHelper(this, true);

    public LocaltBlastnParameters(AlgoParameters algoParameters) {
        super(algoParameters);
    }

    @Override
    public String getClassKey() {
        return "localTblastn";
    }

    @Override
    public Set<String> getKeys() {
        // The keys are merged into the first helper's fresh set; the four helpers' key strings
        // differ, so the result holds eight keys.
        Set<String> keys = blastParametersHelper.getKeys();
        keys.addAll(localBlastParametersHelper.getKeys());
        keys.addAll(matrixHelper.getKeys());
        keys.addAll(dbTranslatingHelper.getKeys());
        return keys;
    }

    @Override
    public void setToDefault() {
        blastParametersHelper.setToDefault();
        localBlastParametersHelper.setToDefault();
        matrixHelper.setToDefault();
        dbTranslatingHelper.setToDefault();
        // This must follow the helper defaults, which write 11, so that 3 is the value left in the
        // store.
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
    public int getDbGeneticCode() {
        return dbTranslatingHelper.getDbGeneticCode();
    }

    /**
     * Stored under dbGeneticCode, distinct from the query genetic code key.
     */
    @Override
    public void setDbGeneticCode(int dbGeneticCode) {
        dbTranslatingHelper.setDbGeneticCode(dbGeneticCode);
    }

    /**
     * The defaults give -evalue 10.0 -word_size 3 -max_target_seqs 100 -num_threads 1 -db_gencode
     * 1 -seg yes -matrix BLOSUM62. The database code sits where blastx places its query code.
     */
    @Override
    public List<String> getCommands() {
        List<String> commands = new ArrayList<String>();
        commands.addAll(blastParametersHelper.getCommands());
        commands.addAll(localBlastParametersHelper.getCommands());
        commands.addAll(dbTranslatingHelper.getCommands());
        commands.add("-seg");
        // Low-complexity masking is rendered here because the shared helper leaves it out of its
        // list.
        commands.add(isMaskLowComplexity() ? "yes" : "no");
        commands.addAll(matrixHelper.getCommands());
        return commands;
    }

    /**
     * Fixed at 2, not read from the store.
     */
    @Override
    public int getMinimumWordSize() {
        return 2;
    }
}
