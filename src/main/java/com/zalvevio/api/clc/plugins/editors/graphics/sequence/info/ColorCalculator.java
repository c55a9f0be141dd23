package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;

import java.awt.Color;

/**
 * Turns the values of a {@link PositionalEvaluator} into colours: values are made relative to the
 * evaluator's limits and looked up in the background or foreground gradient.
 */
public class ColorCalculator<T> {

    private final PositionalEvaluator<T> evaluator;
    private final ColorGradientModel bgColorModel;
    private final ColorGradientModel fgColorModel;

    public ColorCalculator(PositionalEvaluator<T> evaluator, ColorGradientModel bgColorModel, ColorGradientModel fgColorModel) {
        this.evaluator = evaluator;
        this.bgColorModel = bgColorModel;
        this.fgColorModel = fgColorModel;
    }

    /** The value at the position scaled to [0, 1] between the limits; gaps read as the nearest residue. */
    public float getRelativeValueNoNan(T source, int position, int aggregate) {
        // No NaN check is needed here, since this evaluator call is the no-NaN variant.
        float value = evaluator.getValueNoNan(source, position, aggregate);
        return relative(source, value);
    }

    /** The value at the position scaled to [0, 1], or NaN where there is none. */
    public float getRelativeValue(T source, int position, int aggregate) {
        float value = evaluator.getValue(source, position, aggregate);
        if (Float.isNaN(value)) {
            return Float.NaN;
        }
        return relative(source, value);
    }

    private float relative(T source, float value) {
        float min = evaluator.getMinimumLimit(source);
        float max = evaluator.getMaximumLimit(source);
        // Equal limits would divide by zero. Values below the limit map to 0, and values at or
        // above it map to 1.
        if (max == min) {
            return value < min ? 0f : 1f;
        }
        // For example, with min 10 and max 30, the value 15 gives 0.25 and 40 is clamped to 1.
        float r = (value - min) / (max - min);
        return Math.max(0f, Math.min(1f, r));
    }

    public Color getBgColor(T source, int position, int aggregate) {
        float r = getRelativeValue(source, position, aggregate);
        // Returns null where the position has no value.
        return Float.isNaN(r) ? null : bgColorModel.getColor(r);
    }

    public Color getFgColor(T source, int position, int aggregate) {
        float r = getRelativeValue(source, position, aggregate);
        return Float.isNaN(r) ? null : fgColorModel.getColor(r);
    }
}
