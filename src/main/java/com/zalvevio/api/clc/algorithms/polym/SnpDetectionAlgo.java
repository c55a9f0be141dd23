package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.interpreters.SnpDetectionAlgoParametersInterpreter;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * The SNP detection: reports single residues of the reads that differ from the reference residue they are
 * aligned to, where they pass the significance parameters.
 */
public final class SnpDetectionAlgo extends PolymorphismDetectionAlgo {

    public SnpDetectionAlgo(ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    protected PolymorphismDetectionAlgoParametersInterpreter createInterpreter(AlgoParameters parameters) {
        // This must be the same interpreter type as in SnpDetectionAction.createInterpreter.
        return new SnpDetectionAlgoParametersInterpreter(parameters);
    }

    /** An unambiguous residue other than the reference's. */
    @Override
    protected boolean isVariant(byte symbol, byte reference, Alphabet alphabet) {
        // Bytes are signed, so symbols from 128 up arrive negative and fail the first test. With
        // an alphabet of size 4, only 0 to 3 can count, and never the reference's own symbol.
        return symbol >= 0 && symbol < alphabet.size() && symbol != reference;
    }

    @Override
    protected PolymorphismDetectionFeatureInfo createFeatureInfo() {
        return new SnpDetectionFeatureInfo();
    }

    @Override
    public String getName() {
        return "SNP Detection";
    }
}
