/*
 * Static color helpers for AWT and Swing: they lighten or darken a color by moving the sum of its
 * channels, each raised to the power 1.5, by a fixed step; they also scale alpha, build lists of
 * distinct colors, pick neon colors by index and choose a readable gray for text. getLighter and
 * getDarker are the core that the double variants, the derived entries of getDifferentColorArray
 * and part of getNeonColor all reuse. Every field is a constant, so no mutable state is shared
 * between calls. main is a small Swing demo of getGrayVisibleOn.
 */
package com.zalvevio.api.base.tools;

import static java.lang.Math.floor;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Static Utility methods and constants for colors.
 */
public final class ColorTools {

    private ColorTools() {
	    // private constructor
    }

    /**
     * Returns a lighter version of the color
     *
     * @param c the base color
     * @return new color
     */
    public static Color getDoubleLighter(final Color c) {
        // Each pass adds COLOR_CHANGE once more to the 1.5-power channel sum, unless clamping cuts
        // it short.
        return getLighter(getLighter(c));
    }

    /**
     * Returns a darker version of the color
     *
     * @param c the base color
     * @return new color
     */
    public static Color getDoubleDarker(final Color c) {
        return getDarker(getDarker(c));
    }

    /**
     * Returns a lighter version of the color
     *
     * @param c the base color
     * @return new color
     */
    public static Color getLighter(final Color c) {
        // Only the color components are read, without alpha, so the returned color is always
        // opaque.
        final float[] f = c.getColorComponents(null);
        final double f0 = pow(f[0], 3d / 2);
        final double f1 = pow(f[1], 3d / 2);
        final double f2 = pow(f[2], 3d / 2);

        // The goal is a factor p such that moving every channel toward 1 by p raises this sum by
        // COLOR_CHANGE.
        final double sum = f0 + f1 + f2;
        double p = .8;
        // two Newton steps towards the lighter target
        for (int i = 0; i < 2; i++) {
            // bearing is the residual: the sum over j of (1 - p(1 - f))^1.5, minus the target sum
            // + COLOR_CHANGE; derivative is its slope with respect to p.
            double bearing = -sum - COLOR_CHANGE;
            double derivative = 0;
            for (int j = 0; j < 3; j++) {
                final double pm1f = (1 - (p * (1.0 - f[j])));
                final double ppm1f = sqrt(pm1f);
                bearing += pm1f * ppm1f;
                derivative += (f[j] - 1.0) * 1.5 * ppm1f;
            }
            // The slope is zero when every term vanishes, for example for white, where every f is
            // 1; p then stays 0.8 and white maps to white.
            if (derivative != 0) {
                p -= bearing / derivative;
            }
        }
        for (int i = 0; i < 3; i++) {
            // Worked example for black: sum is 0, and p goes from 0.8 to about 0.834 and then
            // 0.836. Each channel becomes about 0.164, so three of them raised to 1.5 add up to
            // about 0.2.
            f[i] = 1 - (float) p * (1 - f[i]);
            // Two Newton steps can leave p where a channel falls outside 0..1, and the float Color
            // constructor rejects such values.
            f[i] = min(1, max(0, f[i]));
        }
        return new Color(f[0], f[1], f[2]);
    }

    /**
     * Returns a darker version of the color
     *
     * @param c the base color
     * @return new color
     */
    public static Color getDarker(final Color c) {
        final float[] f = c.getColorComponents(null);
        final double f0 = pow(f[0], 3d / 2);
        final double f1 = pow(f[1], 3d / 2);
        final double f2 = pow(f[2], 3d / 2);
        final double sum = f0 + f1 + f2;
        double bottom = 0;
        // The target is a 1.5-power sum that is COLOR_CHANGE lower. If that is not positive, no
        // scaling can reach it, so black is returned.
        double top = sum - COLOR_CHANGE;
        if (Platform.a == 0) {
            if (top <= 0) {
                return Color.BLACK;
            }
            top = (sum - COLOR_CHANGE) / sum;
            bottom = 2d / 3;
        }
        // Scaling all channels by top^(2/3) scales the 1.5-power sum by top, which removes
        // COLOR_CHANGE. Example: mid gray 0.5 has sum 1.061, top 0.811 and p about 0.870, so each
        // channel becomes about 0.435. If the branch is skipped, bottom stays 0, p is 1 and the
        // channels are kept.
        final double p = pow(top, bottom);
        f[0] *= p;
        f[1] *= p;
        f[2] *= p;
        return new Color(f[0], f[1], f[2]);
    }

    /**
     * Changes the alpha value of a color
     *
     * @param c the base color
     * @param f multiplicator
     * @return new color
     */
    public static Color getAlphaAdjusted(final Color c, final float f) {
        // Index 3 holds alpha. A product outside 0..1, for example a factor above 1 on an opaque
        // color, makes the Color constructor throw.
        final float[] in = c.getRGBComponents(null);
        return new Color(in[0], in[1], in[2], in[3] * f);
    }

    /**
     * Returns a more transparent copy of the color
     *
     * @param c the base color
     * @return new color
     */
    public static Color getMoreTransparent(final Color c) {
        // Example: an opaque color comes back with alpha 0.2, and one with alpha 0.5 comes back
        // with 0.1.
        return getAlphaAdjusted(c, .2f);
    }

    // GENERAL COLORS constants
    public static final Color YELLOW = new Color(240, 240, 10);
    public static final Color ORANGE = new Color(247, 142, 29);
    public static final Color RED = new Color(186, 19, 25);

    /**
     * These reuse the AWT instances, so they compare equal to them by reference too.
     */
    public static final Color BLACK = Color.BLACK;
    public static final Color GRAY = Color.GRAY;
    public static final Color DARK_GRAY = Color.DARK_GRAY;
    public static final Color LIGHT_GRAY = Color.LIGHT_GRAY;
    public static final Color WHITE = Color.WHITE;

    public static final Color CYAN = new Color(12, 220, 239);
    public static final Color GREEN = new Color(90, 198, 40);
    public static final Color BLUE = new Color(0, 113, 180);
    public static final Color MAGENTA = new Color(217, 11, 235);
    public static final Color PINK = new Color(240, 109, 112);
    public static final Color PINK_COMPLEMENT = new Color(109, 240, 112);

    public static final Color OLIVE_GREEN = new Color(141, 198, 63);
    public static final Color BROWN = new Color(104, 45, 16);
    public static final Color BRIGHT_GREEN = new Color(25, 240, 8);
    public static final Color LIGHT_BLUE = new Color(159, 202, 232);
    public static final Color GRAY_BLUE = new Color(104, 104, 128);
    public static final Color GRAY_GREEN = new Color(104, 128, 104);
    public static final Color LIGHT_GREEN = new Color(173, 232, 159);
    public static final Color LIGHT_RED = new Color(232, 159, 159);
    public static final Color PURPLE = new Color(146, 39, 143);
    public static final Color LIGHT_PURPLE = new Color(198, 159, 232);
    public static final Color GOLD = new Color(200, 177, 47);
    public static final Color PURPLE_BLUE = new Color(135, 129, 189);
    public static final Color SAND = new Color(228, 228, 182);
    public static final Color TURQUOISE = new Color(0, 169, 157);
    public static final Color WARM_YELLOW = new Color(255, 194, 14);
    public static final Color LIGHT_YELLOW = new Color(232, 232, 159);

    // LOGO AND WORKBENCH COLORS

    public static final Color CLC_LOGO_RED = new Color(220,   0,   0);
    public static final Color PROTEIN_WB_GREEN = new Color(0, 220, 0);
    public static final Color DNA_WB_BLUE = new Color(62, 94, 209);
    public static final Color MAIN_WB_YELLOW = new Color(255, 200, 0);
    public static final Color RNA_WB_PURPLE = new Color(105, 15, 171);

    public static final Color RNA_PURPLE = new Color(85, 44, 143);
    public static final Color RNA_BRATZ = new Color(181, 0, 155);
    public static final Color RNA_BROWN = new Color(181, 116, 0);
    public static final Color RNA_MINT = new Color(0,181,101);
    public static final Color RNA_SKY_BLUE = new Color(0, 181, 226);

    // DEFAULTS

    public static final Color BAR_PLOT = DNA_WB_BLUE;
    /**
     * Both defaults are the same instance as DNA_WB_BLUE.
     */
    public static final Color GRAPH = DNA_WB_BLUE;

    /**
     * Step added to or removed from the sum of channels raised to 1.5 by getLighter and getDarker.
     */
    private static final float COLOR_CHANGE = 0.2f;

    // base colors used by getDifferentColorArray
    private static final Color DISTINCT_CLC_RED = new Color(220,   0,   0);
    private static final Color DISTINCT_PROTEIN_GREEN = new Color(0, 220, 0);
    private static final Color DISTINCT_DNA_BLUE = new Color(62, 94, 209);
    private static final Color DISTINCT_MAIN_YELLOW = new Color(255, 200, 0);
    private static final Color DISTINCT_RNA_PURPLE = new Color(105, 15, 171);
    private static final Color DISTINCT_SAND = new Color(218, 228, 182);
    private static final Color DISTINCT_BROWN = new Color(162, 99, 57);
    private static final Color DISTINCT_DUSTY_PURPLE = new Color(105, 73, 89);
    private static final Color DISTINCT_CYCLAME = new Color(255, 175, 175);
    private static final Color DISTINCT_DARK_GRAY = new Color(64, 64, 64);
    private static final Color DISTINCT_MIDDLE_GRAY = new Color(128, 128, 128);
    private static final Color DISTINCT_LIGHT_GRAY = new Color(192, 192, 192);
    private static final Color DISTINCT_ORANGE = new Color(255, 128,   0);
    private static final Color DISTINCT_TURKISH = new Color(0, 255, 255);
    private static final Color DISTINCT_PINK = new Color(255, 0, 255);
    private static final Color DISTINCT_BLUE = new Color(0, 0, 255);
    private static final Color DISTINCT_YELLOW = new Color(255, 255, 0);
    /**
     * The order counts: getDifferentColorArray hands out these 17 entries first and then derives
     * further colors from them by position.
     */
    private static final Color[] DISTINCT = {
            DISTINCT_CLC_RED,
            DISTINCT_PROTEIN_GREEN,
            DISTINCT_DNA_BLUE,
            DISTINCT_MAIN_YELLOW,
            DISTINCT_RNA_PURPLE,
            DISTINCT_SAND,
            DISTINCT_BROWN,
            DISTINCT_DUSTY_PURPLE,
            DISTINCT_CYCLAME,
            DISTINCT_DARK_GRAY,
            DISTINCT_MIDDLE_GRAY,
            DISTINCT_LIGHT_GRAY,
            DISTINCT_ORANGE,
            DISTINCT_TURKISH,
            DISTINCT_PINK,
            DISTINCT_BLUE,
            DISTINCT_YELLOW };

    /**
     * return numberOfColors colors based on distinct color
     *
     * @param numberOfColors the return size
     * @return the array of colors
     */
    public static Color[] getDifferentColorArray(final int numberOfColors) {
        // A negative count makes the array allocation throw; zero gives an empty array.
        final Color[] ans = new Color[numberOfColors];
        final int max = min(numberOfColors, DISTINCT.length);
        System.arraycopy(DISTINCT, 0, ans, 0, max);
        // Entry i is derived from entry i - 17, darker at even offsets and lighter at odd ones.
        // Example for 20 colors: entry 17 is the red darkened, 18 the green lightened and 19 the
        // blue darkened. From 34 on, already derived entries are derived again.
        for (int i = max; i < numberOfColors; i++) {
            if ((i - max) % 2 == 0) {
                ans[i] = getDarker(ans[i-max]);
                if (Platform.a != 0) {
                    ans[i] = getLighter(ans[i-max]);
                }
            } else {
                ans[i] = getLighter(ans[i-max]);
            }
            if (Platform.a != 0) {
                break;
            }
        }
        return ans;
    }

    private static final Color NEON_YELLOW = new Color(255, 255, 0);
    private static final Color NEON_GREEN = new Color(28, 255, 0);
    private static final Color NEON_PINK = new Color(255, 0, 207);
    private static final Color NEON_CYAN = new Color(0, 255, 244);
    private static final Color NEON_BLUE = new Color(77, 77, 255);
    private static final Color NEON_RED = new Color(255, 0, 0);
    private static final Color NEON_LIGHT_GREEN = new Color(181, 255, 0);
    private static final Color NEON_ORANGE = new Color(255, 138, 0);
    private static final Color NEON_LIGHT_BLUE = new Color(0, 186, 255);
    private static final Color NEON_PURPLE = new Color(212, 0, 255);
    private static final Color NEON_DARK_GREEN = new Color(0, 255, 156);

    private static final Color[] NEON = {NEON_YELLOW, NEON_GREEN, NEON_PINK, NEON_CYAN, NEON_BLUE, NEON_RED, NEON_LIGHT_GREEN, NEON_ORANGE, NEON_LIGHT_BLUE, NEON_PURPLE, NEON_DARK_GREEN };

   /**
    * return a neon color choose by i.
    *
    * @param i the index of the color or a random color
    * @return a color
    */
    public static Color getNeonColor(final int i) {
        int c = i;
        // The mirroring makes -3 pick the same color as 3. Integer.MIN_VALUE stays negative after
        // negation.
        if ((c < 0) && (Platform.a == 0)) {
            c = -c;
        }
        // is one of the pre-predefined neon colors
        if ((c < NEON.length) && (Platform.a == 0)) {
            // Indices 0 to 10 pick a fixed entry of NEON.
            return NEON[c];
        }
        // is a derived neon color
        c = ((c - NEON.length) * 87);
        char red = (char) ((c * 13) & 0xFF);
        char green = (char) ((c * 43) & 0xFF);
        char blue = (char) ((c * 57) & 0xFF);
        final float[] hsv = Color.RGBtoHSB(red, green, blue, null);
        // Subtracting the floor keeps the hue in 0..1 before it is turned into degrees.
        final float hueDeg = (hsv[0] - (float) floor(hsv[0])) * 360;
        // hues between cyan and purple are lightened instead of saturated
        if ((hueDeg > 188) && (Platform.a == 0)) {
            if (hueDeg < 288) {
                return getDoubleLighter(new Color(red, green, blue));
            }
        }
        // The color is fully saturated at full brightness with the hue kept. Example: index 11
        // gives c = 0, hue 0 and pure red, while index 12 has a hue of about 108 degrees and so is
        // saturated, not lightened.
        return new Color(Color.HSBtoRGB(hsv[0], 1, 1));
    }

    /**
     * Return a greyscale color that is clearly visible on/as forground on top of the background color
     *
     * @param background color to be background
     * @return the gray color to be used on top of the background
     */
    public static Color getGrayVisibleOn(final Color background) {
        Color b = background;
        if (b == null && (Platform.a == 0)) {
            return Color.LIGHT_GRAY;
        }
        final float[] c = background.getColorComponents(null);
        // The mean channel value is shifted half a turn and wrapped. Example: a mean of 0.2 gives
        // 0.7, 0.6 gives 0.1 and 0.5 gives 0, which is black.
        double a = (c[0] + c[1] + c[2]) / 3. + 0.5;
        a = a % 1.0;
        final float f = (float) a;
        return new Color(f, f, f);
    }

    public static void main(final String[] args) {
        // The Swing components are built on the event dispatch thread through invokeLater.
        EventQueue.invokeLater(new Runnable() {
            private static final String text;
            public void run() {
                int i = 0;
                final JFrame f = new JFrame();
                f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                // The grid has one row for each of the eleven gray steps that the loop adds.
                final JPanel panel = new JPanel(new GridLayout(10+1, 1));
                while (i <= 10) {
                    final JLabel l = new JLabel();
                    l.setOpaque(true);
                    // Backgrounds run from 0 to 1 in steps of 0.1, and each label's text takes the
                    // gray that getGrayVisibleOn picks for that background.
                    final float g = i / 10f;
                    l.setBackground(new Color(g, g, g));
                    l.setText(text);
                    l.setForeground(getGrayVisibleOn(l.getBackground()));
                    panel.add(l);
                    i++;
                    if (Platform.a != 0) {
                        return;
                    }
                    if (Platform.a != 0) {
                        break;
                    }
                }
                f.getContentPane().add(panel);
                f.setSize(200, 800);
                f.setVisible(true);
            }

            static {
                // label text, stored encoded
                final char[] chars = "".toCharArray();
                // Each character is XORed with a key that repeats in a cycle of five, chosen by
                // its position, and the result is interned once when the class loads.
                for (int j = 0; j < chars.length; j++) {
                    final int key;
                    switch (j % 5) {
                        case 0: key = 15; break;
                        case 1: key = 93; break;
                        case 2: key = 85; break;
                        case 3: key = 70; break;
                        default: key = 14; break;
                    }
                    chars[j] = (char) (chars[j] ^ key);
                }
                text = new String(chars).intern();
            }
        });
    }

}
