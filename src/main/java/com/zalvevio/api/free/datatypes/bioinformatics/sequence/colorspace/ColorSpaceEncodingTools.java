package com.zalvevio.api.free.datatypes.bioinformatics.sequence.colorspace;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores.QualityScores;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Collection;

/**
 * Colour space (two-base) encoding of reads: each colour 0-3 is the XOR of the codes (A 0, C 1,
 * G 2, T 3) of two neighbouring bases; a read starts with a known primer base.
 */
public final class ColorSpaceEncodingTools {

    private ColorSpaceEncodingTools() {
    }

    /** The annotation under which a read keeps its colours. */
    public static final String ENCODING_KEY = "color_space_encoding";

    /** The colours of a read: the primer base and the colour of each base. */
    public static final class ColorSpaceEncoding implements Replaceable {
        private static final long serialVersionUID = 1L;
        private byte primer;
        private byte[] colors = new byte[0];

        public ColorSpaceEncoding() {
        }

        /**
         * Takes the array without copying, so the caller must not change it afterwards.
         */
        ColorSpaceEncoding(byte primer, byte[] colors) {
            this.primer = primer;
            this.colors = colors;
        }

        public byte getPrimer() {
            return primer;
        }

        public byte[] getColors() {
            // Returns a copy so callers cannot change the stored colours.
            return colors.clone();
        }

        /**
         * On serialization this is replaced by a ColorSpaceEncodingValue, and restoreState reads
         * it back. The array is shared with the value, not copied.
         */
        public Object writeReplace() throws ObjectStreamException {
            ColorSpaceEncodingValue value = new ColorSpaceEncodingValue();
            value.primer = primer;
            value.colors = colors;
            return value;
        }

        public void restoreState(Object state) throws ObjectStreamException {
            ColorSpaceEncodingValue value = (ColorSpaceEncodingValue) state;
            primer = value.primer;
            colors = value.colors;
        }
    }

    /** The stored form of {@link ColorSpaceEncoding}. */
    public static final class ColorSpaceEncodingValue implements Serializable {
        private static final long serialVersionUID = 1L;
        public byte primer;
        public byte[] colors;
    }

    /**
     * Gives 0-3 for A, C, G and T, and -1 for any other character such as N.
     */
    private static int code(Alphabet dna, byte symbol) {
        char c = dna.getCharName(dna.getResidueIndex(symbol));
        return "ACGT".indexOf(c);
    }

    /**
     * The colours of the bases.
     *
     * @param primer  the code (0-3) of the base before the first.
     * @param symbols DNA symbols.
     */
    public static byte[] getColors(byte primer, byte[] symbols) {
        Alphabet dna = AlphabetTools.getDnaAlphabet();
        byte[] colors = new byte[symbols.length];
        // A primer outside 0-3 marks every colour as unknown.
        int prev = primer;
        for (int i = 0; i < symbols.length; i++) {
            int c = code(dna, symbols[i]);
            // Each colour needs the previous base, so once one base is unknown every later colour
            // is 4 as well.
            if (c < 0 || prev < 0) {
                colors[i] = 4;
                prev = -1;
            } else {
                // Example: primer 3 (T) and bases A, C give colours 3^0 = 3, then 0^1 = 1.
                colors[i] = (byte) (prev ^ c);
                prev = c;
            }
        }
        return colors;
    }

    /**
     * A read of its colour space text: the primer base followed by colours '0'-'3' ('.' for unknown).
     *
     * @param qualities the scores of the colours, or null.
     * @param trim      whether the first base, decoded from the primer alone, is left out.
     */
    public static BasicSequence createBasicSequence(String colorSpace, QualityScores qualities, String name, boolean trim) {
        if (colorSpace.length() < 1)
            throw new IllegalArgumentException("No primer base in " + colorSpace);
        // A first character that is not A, C, G or T gives -1, so every base decodes as N.
        int primer = "ACGT".indexOf(Character.toUpperCase(colorSpace.charAt(0)));
        byte[] colors = new byte[colorSpace.length() - 1];
        StringBuilder bases = new StringBuilder();
        int prev = primer;
        for (int i = 0; i < colors.length; i++) {
            // '.' and any character outside '0'-'3' become colour 4.
            int color = colorSpace.charAt(i + 1) - '0';
            colors[i] = (byte) (color >= 0 && color <= 3 ? color : 4);
            // Once a colour is unknown, every later base is N, because each base depends on the
            // one before it.
            if (colors[i] == 4 || prev < 0) {
                prev = -1;
                bases.append('N');
            } else {
                // Example: "T01" gives T^0 = T, then T^1 = G, so the bases are "TG".
                prev ^= colors[i];
                bases.append("ACGT".charAt(prev));
            }
        }
        // The length check keeps substring(1) from running on an empty string, which would throw.
        String sequence = trim && bases.length() > 0 ? bases.substring(1) : bases.toString();
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(AlphabetTools.getDnaAlphabet());
        builder.setName(name);
        builder.addSequenceData(sequence);
        BasicSequence read = builder.finishBasic();
        // All colours are stored even when trim drops the first base, so a trimmed read has one
        // more colour than bases.
        read.addAnnotation(ENCODING_KEY, new ColorSpaceEncoding((byte) primer, colors));
        if (qualities != null)
            read.addAnnotation(QUALITY_KEY, qualities);
        return read;
    }

    /** The annotation under which the colour qualities are kept. */
    public static final String QUALITY_KEY = "color_space_qualities";

    public static boolean hasEncoding(BasicSequence sequence) {
        return sequence.hasAnnotation(ENCODING_KEY);
    }

    public static ColorSpaceEncoding getEncoding(BasicSequence sequence) {
        return (ColorSpaceEncoding) sequence.getAnnotation(ENCODING_KEY);
    }

    /**
     * Pairs the stored value class with a fresh empty encoding, so restoreState can fill it.
     */
    public static Collection<Resolvable> getResolvables() {
        return CreateList.<Resolvable>of(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return ColorSpaceEncodingValue.class;
            }

            public Replaceable getReplaceable() {
                return new ColorSpaceEncoding();
            }
        });
    }
}
