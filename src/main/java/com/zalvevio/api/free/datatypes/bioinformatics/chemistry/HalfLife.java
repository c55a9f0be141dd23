package com.zalvevio.api.free.datatypes.bioinformatics.chemistry;

/**
 * The half-life of a protein by its N-terminal residue (N-end rule) in mammalian reticulocytes,
 * yeast and E. coli, as the texts given.
 */
public class HalfLife {

    private final String mammalian;
    private final String yeast;
    private final String ecoli;

    public HalfLife(String mammalian, String yeast, String ecoli) {
        this.mammalian = mammalian;
        this.yeast = yeast;
        this.ecoli = ecoli;
    }

    public String getMammalian() {
        return mammalian;
    }

    public String getYeast() {
        return yeast;
    }

    public String getEcoli() {
        return ecoli;
    }

    public String toString() {
        return mammalian + ", " + yeast + ", " + ecoli;
    }
}
