package com.zalvevio.api.progene.algorithms.blast.tools;

/**
 * The BLAST programs offered for a query type, each named with what it searches.
 */
public final class NCBIBlastDefinitions {

    public static final String[] DNA_PROGRAM_STRINGS = {
            "blastn: DNA sequence against a DNA database",
            "blastx: translated DNA sequence against a protein database",
            "tblastx: translated DNA sequence against a translated DNA database" };

    public static final String[] PROTEIN_PROGRAM_STRINGS = {
            "blastp: protein sequence against a protein database",
            "tblastn: protein sequence against a translated DNA database" };

    private NCBIBlastDefinitions() {
    }
}
