/*
 * Builds a fixed catalogue of color gradients once, when the class loads, and hands it out through
 * static accessors. The static block fills an ordered list with smooth and stepped gradients over
 * primaries, black, white and pale variants, and builds a softened rainbow that is kept out of the
 * list. The pale variants come from two private helpers that blend each RGB component toward white
 * by a fixed fraction.
 */
package com.zalvevio.api.clc.graphics.components;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

public class ColorGradientManager {

    /**
     * Insertion order here is the order getGradients returns; entries are added only in the static
     * block.
     */
    private static List<ColorGradient> defaultColorGradients = new LinkedList<ColorGradient>();
    /**
     * Kept apart from the list, so it never appears in getGradients.
     */
    private static ColorGradient rainbow;

    static {

        // Full red and blue with no green, built from float components between 0 and 1.
        Color magenta = new Color(1.0f, 0.0f, 1.0f);


        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.BLUE, Color.BLACK, Color.RED}));
        defaultColorGradients.add(new StepColorGradient(new Color[]{Color.BLUE, Color.BLACK, Color.RED}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.BLUE, Color.RED}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.BLUE, magenta, Color.RED}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.BLUE, Color.WHITE, Color.RED}));
        // getLighter halves each component's distance to white, so Color.BLUE (0, 0, 1) becomes
        // (0.5, 0.5, 1).
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{getLighter(Color.BLUE), Color.WHITE,
            getLighter(Color.RED)}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.BLACK, Color.WHITE}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.RED, Color.WHITE}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.BLUE, Color.WHITE}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.GREEN, Color.WHITE}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{getLighter(Color.RED), Color.WHITE}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{getLighter(Color.BLUE), Color.WHITE}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{getLighter(Color.GREEN), Color.WHITE}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.BLACK, Color.RED}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.BLACK, Color.GREEN}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.BLACK, Color.BLUE}));


        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.BLACK, Color.RED, Color.YELLOW}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            magenta}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{getLighter(Color.RED), getLighter(Color.YELLOW), getLighter(Color.GREEN),
            getLighter(Color.CYAN), getLighter(Color.BLUE), getLighter(magenta)}));

        defaultColorGradients.add(new StepColorGradient(new Color[]{Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, magenta}));

        defaultColorGradients.add(new StepColorGradient(new Color[]{getLighter(Color.RED), getLighter(Color.YELLOW),
            getLighter(Color.GREEN), getLighter(Color.CYAN), getLighter(Color.BLUE), getLighter(magenta)}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.GREEN, Color.RED}));
        defaultColorGradients.add(new SmoothColorGradient(new Color[]{Color.BLUE, Color.YELLOW}));
        // The rainbow uses the milder getLittleLighter: Color.RED (1, 0, 0) becomes (1, 0.25,
        // 0.25).
        rainbow = new SmoothColorGradient(new Color[]{getLittleLighter(Color.RED), getLittleLighter(Color.YELLOW), getLittleLighter(Color.GREEN),
            getLittleLighter(Color.CYAN), getLittleLighter(Color.BLUE), getLittleLighter(magenta)});

    }

    public static ColorGradient[] getGradients() {
        // Each call returns a new array, so callers may reorder or overwrite it without touching
        // the list, though the gradient objects are shared.
        return defaultColorGradients.toArray(new ColorGradient[defaultColorGradients.size()]);
    }

    public static ColorGradient getRainbow() {
        // Every call returns the same instance built in the static block.
        return rainbow;
    }

    /**
     * Return a Color that is one quarter way from the given color to white
     */
    private static Color getLittleLighter(Color c) {
        // Passing null makes getColorComponents allocate the array; it has no alpha entry, and the
        // float Color constructor makes the result opaque.
        float[] rgb = c.getColorComponents(null);
        for (int i = 0; i < rgb.length; i++) {
            // Keeps three quarters of the component and adds a quarter of white, so values in 0 to
            // 1 stay in range and 1 stays 1.
            rgb[i] = 0.75f * rgb[i] + 0.25f;
        }
        return new Color(rgb[0], rgb[1], rgb[2]);
    }

    /**
     * Return a Color that is half way from the given color to white
     */
    private static Color getLighter(Color c) {
        float[] rgb = c.getColorComponents(null);
        for (int i = 0; i < rgb.length; i++) {
            // Half original, half white: 0 becomes 0.5 and 1 stays 1.
            rgb[i] = 0.5f * rgb[i] + 0.5f;
        }
        return new Color(rgb[0], rgb[1], rgb[2]);
    }
}
