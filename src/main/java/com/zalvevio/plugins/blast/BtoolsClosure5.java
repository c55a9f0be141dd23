package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

class BtoolsClosure5
implements Mapper<Object, BasicSequence> {
    BtoolsClosure5() {
    }

    @Override
    public BasicSequence getMappingOf(Object object) {
        return (BasicSequence)object;
    }
}
