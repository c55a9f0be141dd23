package com.zalvevio.api.free.datatypes.lazycontainer;

/**
 * An entry of a ClcObjectIoList block that stands in for a ClcObject and keeps its id, which is
 * brought up to date before the block is saved.
 */
public interface ClcObjectPlaceHolder {

    /**
     * Refreshes the kept id from the ClcObject this entry stands for.
     */
    void updateId();
}
