/*
 * Chooses the concrete BLAST parameter class for a program, in two parallel flavours: local and
 * external. Each method switches on the BlastProgram constant and wraps the given AlgoParameters
 * in the matching implementation. Callers therefore receive an interface type and never name the
 * concrete classes. Both methods cover the same five programs: blastn, blastp, blastx, tblastn and
 * tblastx.
 */
package com.zalvevio.api.clc.algorithms.parameter.blast;

import com.zalvevio.api.base.algorithm.blast.BlastProgram;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.external.ExternalBlastnParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.external.ExternalBlastpParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.external.ExternalBlastxParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.external.ExternaltBlastnParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.external.ExternaltBlastxParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.local.LocalBlastnParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.local.LocalBlastpParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.local.LocalBlastxParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.local.LocaltBlastnParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.impl.local.LocaltBlastxParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.ExternalBlastParameters;
import com.zalvevio.api.base.algorithm.blast.parameters.interfaces.LocalBlastParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;

public final class BlastParameterFactory {
    /**
     * The private constructor prevents instances; the class offers only static factory methods.
     */
    private BlastParameterFactory() {
    }

    /**
     * A null program makes the enum switch throw NullPointerException before any case is tried.
     */
    public static LocalBlastParameters getLocalBlastParameters(BlastProgram blastProgram, AlgoParameters parameters) {
        switch (blastProgram) {
            case blastn:
                return new LocalBlastnParameters(parameters);
            case blastp:
                return new LocalBlastpParameters(parameters);
            case blastx:
                return new LocalBlastxParameters(parameters);
            case tblastn:
                return new LocaltBlastnParameters(parameters);
            case tblastx:
                return new LocaltBlastxParameters(parameters);
        }
        // Reached only for a BlastProgram constant with no case above, so adding a program to the
        // enum requires a case here and in getExternalBlastParameters.
        throw new IllegalStateException();
    }

    /**
     * Mirrors getLocalBlastParameters case for case, returning the external implementations
     * instead, and fails the same way on a null or unhandled program.
     */
    public static ExternalBlastParameters getExternalBlastParameters(BlastProgram blastProgram, AlgoParameters parameters) {
        switch (blastProgram) {
            case blastn:
                return new ExternalBlastnParameters(parameters);
            case blastp:
                return new ExternalBlastpParameters(parameters);
            case blastx:
                return new ExternalBlastxParameters(parameters);
            case tblastn:
                return new ExternaltBlastnParameters(parameters);
            case tblastx:
                return new ExternaltBlastxParameters(parameters);
        }
        throw new IllegalStateException();
    }
}
