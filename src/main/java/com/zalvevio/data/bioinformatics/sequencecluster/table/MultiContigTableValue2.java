/*
 * Holds the same id pair and raw records list as MultiContigTableValue plus an untyped statistics
 * object, and does not extend that class.
 */
package com.zalvevio.data.bioinformatics.sequencecluster.table;

import com.zalvevio.data.framework.CLCObjectImplValue;
import java.io.Serializable;
import java.util.*;

public class MultiContigTableValue2 extends CLCObjectImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int clustersId;
    public String clustersUniqueId;
    public List records;
    public Object statistics;
}
