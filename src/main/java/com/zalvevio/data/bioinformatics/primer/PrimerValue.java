/*
 * Holds one primer as a flat public record: int anneal and structure scores, double GC content and
 * melting temperature, a template id with start and end ints, the symbols both as bytes and as
 * seqString, a name, direction and clamp flags, and an untyped secondary structure. No field is
 * derived from another, so the writer has to keep symbols and seqString in step.
 */
package com.zalvevio.data.bioinformatics.primer;

import java.io.Serializable;

public class PrimerValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String type;
    public int selfAnneal;
    public int selfEndAnneal;
    public int secondaryStructureScore;
    public double gcContent;
    public double meltTemp;
    public String templateId;
    public int startPosition;
    public int endPostition;
    public byte[] symbols;
    public String seqString;
    public String name;
    public boolean isForward;
    public boolean isGcClamp3end;
    public boolean isGcClamp5end;
    public String selfAnnealAlignment;
    public Object secondaryStructure;
}
