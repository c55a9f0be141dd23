/*
 * Serializable citation of authors, title and journal strings; the macromolecule CitationValue
 * adds a pubmedId.
 */
package com.zalvevio.data.bioinformatics.structure;

import java.io.Serializable;

public class CitationValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String authors;
    public String title;
    public String journal;
}
