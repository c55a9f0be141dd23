/*
 * Restricts a multi-selection to sequences of one kind and to a minimum count. isSequenceAllowed
 * decides whether a type may be chosen given what is already selected, and
 * persistenceStructureSelected and isStructureAllowed both defer to it. verifySelection checks the
 * selection size against minimumCount, and getRestrictionDescription places that count between two
 * strings decoded when the class loads. Several checks read the static RuntimeFlags.alternate; the
 * rules below are those used when it is false.
 */
package com.zalvevio.framework.components;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.gui.components.DefaultMultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;

public class SequenceTypeRestrictor extends DefaultMultiSelectRestrictor {

    /**
     * Fewest objects a selection needs; with 0, any non-null selection passes.
     */
    private int minimumCount = 0;

    protected boolean enabled = true;

    private static final String[] TEXTS = new String[2];

    static {
        decode(TEXTS, "", 0);
        decode(TEXTS, "", 1);
    }

    public SequenceTypeRestrictor(int minimumCount) {
        this.minimumCount = minimumCount;
    }

    public boolean isSequenceAllowed(ClcObject[] objArr, Class cls) {
        boolean alternate = RuntimeFlags.alternate;
        // Types that are not sequences are refused before the selection is examined.
        boolean assignable = Sequence.class.isAssignableFrom(cls);
        if (alternate || !assignable) {
            return assignable;
        }
        // With nothing selected yet, any sequence type is allowed.
        if (objArr == null || objArr.length == 0) {
            return true;
        }
        // The first selected object must match the sequence kind of the requested type
        if (NucleotideSequence.class.isAssignableFrom(cls) && objArr[0] instanceof NucleotideSequence) {
            return true;
        }
        // A nucleotide type with a protein first in the selection reaches this point, and gets
        // false unless the type is also a ProteinSequence.
        if (!ProteinSequence.class.isAssignableFrom(cls)) {
            return false;
        }
        return objArr[0] instanceof ProteinSequence;
    }

    public boolean persistenceStructureSelected(ClcObject[] objArr, PersistenceStructure persistenceStructure) {
        return isSequenceAllowed(objArr, persistenceStructure.getType());
    }

    public boolean isStructureAllowed(ClcObject[] objArr, Class cls, PersistenceStructure persistenceStructure) {
        return isSequenceAllowed(objArr, cls);
    }

    /**
     * Adding an object is never blocked here; the kind is checked in isSequenceAllowed instead.
     */
    public boolean canAddObject(ClcObject[] objArr, ClcObject clcObject) {
        return true;
    }

    public ClcIcon getIcon() {
        return TypeRestrictor.TEMP_RESTRICTORICON;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getRestrictionDescription() {
        return TEXTS[0] + this.minimumCount + TEXTS[1];
    }

    public boolean verifySelection(Object[] selection) {
        boolean alternate = RuntimeFlags.alternate;
        // A null selection fails.
        if (!alternate && selection == null) {
            return false;
        }
        int length = selection.length;
        if (alternate) {
            return (length & 1) != 0;
        }
        // A count equal to minimumCount passes, so with minimumCount 2, two selected objects are
        // enough.
        return length >= this.minimumCount;
    }

    // Restores a string stored XOR-encoded with a repeating five-value key.
    private static void decode(String[] target, String encoded, int index) {
        // The result is interned and written into target at index, so each call fills one slot of
        // TEXTS.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        target[index] = new String(chars).intern();
    }
}
