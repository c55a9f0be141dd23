/*
 * Base table editor for a primer tuple list. It accepts exactly one object whose class is
 * PrimerTupleList or a subclass, and it takes its name, icon, class key and help id from a decoded
 * string table. It also refuses both adding and deleting rows.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.clc.datatypes.bioinformatics.primer.PrimerTupleList;
import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

public class PrimerTableEditor extends GeneralTableEditor {

    // Class key, help id, name and menu icon, in that order
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Reverses the XOR encoding applied to the stored string constants.
     */
    private static String decode(String encoded) {
        // Uses the same position-cycled XOR as the subclass's decoder, but with its own five mask
        // values.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 12;
                    break;
                case 3:
                    mask = 101;
                    break;
                default:
                    mask = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Checks the type of the editor.
     *
     * @param classes The classes of the ClcObjects
     * @return A boolean value.
     */
    public boolean canEdit(Class<?>[] classes) {
        // Returns false for null, for zero or several classes, and when the single class is
        // neither PrimerTupleList nor a subclass.
        return classes != null && classes.length == 1 && PrimerTupleList.class.isAssignableFrom(classes[0]);
    }


    public String getName() {
        // Index 2 of STRINGS, following the order noted on the array.
        return STRINGS[2];
    }

    public ClcIcon getMenuIcon() {
        return new DefaultClcIcon(STRINGS[3]);
    }

    public String getClassKey() {
        return STRINGS[0];
    }

    public String getClcHelpId() {
        return STRINGS[1];
    }

    protected boolean canAddRows() {
        return false;
    }

    /**
     * Refuses every deletion, whatever rows are passed.
     */
    protected boolean canDeleteModelRows(int[] modelRows) {
        return false;
    }
}
