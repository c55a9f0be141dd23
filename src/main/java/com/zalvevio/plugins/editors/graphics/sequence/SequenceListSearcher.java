/*
 * Extends Searcher with a setter for the sequence list to search and a count getter.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.Searcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

public interface SequenceListSearcher extends Searcher {

    void setSequenceList(SequenceList list);

    int getCount();
}
