/*
 * Maps each object to a BasicSequence by a plain cast; an object of any other type throws
 * ClassCastException.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

class BasicSequenceMapper
implements Mapper<Object, BasicSequence> {
    BasicSequenceMapper() {
    }

    @Override
    public BasicSequence getMappingOf(Object object) {
        return (BasicSequence)object;
    }
}
