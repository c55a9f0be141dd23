/*
 * Extends CLCObjectImplValue with one list of CutterAndSites results. It declares the same field
 * as RestrictionSearchResultValue but is a distinct class in serialized streams.
 */
package com.zalvevio.data.bioinformatics.sequences.restriction;

import com.zalvevio.data.framework.CLCObjectImplValue;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.CutterAndSites;
import java.util.List;

public class RestrictionMapValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
    public List<CutterAndSites> results;
}
