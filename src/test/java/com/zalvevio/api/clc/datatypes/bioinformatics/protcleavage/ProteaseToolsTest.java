package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

/**
 * Protease cleavage: sites of several proteases, ordered by position, kept only for proteases
 * that cut the wanted number of times.
 */
public class ProteaseToolsTest {

    /**
     * In MAKDLRPSKAW, K is at 2 and 8, D at 3, and R at 5 is followed by P.
     */
    private static final Protease TRYPSIN = new Protease("Trypsin", 1, "[KR][^P]");
    private static final Protease ASP_N = new Protease("Asp-N", 0, "D");

    @Test
    public void sitesOfAllProteasesComeInSequenceOrder() {
        // The last two arguments bound each protease's number of cuts; 0 to 10 keeps both
        // proteases.
        List<ProtCleavage> cuts = ProteaseTools.getCuts(new Protease[] { TRYPSIN, ASP_N }, "MAKDLRPSKAW", 0, 10);
        assertEquals(3, cuts.size());
        assertEquals(2, cuts.get(0).position);
        assertEquals(TRYPSIN, cuts.get(0).protease);
        assertEquals(3, cuts.get(1).position);
        assertEquals(ASP_N, cuts.get(1).protease);
        // R followed by P is no trypsin site; K at 8 is
        assertEquals(8, cuts.get(2).position);
    }

    @Test
    public void proteasesCuttingTooOftenOrTooRarelyAreLeftOut() {
        // With 0 to 1, trypsin's two cuts drop it, and Asp-N's one cut remains.
        assertEquals(1, ProteaseTools.getCuts(new Protease[] { TRYPSIN, ASP_N }, "MAKDLRPSKAW", 0, 1).size());
        // With 2 to 5, only trypsin's two cuts remain.
        assertEquals(2, ProteaseTools.getCuts(new Protease[] { TRYPSIN, ASP_N }, "MAKDLRPSKAW", 2, 5).size());
    }
}
