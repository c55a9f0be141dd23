package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.misc.Cleanupable;

/** An output handler that collects what is posted into one result. */
public interface CollectingOutputDataHandler<T, C> extends OutputDataHandler<T>, Cleanupable {

    /** @return the collected result, waiting for the posting to end where needed */
    C getCollected() throws InterruptedException;
}
