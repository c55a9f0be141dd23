/*
 * Holds the parameters for a blastn run on this machine. The object is itself the
 * AlgoParametersInterpreter that stores the values, and two helpers built on it keep the shared
 * BLAST settings and the thread count. Every getter and setter forwards to a helper, setToDefault
 * runs the helpers' defaults in turn, and getCommands concatenates the helpers' argument lists and
 * adds the low-complexity switch as -dust.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.impl.local;

import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.BlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.helpers.LocalBlastParametersHelper;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.LocalBlastParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Algorithm parameters for blastn run on this machine.
 */
public final class LocalBlastnParameters extends AlgoParametersInterpreter
        implements LocalBlastParameters {

    /**
     * Field initializers run after super(algoParameters) returns, so the helpers receive an
     * interpreter that is already built. Passing true means both helpers always contribute
     * commands.
     */
    private final BlastParametersHelper blastParametersHelper = new BlastParametersHelper(this, true);
    private final LocalBlastParametersHelper localBlastParametersHelper = new LocalBlastParametersHelper(this, true);

    public LocalBlastnParameters(AlgoParameters algoParameters) {
        super(algoParameters);
    }

    @Override
    public String getClassKey() {
        return "localBlastn";
    }

    @Override
    public Set<String> getKeys() {
        // The helper returns a fresh set, so adding to it here changes nothing inside the helper.
        Set<String> keys = blastParametersHelper.getKeys();
        keys.addAll(localBlastParametersHelper.getKeys());
        return keys;
    }

    @Override
    public void setToDefault() {
        blastParametersHelper.setToDefault();
        localBlastParametersHelper.setToDefault();
        // This runs after the helper defaults so that its value wins; for blastn it equals the
        // helper's 11.
        setWord_size(11);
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

    /**
     * The order is fixed: shared settings, then thread count, then the dust switch. The defaults
     * give -evalue 10.0 -word_size 11 -max_target_seqs 100 -num_threads 1 -dust yes.
     */
    @Override
    public List<String> getCommands() {
        List<String> commands = new ArrayList<String>();
        commands.addAll(blastParametersHelper.getCommands());
        commands.addAll(localBlastParametersHelper.getCommands());
        commands.add("-dust");
        commands.add(isMaskLowComplexity() ? "yes" : "no");
        return commands;
    }

    /**
     * A fixed value, independent of the stored word size.
     */
    @Override
    public int getMinimumWordSize() {
        return 4;
    }
}
