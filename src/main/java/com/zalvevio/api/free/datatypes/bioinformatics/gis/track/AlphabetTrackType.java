/*
 * Defines the track type for symbol tracks of one alphabet, with shared instances for the DNA, RNA
 * and protein alphabets. Instances are looked up with of, compared by alphabet identity, and used
 * to check that a symbol source carries the same alphabet object. For serialization, writeReplace
 * stores the name and the alphabet's type in a value object. The resolvable creates an empty
 * instance, and restoreState fills it back in, looking the alphabet up again by that type.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.AlphabetTrackTypeValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

public final class AlphabetTrackType extends AbstractTrackType<SymbolSource> implements Replaceable {

    /**
     * This block must stay above the three constants below. Static initializers run in source
     * order, and the constructor reads strings[0], so moving the block down would leave strings
     * null while the constants are built.
     */
    private static final String[] strings;
    static {
        // Decodes the strings; each char is XOR-ed with a key cycling over five values
        String[] a = new String[2];
        char[] net = "".toCharArray();
        for (int r1 = 0; r1 < net.length; r1++) {
            int key;
            switch (r1 % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 8;
                    break;
            }
            net[r1] ^= key;
        }
        a[0] = new String(net).intern();
        char[] net0 = "".toCharArray();
        for (int r1 = 0; r1 < net0.length; r1++) {
            int key;
            switch (r1 % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 8;
                    break;
            }
            net0[r1] ^= key;
        }
        a[1] = new String(net0).intern();
        strings = a;
    }
    
    private Alphabet alphabet;

    /**
     * Builds an empty instance through the private no-argument constructor; its name and alphabet
     * stay null until restoreState is called with an AlphabetTrackTypeValue.
     */
    public static final Resolvable resolvable = new Resolvable() {

        @Override
        public Replaceable getReplaceable() {
            return new AlphabetTrackType();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return AlphabetTrackTypeValue.class;
        }
    };
    
    public static final AlphabetTrackType DNA_TRACK_TYPE = new AlphabetTrackType(AlphabetTools.getDnaAlphabet());
    
    public static final AlphabetTrackType RNA_TRACK_TYPE = new AlphabetTrackType(AlphabetTools.getRnaAlphabet());
    
    public static final AlphabetTrackType PROTEIN_TRACK_TYPE = new AlphabetTrackType(AlphabetTools.getProteinAlphabet());
    

    private AlphabetTrackType(Alphabet alphabet) {
        // The type name is the alphabet's toString with strings[0] appended; getName and toString
        // in the base class return it.
        super(alphabet.toString()+strings[0]);
        this.alphabet = alphabet;
    }

    /**
     * Returns the appropriate <code>AlphabetTrackType</code> for <code>alphabet</code>
     * @throws IllegalArgumentException if <code>alphabet</code> is neither the
     * DNA nor the RNA alphabet
     */
    public static AlphabetTrackType of(Alphabet alphabet) {
        // Comparison is by reference, so only the exact alphabet objects held by DNA_TRACK_TYPE
        // and RNA_TRACK_TYPE match; any other alphabet, the protein one included, reaches the
        // exception.
        if (alphabet == DNA_TRACK_TYPE.alphabet)
            return DNA_TRACK_TYPE;
        if (alphabet == RNA_TRACK_TYPE.alphabet)
            return RNA_TRACK_TYPE;
        throw new IllegalArgumentException(strings[1]+alphabet);
    }

    @Override
    public Class<SymbolTrack> getTrackInterface() {
        return SymbolTrack.class;
    }
    

    @Override
    public boolean typeChecks(SymbolSource item) {
        // This is also a reference comparison, so a source whose alphabet is an equal but distinct
        // object fails the check.
        return (item.getAlphabet() == alphabet);
    }

    /**
     * Returns the alphabet of this type.
     * @return the alphabet
     */
    public Alphabet getAlphabet() {
        return this.alphabet;
    }

    /**
     * Tests for equality of alphabets
     *
     * @param object an instance
     * @return true if the specified object is an instance of
     *         the same class as this instance
     *         and has the same alphabet as this instance
     */
    @Override
    public boolean equals(Object object) {
        if (object == this)
            return true;
        if (!(object instanceof AlphabetTrackType))
            return false;
        AlphabetTrackType that = (AlphabetTrackType)object;
        return this.alphabet == that.alphabet;
    }

    /**
     * Returns the hash code value of this instance.
     *
     * @return the hash code value
     */
    @Override
    public int hashCode() {
        // This is consistent with equals, since alphabets that are the same object always share a
        // hash code.
        return alphabet.hashCode();
    }

    // Serialization support

    private AlphabetTrackType() {
    }

    @Override
    public void restoreState(Object value) throws ObjectStreamException {
        AlphabetTrackTypeValue avalue = (AlphabetTrackTypeValue)value;
        super.restoreStateAbstractTrackValue(avalue);
        // Resolves the alphabet from the type string written by writeReplace, so the round trip
        // depends on AlphabetTools.getAlphabet accepting what getType returns.
        this.alphabet = AlphabetTools.getAlphabet((String)avalue.alphabet);
    }
    @Override
    public Object writeReplace() throws ObjectStreamException {
        AlphabetTrackTypeValue avalue = new AlphabetTrackTypeValue();
        super.writeReplaceAbstractTrackType(avalue);
        avalue.alphabet = alphabet.getType();
        return avalue;
    }

}
