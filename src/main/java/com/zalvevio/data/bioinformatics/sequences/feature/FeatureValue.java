/*
 * Holds a name, a type, a Region and keys and values arrays; nothing ties the length of keys to
 * the length of values, so a reader has to pair them itself.
 */
package com.zalvevio.data.bioinformatics.sequences.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.io.Serializable;

public class FeatureValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public String type;
    public Region region;
    public String[] keys;
    public Object[] values;
}
