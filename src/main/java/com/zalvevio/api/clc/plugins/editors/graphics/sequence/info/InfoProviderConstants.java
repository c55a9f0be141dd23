package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

/**
 * Constants shared by graph providers: graph heights, show modes and window lengths.
 */
public final class InfoProviderConstants {

    private InfoProviderConstants() {
    }

    /**
     * All lengths are odd, so a window centres on a position. For example, length 5 covers two
     * positions on each side.
     */
    public static final int[] NUCLEOTIDE_WINDOW_LENGTHS = { 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 25, 31, 41, 51, 75, 101, 151, 201, 301, 501, 1001 };
    public static final int[] PROTEIN_WINDOW_LENGTHS = { 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 25, 31, 41, 51 };

    /** Height of a graph in pixels. */
    public enum GraphHeight {
        FLAT(10f), SMALL(25f), MEDIUM(50f), LARGE(100f), HUGE(200f);

        private final float height;

        GraphHeight(float height) {
            this.height = height;
        }

        public float getHeight() {
            return height;
        }
    }

    /** How graph values are drawn. */
    public enum ShowMode {
        MODE_LINE_PLOT, MODE_COLORS, MODE_BAR_PLOT, MODE_BOX_PLOT
    }
}
