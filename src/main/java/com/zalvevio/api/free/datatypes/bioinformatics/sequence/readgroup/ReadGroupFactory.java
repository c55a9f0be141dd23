/*
 * Supplies ReadGroupBuilder instances; code that needs a new read group starts here, sets the
 * fields on the builder and calls build.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupFactory;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.readgroup.ReadGroupValue;
import com.zalvevio.data.persistence.Resolvable;
import java.util.Collection;

public interface ReadGroupFactory {

    ReadGroupBuilder createReadGroupBuilder();
}
