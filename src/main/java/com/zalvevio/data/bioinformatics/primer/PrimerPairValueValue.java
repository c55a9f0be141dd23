/*
 * Holds four int fields and one String, all public and unchecked; the ints start at 0 and the
 * String at null.
 */
package com.zalvevio.data.bioinformatics.primer;

import java.io.Serializable;

public class PrimerPairValueValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public int i;
    public int j;
    public int pa;
    public int pea;
    public String paAlign;
}
