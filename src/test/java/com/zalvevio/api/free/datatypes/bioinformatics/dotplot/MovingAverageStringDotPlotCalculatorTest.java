/*
 * Checks a moving-average dot plot calculator with a window of 3 and a score of 1 per identical
 * pair. A SimpleDotPlot built from it must report the calculator's score in every cell.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.dotplot;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MovingAverageStringDotPlotCalculatorTest {

    private static DotPlotCalculator identity(String h, String v, int window) {
        return new MovingAverageStringDotPlotCalculator(h, v, window, "h", "v") {
            protected int getScore(char first, char second) {
                return first == second ? 1 : 0;
            }
        };
    }

    @Test
    public void windowScoresAndPropagatedScoresAgree() {
        DotPlotCalculator calc = identity("ACGTACGTTA", "ACGTTACG", 3);
        // Width and height count window positions: 10 - 3 + 1 = 8 along h, and 8 - 3 + 1 = 6 along
        // v.
        assertEquals(8, calc.getDataWidth());
        assertEquals(6, calc.getDataHeight());
        // Both windows at 0 read ACG, giving three matches, so the score is 3.
        assertEquals(3, calc.getScore(0, 0));
        SimpleDotPlot plot = new SimpleDotPlot(calc);
        for (int x = 0; x < calc.getDataWidth(); x++)
            for (int y = 0; y < calc.getDataHeight(); y++)
                assertEquals("at " + x + "," + y, calc.getScore(x, y), plot.getScore(x, y));
    }
}
