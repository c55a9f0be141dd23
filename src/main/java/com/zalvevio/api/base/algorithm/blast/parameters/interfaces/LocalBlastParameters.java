package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

import java.util.List;

/**
 * Parameters of a BLAST program run on this machine, given as its command-line arguments.
 */
public interface LocalBlastParameters extends BlastParameters {

    /**
     * Puts every parameter of the program back to its default.
     */
    void setToDefault();

    int getNumberOfThreads();

    void setNumberOfThreads(int numberOfThreads);

    /**
     * The arguments to pass, one list element per argument.
     */
    List<String> getCommands();

    int getMinimumWordSize();
}
