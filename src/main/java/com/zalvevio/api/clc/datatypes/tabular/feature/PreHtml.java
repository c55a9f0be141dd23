/*
 * Turns a feature's annotations into two texts, a marked-up form enclosed by two constant strings
 * and a plain form, both built in one pass by init. getHtml and toString read these texts back.
 * Each annotation contributes its key, directly followed by its value wrapped at a width of 30,
 * with separators placed between entries.
 */
package com.zalvevio.api.clc.datatypes.tabular.feature;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Iterator;

public class PreHtml {

    /**
     * Index 0 separates entries in the plain text, 1 opens the marked-up text, 2 separates entries
     * in it, and 3 closes it.
     */
    private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode("")};


    //PROTECTED MEMBERS
    protected String string;
    protected String html;


    // Restores an encoded text constant by XOR with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    //CONSTRUCTOR
    public PreHtml(Feature f) {
        // init is overridable and is called from the constructor, so a subclass's override runs
        // before the subclass's own field initialisers.
        init(f);
    }


    //PUBLIC METHODS
    public final String getHtml() {
        return this.html;
    }


    //OVERRIDDEN METHODS
    @Override
    public final String toString() {
        return this.string;
    }


    //PROTECTED METHODS
    protected void init(Feature f) {
        StringBuffer html = new StringBuffer();
        StringBuffer buffer = new StringBuffer();
        html.append(strings[1]);
        Iterator annotationIterator = f.getAnnotationIterator();

        while (annotationIterator.hasNext()) {
            ClcKeyValue keyValue = (ClcKeyValue) annotationIterator.next();

            // Before wrapping, the value gets key length plus two filler characters in front, and
            // that many leading characters are cut off afterwards; for example, the key "note"
            // gives six. A null value becomes the text "null" through concatenation.
            int maxLen = keyValue.getKey().toString().length() + 2;
            String text = "" + keyValue.getValue();
            String prefix = getPadding(maxLen);

            String string = StringTools.insertLineBreaks(prefix + text, 30).substring(maxLen);
            if (string != null && string.length() > 0) {
                html.append("" + keyValue.getKey() + "" + string);
                buffer.append("" + keyValue.getKey() + "" + string);
            } else {
                html.append("" + keyValue.getKey());
                buffer.append("" + keyValue.getKey());
            }
            // Separators go only between entries, never after the last one.
            if (annotationIterator.hasNext()) {
                html.append(strings[2]);
                buffer.append(strings[0]);
            }
        }
        html.append(strings[3]);
        this.html = html.toString();
        this.string = buffer.toString();
    }

    /**
     * Returns column '#' characters, not spaces; init uses the result only as a length placeholder
     * that it later cuts off.
     */
    protected String getPadding(int column) {
        StringBuffer spaces = new StringBuffer(column);
        for (int index = 0; index < column; ++index) {
            spaces.append('#');
        }
        return spaces.toString();
    }
}
