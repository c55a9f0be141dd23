/*
 * Pairs a String array with one raw map, and neither field is set or checked here.
 */
package com.zalvevio.data.bioinformatics.mlst;

import java.io.Serializable;

public class ProfileValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String[] denotation;
    public java.util.Map profiles;
}
