package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.framework.Identifiable;

/**
 * <p>
 * A base interface for channels
 * </p>
 */
public interface Channel<T> extends Identifiable {

    /**
     * The "human-readable" identifier of the channel.
     */
    public String getName();

    /**
     * A description of the channel.
     */
    public String getDescription();

    public Class<T> getType();

}
