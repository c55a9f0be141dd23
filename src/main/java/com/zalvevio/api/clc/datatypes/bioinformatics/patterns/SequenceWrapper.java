/*
 * Holds one pattern match found in a sequence: start and end positions, an accuracy score, the
 * matched text, the strand, and the source sequence's id and name. The constructor reads the
 * matched symbols from the sequence once, so afterwards the wrapper keeps only strings and
 * numbers. writeReplace and restoreState copy the same seven fields to and from a
 * SequenceWrapperValue. description and name are not among those fields, so the value does not
 * carry them.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.patterns;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.SequenceWrapperValue;

import java.io.ObjectStreamException;

public class SequenceWrapper implements Replaceable {

    private int startPos;
    private int endPos;
    private double accuracy;
    private boolean isReverse = false; //match to complement if true
    private String matchString; //the aligned part of the sequence
    private String sequenceId; //the sequence id
    private String sequenceName; //the sequence name
    private String description;
    private String name;
    public static int sequenceFlag;
    /** Set while states are restored for a check only; false means normal restoring. */
    public static boolean skipStateRestore = false;
    private static final String reverseSequenceName = decode("".toCharArray());

    public SequenceWrapper() {
    }

    public SequenceWrapper(double accuracy, int start, int end, Sequence aSequence, boolean reverse) {
    	int flag = sequenceFlag;
        this.accuracy = accuracy;
        this.startPos = start;
        this.endPos = end;
        this.isReverse = reverse;
        // The symbols from start to end come back as alphabet indexes, and each is turned into its
        // character name. matchString therefore first holds the matched region in forward
        // orientation.
        byte[] symbols = aSequence.getSymbols(start, end);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < symbols.length; i++) {
            sb.append(aSequence.getAlphabet().getSymbol(symbols[i]).getCharName());
            if (flag != 0) {
                return;
            }
        }
        this.matchString = sb.toString();
        if (flag == 0) {
            if (reverse) { //store reverse strand
                // reverse complement of the matched part only
                Sequence reverseSequence =
                        FactoryManager.getInstance().getSequenceFactory().createSequence(reverseSequenceName, matchString, aSequence.getAlphabetType());
                // For reverse matches, matchString ends up as the reverse complement, so a forward
                // match of ACG becomes CGT. startPos and endPos keep the values passed in.
                Sequence revCompSequence = SequenceTools.getReverseComplement(reverseSequence);
                this.matchString = revCompSequence.getString();
            }
            // Name and id are copied from the source sequence, which is not stored in any field,
            // so the wrapper keeps no reference to it.
            sequenceName = aSequence.getName();
            this.sequenceId = aSequence.getId();
        }
    }

    public int getStartPosition() {
        return startPos;
    }

    public int getEndPosition() {
        return endPos;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getMatchString() {
        return matchString;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public String getSequenceName() {
        return sequenceName;
    }

    public boolean isReverse() {
        return isReverse;
    }

    public void setReverse(boolean isReverse) {
        this.isReverse = isReverse;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object writeReplace()
            throws ObjectStreamException {
        SequenceWrapperValue pat = new SequenceWrapperValue();
        pat.startPos = this.startPos;
        pat.endPos = this.endPos;
        pat.accuracy = this.accuracy;
        pat.matchString = this.matchString;
        pat.sequenceId = this.sequenceId;
        pat.sequenceName = this.sequenceName;
        pat.isReverse = this.isReverse;
        return pat;
    }

    public void restoreState(Object beanState)
            throws ObjectStreamException {
        // Expects a SequenceWrapperValue; any other object throws ClassCastException. description
        // and name are not in the value and keep whatever this instance already had.
        final SequenceWrapperValue pat = (SequenceWrapperValue) beanState;
        this.isReverse = pat.isReverse;
        this.accuracy = pat.accuracy;
        this.startPos = pat.startPos;
        this.endPos = pat.endPos;
        this.matchString = pat.matchString;
        this.sequenceId = pat.sequenceId;
        this.sequenceName = pat.sequenceName;
    }

    // XOR-decodes an embedded string constant
    private static String decode(char[] chars) {
        // Each character is XORed with a key picked by its index mod 5, so index 6 uses the key
        // for 1, which is 99. XOR undoes itself, so running the same loop again restores the
        // input. The result is interned, so equal decoded constants share one String instance.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
