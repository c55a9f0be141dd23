package com.zalvevio.data.bioinformatics.sequences.annotation;

import java.io.Serializable;

/** An annotation value of an old stored form; it is read and dropped. */
public class ArrayAnnotationsBlockValue implements Serializable {

    /**
     * Must stay 1L, or streams holding this class fail to read.
     */
    private static final long serialVersionUID = 1L;
}
