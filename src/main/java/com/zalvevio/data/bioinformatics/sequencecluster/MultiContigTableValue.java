/*
 * Holds a String unique id, an int id and a raw recordmap whose keys and values are untyped.
 */
package com.zalvevio.data.bioinformatics.sequencecluster;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;
import java.util.*;

public class MultiContigTableValue extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String uniqueId;
    public int id;
    public Map recordmap;
}
