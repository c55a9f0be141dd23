/*
 * Serializable read group record made of strings plus three boxed Integer fields. Unlike int
 * fields, those Integer fields can be null, so unboxing them needs a check.
 */
package com.zalvevio.data.bioinformatics.sequences.readgroup;

import java.io.Serializable;

public class ReadGroupValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String readGroupId;
    public String platformEnum;
    public String sample;
    public Integer predictedMedianInsertSize;
    public Integer minDistance;
    public Integer maxDistance;
    public String readOrientationEnum;
}
