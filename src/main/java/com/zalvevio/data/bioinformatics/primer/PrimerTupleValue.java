/*
 * Groups two raw lists and a double score; nothing here links the two lists' sizes or order.
 */
package com.zalvevio.data.bioinformatics.primer;

import java.io.Serializable;

public class PrimerTupleValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public java.util.List primers;
    public java.util.List pairValues;
    public double score;
}
