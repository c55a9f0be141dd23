/*
 * Protein variant of the sequence list: it reports itself as non-nucleotide, accepts only
 * ProteinSequence objects for import, and takes its class key and history text from its decoded
 * string table. Copies are made through createObjectInner or createEmptyObject with the same block
 * size and read group. For Java serialization, writeReplace writes a ProteinLazySequenceListValue
 * in place of this object, and restoreState reads state back through the superclass.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.framework.AlignmentNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.ProteinSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.ProteinLazySequenceListValue;
import com.zalvevio.data.bioinformatics.sequences.list.ProteinSequenceListValue;

import java.io.ObjectStreamException;

final class ProteinSequenceListImpl extends AbstractSequenceList implements ProteinSequenceList, Replaceable {
    ProteinSequenceListImpl() {

    }

    private static final long serialVersionUID = 2637952956737934412L;
    /**
     * Built once when the class loads. Index 0 is the class key and index 1 is the history text
     * used when copying.
     */
    private static final String[] strings = decodeStrings(new String[]{"", ""});

    // Each character is XORed with a repeating five-value key.
    private static String[] decodeStrings(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key is chosen by position modulo 5, so the character at index 5 reuses the
                // key of index 0.
                switch (i % 5) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 107;
                        break;
                    case 2:
                        key = 52;
                        break;
                    case 3:
                        key = 54;
                        break;
                    default:
                        key = 75;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning lets equal decoded strings share one instance.
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    public ProteinSequenceListImpl(int blockSize, ReadGroup readGroup) {
        super(blockSize, readGroup);
    }

    @Override
    public boolean isNucleotide() {
        return false;
    }

    public boolean canImport(Object o) {
        return o instanceof ProteinSequence;
    }

    public String getClassKey() {
        return strings[0];
    }

    @Override
    protected ClcObject createObjectInner() {
        ProteinSequenceListImpl sequenceList = new ProteinSequenceListImpl(this.getBlockSize(), this.getReadGroup());
        // The field copy, history entry and dirty flag are all set on the new list, between
        // startNoUndoBlock and endNoUndoBlock.
        sequenceList.startNoUndoBlock();
        this.copyFields(sequenceList);
        HistoryEntry historyEntry = new HistoryEntry(strings[1]);
        // The history entry refers back to this list as the source of the copy.
        historyEntry.addReferredObject(this);
        sequenceList.addHistory(historyEntry);
        sequenceList.setDirty(true);
        sequenceList.endNoUndoBlock();
        return sequenceList;
    }

    public SequenceList createEmptyObject() {
        ProteinSequenceListImpl list = new ProteinSequenceListImpl(this.getBlockSize(), this.getReadGroup());
        // Unlike createObjectInner, this copies fields with the false option and adds no history
        // entry or dirty flag.
        super.copyFields(list, false);
        return list;
    }

    public Object writeReplace() throws ObjectStreamException {
        ProteinLazySequenceListValue value = new ProteinLazySequenceListValue();
        // The superclass fills the value with this list's state, and serialization then writes the
        // value instead of this object.
        super.writeReplace(value);
        return value;
    }

    public void restoreState(Object value) {
        boolean flag = AlignmentNode.flag;
        boolean matches = value instanceof ProteinLazySequenceListValue;
        // With AlignmentNode.flag clear, a lazy value is restored on its own, and a
        // ProteinSequenceListValue is restored together with its sequenceList.
        if (!flag) {
            if (matches) {
                super.restoreState((ProteinLazySequenceListValue) value);
                return;
            }
            matches = value instanceof ProteinSequenceListValue;
        }
        // Any value that matches neither type returns here without changing state.
        if (!matches) {
            return;
        }
        ProteinSequenceListValue proteinSequenceListValue = (ProteinSequenceListValue) value;
        super.restoreState(proteinSequenceListValue, proteinSequenceListValue.sequenceList);
    }


}
