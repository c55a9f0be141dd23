package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.DipDetectionAlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * The DIP detection: reports reference residues that reads skip (deletions in the reads) and residues that reads
 * insert after a reference position (insertions in the reads), where they pass the significance parameters.
 */
public final class DipDetectionAlgo extends PolymorphismDetectionAlgo {

    public DipDetectionAlgo(ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    protected PolymorphismDetectionAlgoParametersInterpreter createInterpreter(AlgoParameters parameters) {
        return new DipDetectionAlgoParametersInterpreter(parameters);
    }

    /** A gap in the reads. */
    @Override
    protected boolean isVariant(byte symbol, byte reference, Alphabet alphabet) {
        // Only a gap counts, so a substituted residue is neither variant nor reference and is left
        // out of the alleles; the reference residue is kept as an allele when it passes the
        // thresholds.
        return symbol == PolymorphismDetectionFeatureInfo.GAP;
    }

    @Override
    protected boolean reportsInsertions() {
        // Makes the search also count the residues reads insert after a main position, as alleles
        // at that position.
        return true;
    }

    @Override
    protected PolymorphismDetectionFeatureInfo createFeatureInfo() {
        return new DipDetectionFeatureInfo();
    }

    @Override
    public String getName() {
        return "DIP Detection";
    }
}
