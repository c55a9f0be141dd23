package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.math.misc.Pair;

import java.util.Iterator;
import java.util.List;

/**
 * Told when the blocks of a lazily stored list change, so summaries per block (statistics) can
 * be kept without loading the whole list. Blocks are named by the unique id of their reference.
 */
public interface BlockChangeListener<E> {

    /**
     * setBlockChangeListener calls this with the list when the listener is attached.
     */
    void setBlockChangeSubject(AbstractLazyIoList<E> list);

    /**
     * After replace, elements is a copy of the block's new content under its new unique id.
     */
    void blockChanged(String blockName, List<E> elements);

    void blocksChanged(Iterator<Pair<String, List<E>>> blocks);

    /**
     * Called for each block that replace removes.
     */
    void blockDiscarded(String blockName);

    void blockReceivedNewID(String oldBlockName, String newBlockName);
}
