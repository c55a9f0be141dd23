/*
 * Declares the settings shared by every BLAST program: hit limit, expectation value, word size and
 * two masking switches, each with a getter and setter, plus a call that records all of them in a
 * history entry.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

/**
 * The parameters every BLAST program takes.
 */
public interface BlastParameters {

    int getMaxNumHits();

    void setMaxNumHits(int maxNumHits);

    double getEvalue();

    void setEvalue(double evalue);

    int getWord_size();

    void setWord_size(int wordSize);

    boolean isMaskLowerCase();

    void setMaskLowerCase(boolean maskLowerCase);

    boolean isMaskLowComplexity();

    void setMaskLowComplexity(boolean maskLowComplexity);

    void enrichHistoryEntryWithAllParameters(HistoryEntry historyEntry, ApplicationContext context);
}
