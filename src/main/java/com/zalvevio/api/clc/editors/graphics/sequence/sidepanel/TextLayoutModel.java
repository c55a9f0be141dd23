/*
 * Stores the text size as an index into TEXT_SIZES, together with a font family and a bold flag.
 * Each setter ignores a value equal to the current one. Otherwise it clears the cached Font and
 * fires a change, and getFont rebuilds the Font lazily from the three settings. Saving and loading
 * cover the same three settings.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.awt.Font;

/**
 * Side panel settings for the text of a view: the text size (a step from tiny to very large), the
 * font family and whether the text is bold.
 */
public class TextLayoutModel extends SidePanelModel {

    /** The point sizes of the text size steps. */
    public static final int[] TEXT_SIZES = { 8, 10, 12, 14, 18 };
    /**
     * An index into TEXT_SIZES, not a point size: 2 gives 12 points.
     */
    public static final int DEFAULT_TEXT_SIZE = 2;
    public static final String DEFAULT_FONT_NAME = Font.SANS_SERIF;

    private static final String KEY_TEXT_SIZE = "textSize";
    private static final String KEY_FONT_NAME = "fontName";
    private static final String KEY_BOLD = "bold";

    private int textSize = DEFAULT_TEXT_SIZE;
    private String fontName = DEFAULT_FONT_NAME;
    private boolean bold = false;
    /**
     * Cached result of getFont. Every change to size, name or bold resets it to null.
     */
    private Font font;

    public TextLayoutModel() {
        super("Text format");
    }

    public String getId() {
        return "textLayout";
    }

    /** The text size step, from 0 (tiny) to {@code TEXT_SIZES.length - 1}. */
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        // Clamps the step to the table. For example, 7 becomes 4 (18 points) and -1 becomes 0 (8
        // points).
        textSize = Math.max(0, Math.min(TEXT_SIZES.length - 1, textSize));
        if (this.textSize == textSize) {
            return;
        }
        this.textSize = textSize;
        font = null;
        fireModelChanged();
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        // A null name is ignored, so fontName is never set to null here.
        if (fontName == null || fontName.equals(this.fontName)) {
            return;
        }
        this.fontName = fontName;
        font = null;
        fireModelChanged();
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        if (this.bold == bold) {
            return;
        }
        this.bold = bold;
        font = null;
        fireModelChanged();
    }

    public Font getFont() {
        if (font == null) {
            font = new Font(fontName, bold ? Font.BOLD : Font.PLAIN, TEXT_SIZES[textSize]);
        }
        return font;
    }

    @Override
    public State saveModel() {
        State state = new State();
        state.put(KEY_TEXT_SIZE, textSize);
        state.put(KEY_FONT_NAME, fontName);
        state.put(KEY_BOLD, bold);
        return state;
    }

    @Override
    public void loadModel(State state) {
        if (state == null) {
            return;
        }
        // Clamps the loaded step the same way as setTextSize, so a bad saved value cannot index
        // past TEXT_SIZES.
        textSize = Math.max(0, Math.min(TEXT_SIZES.length - 1, state.get(KEY_TEXT_SIZE, Integer.class, DEFAULT_TEXT_SIZE)));
        fontName = state.get(KEY_FONT_NAME, String.class, DEFAULT_FONT_NAME);
        bold = state.get(KEY_BOLD, Boolean.class, Boolean.FALSE);
        font = null;
        fireModelChanged();
    }
}
