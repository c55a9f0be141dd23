/*
 * Reads and writes the chosen BLAST program as its enum name under a single key in the shared
 * parameter store, and resets it to blastn.
 */
package com.zalvevio.api.base.algorithm.blast.parameters;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Which BLAST program a search on a BLAST server runs.
 */
public final class ExternalBlastProgramAlgoParameters extends AlgoParametersInterpreter {

    private static final String PROGRAM = "externalBlastProgram";

    public ExternalBlastProgramAlgoParameters(AlgoParameters algoParameters) {
        super(algoParameters);
    }

    @Override
    public String getClassKey() {
        return "externalBlastProgram";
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
        // valueOf accepts only an exact constant name, so a stored value that setBlastProgram did
        // not write throws IllegalArgumentException.
        return BlastProgram.valueOf(getString(PROGRAM));
    }

    public void setBlastProgram(BlastProgram program) {
        // name() is stored rather than toString so that the round trip through valueOf is exact; a
        // null program throws NullPointerException here.
        putString(PROGRAM, program.name());
    }
}
