/*
 * Serializable holder of a list of CutterAndSites rows, kept in list order, with no other fields.
 */
package com.zalvevio.data.bioinformatics.sequences.restriction;

import java.io.Serializable;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.CutterAndSites;
import java.util.List;

public class RestrictionTableModelValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public List<CutterAndSites> rows;
}
