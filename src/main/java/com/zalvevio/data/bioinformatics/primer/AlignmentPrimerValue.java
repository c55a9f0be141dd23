/*
 * Serializable record of one primer scored against an alignment template, adding to the
 * PrimerValue fields a template id, template sequence indices, minimum and average melting
 * temperature and GC content, average annealing and secondary-structure scores and a mismatch
 * count, all public.
 */
package com.zalvevio.data.bioinformatics.primer;

import java.io.Serializable;

public class AlignmentPrimerValue extends PrimerValue implements Serializable {

    private static final long serialVersionUID = 1L;
    public String alignmentTemplateId;
    public int[] templateSequences;
    public double minMeltTemp;
    public double avgMeltTemp;
    public int avgSelfAnneal;
    public int avgSelfEndAnneal;
    public int avgSecondaryStructureScore;
    public int numMismatches;
    public double minGcContent;
    public double avgGcContent;
}
