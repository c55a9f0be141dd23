/*
 * Holds an isDeNovo flag and a raw clusterDigests map whose keys and values are untyped.
 */
package com.zalvevio.data.bioinformatics.sequencecluster.table;

import java.io.Serializable;
import java.util.*;

public class SequenceClusterListStatisticsImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public boolean isDeNovo;
    public Map clusterDigests;
}
