/*
 * Adds a list of names and a list of ClcObject children to the common CLCObjectImplValue fields;
 * nothing here ties their sizes together.
 */
package com.zalvevio.data.bioinformatics.table;

import com.zalvevio.data.framework.CLCObjectImplValue;
import com.zalvevio.api.free.datatypes.ClcObject;
import java.util.List;

public class JoinedTableValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public List<String> names;
    public List<ClcObject> children;
}
