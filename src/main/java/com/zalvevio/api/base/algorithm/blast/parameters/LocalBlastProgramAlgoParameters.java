/*
 * Stores the BLAST program chosen for a search on this machine as its enum name, under a key
 * separate from the server variant's, so both choices can sit in one parameter set without
 * clashing. setToDefault selects blastn.
 */
package com.zalvevio.api.base.algorithm.blast.parameters;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.session.ApplicationContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Which BLAST program a search on this machine runs.
 */
public final class LocalBlastProgramAlgoParameters extends AlgoParametersInterpreter {

    private static final String PROGRAM = "localBlastProgram";

    public LocalBlastProgramAlgoParameters(AlgoParameters algoParameters, ApplicationContext context) {
        super(algoParameters);
    }

    @Override
    public String getClassKey() {
        // The class key and the stored key are the same text but separate literals, so changing
        // one leaves the other unchanged.
        return "localBlastProgram";
    }

    @Override
    public Set<String> getKeys() {
        // Returns a modifiable HashSet rather than the fixed singleton, so callers can add to it.
        return new HashSet<String>(Collections.singleton(PROGRAM));
    }

    @Override
    public void setToDefault() {
        setBlastProgram(BlastProgram.blastn);
    }

    public BlastProgram getBlastProgram() {
        // valueOf accepts only an exact constant name, so text that setBlastProgram did not write
        // throws IllegalArgumentException.
        return BlastProgram.valueOf(getString(PROGRAM));
    }

    public void setBlastProgram(BlastProgram program) {
        // Stores name() so that getBlastProgram can restore it through valueOf; a null program
        // throws NullPointerException.
        putString(PROGRAM, program.name());
    }
}
