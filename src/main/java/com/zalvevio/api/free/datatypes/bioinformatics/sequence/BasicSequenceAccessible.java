package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * Something whose sequences can be reached through a {@link BasicSequenceAccessor}.
 */
public interface BasicSequenceAccessible {

    BasicSequenceAccessor getBasicSequenceAccessor();

    void addListener(com.zalvevio.api.free.datatypes.framework.listener.ObjectListener listener);

    void removeListener(com.zalvevio.api.free.datatypes.framework.listener.ObjectListener listener);
}
