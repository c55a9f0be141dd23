/*
 * Decides whether an info provider should be hidden for an editor by comparing the editor's
 * alphabet type with a required or an excluded type. The check can be limited to the provider with
 * one id. With useFastPath false, a provider whose id differs is kept, a set required type
 * excludes every other alphabet, and otherwise the excluded type excludes only matching alphabets.
 * Static factories build the protein and RNA combinations.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

/**
 * An {@link InfoProvider} filter relying on the alphabet of the
 * passed {@link SequenceTypeEditor}. A specific {@link InfoProvider}
 * may be excluded, excluded on specific alphabet types or required on
 * alphabet types.
 */
public final class AlphabetInfoProviderGroupFilter implements InfoProviderGroupFilter {

    /**
     * A null value applies the filter to every provider.
     */
    private final String prototypeId;
    /**
     * When non-null this takes precedence and excludedType is not consulted.
     */
    private final String requiredType;
    private final String excludedType;

    /**
     * Each factory below sets exactly one of the two types and leaves the other null.
     */
    public AlphabetInfoProviderGroupFilter(String prototypeId, String requiredType, String excludedType) {
        this.prototypeId = prototypeId;
        this.requiredType = requiredType;
        this.excludedType = excludedType;
    }

    @Override
    public boolean excludeInfoProvider(InfoProvider infoProvider, SequenceTypeEditor sequenceTypeEditor) {
        String type = prototypeId;
        if (!AbstractInfoProvider.useFastPath) {
            // Returning false leaves providers with another id untouched: a filter built for id A
            // never excludes provider B.
            if (prototypeId != null && !infoProvider.getId().equals(prototypeId)) {
                return false;
            }
            type = requiredType;
        }

        if (!AbstractInfoProvider.useFastPath) {
            if (type != null) {
                // Excludes when the types differ: a required protein type on a nucleotide editor
                // gives result false and therefore exclusion.
                boolean result = requiredType.equals(sequenceTypeEditor.getAlphabet().getType());
                return !result;
            }
            type = excludedType;
        }
        // With useFastPath false, this line is reached with type holding excludedType, so a
        // matching alphabet means exclusion.
        return type.equals(sequenceTypeEditor.getAlphabet().getType());
    }

    /**
     * The second label is used twice, as the separator before requiredType and before
     * excludedType.
     */
    private static final String[] toStringLabels =
      {decode(""), decode("")};

    // Decodes a string stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String toString() {
        // Null fields appear as "null" through string concatenation.
        return toStringLabels[0] + prototypeId + toStringLabels[1] + requiredType + toStringLabels[1] + excludedType + "";
    }

    /**
     * Applies to all providers and hides them for protein alphabets.
     */
    public static AlphabetInfoProviderGroupFilter createExcludeProteinInstance() {
        return new AlphabetInfoProviderGroupFilter(null, null, AlphabetTools.PROTEINTYPE);
    }

    public static AlphabetInfoProviderGroupFilter createExcludeProteinInstance(InfoProvider infoProvider) {
        return new AlphabetInfoProviderGroupFilter(infoProvider.getId(), null, AlphabetTools.PROTEINTYPE);
    }

    /**
     * Applies to all providers and hides them for every non-protein alphabet.
     */
    public static AlphabetInfoProviderGroupFilter createRequireProteinInstance() {
        return new AlphabetInfoProviderGroupFilter(null, AlphabetTools.PROTEINTYPE, null);
    }

    public static AlphabetInfoProviderGroupFilter createRequireProteinInstance(InfoProvider infoProvider) {
        return new AlphabetInfoProviderGroupFilter(infoProvider.getId(), AlphabetTools.PROTEINTYPE, null);
    }

    /**
     * Hides only the given provider, and only when the editor's alphabet is not RNA.
     */
    public static AlphabetInfoProviderGroupFilter createRequireRnaInstance(InfoProvider infoProvider) {
        return new AlphabetInfoProviderGroupFilter(infoProvider.getId(), AlphabetTools.RNATYPE, null);
    }
}
