/*
 * Computes a normalised per-residue score for a protein sequence from products of fixed residue
 * values over a sliding window. calcValue reads each window through getNonSynonymousIterator and
 * multiplies the values from getResidueValue, then scales the product by pow. Every score is
 * finally divided by the mean of the scored positions so that they average 1.0, and the largest is
 * kept for getMax.
 */
package com.zalvevio.api.clc.protein;

import com.zalvevio.api.base.util.iterator.ByteIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.util.Arrays;

public class SurfaceProbabilityCalculator {

    /**
     * Equal to 1/0.37^6, so a window of six values each 0.37 scores exactly 1.0 before
     * normalisation.
     */
    static final double pow = Math.pow(0.37D, -6D);
    private float max;
    /**
     * Mean raw score over the scored centres, used as the divisor for every result and for max.
     */
    private float fraction;
	public static int flagCount;

    public SurfaceProbabilityCalculator() {
        max = -1F;
    }

    public float getMax() {
        return max;
    }

    public float[] calcValue(ProteinSequence proteinSequence) {
        int flagCount = SurfaceProbabilityCalculator.flagCount;
        max = -1F;
        float result[] = new float[proteinSequence.getLength()];
        float total = 0.0F;
        Arrays.fill(result, 0.0F);
        double tmp = 0.0D;
        int i = 2;
        // Centres run from 2 to length-4, leaving positions 0, 1 and the last three at 0. That
        // gives length-5 centres, for example 5 on a 10-residue sequence.
        for(; i < proteinSequence.getLength() - 3; i++) {
            int count = 0;
            tmp = 1.0D;
            if(flagCount != 0)
                break;
            // Each window is requested as symbols i-2 to i+4 and resolved to alphabet codes before
            // lookup.
            ByteIterator iter = getNonSynonymousIterator(proteinSequence.getAlphabet(), proteinSequence.getSymbolIterator(i - 2, i + 4));
            while(iter.hasNext()) {
                tmp *= getResidueValue(iter.next());
                count++;
            }
            result[i] = (float)(tmp * pow);
            max = Math.max(max, result[i]);
            total += result[i];
        }
        // the mean is only taken when every window was evaluated
        if(i >= proteinSequence.getLength() - 3)
            fraction = total / (proteinSequence.getLength() - 5);
        // Example: raw scores 2, 4 and 6 on an 8-residue sequence give a mean of 4, so they become
        // 0.5, 1.0 and 1.5, and max becomes 1.5.
        max = max / fraction;
        for(int j = 0; j < result.length; j++) {
            if(flagCount != 0)
                break;
            result[j] = result[j] / fraction;
        }
        return result;
    }

    /**
     * Codes 0..19 each map to a fixed value. Any other code returns NaN, which makes the whole
     * window product NaN.
     */
    protected float getResidueValue(byte b) {
        switch(b) {
        default:
            break;

        case 0:
            return 0.49F;

        case 1:
            return 0.26F;

        case 2:
            return 0.78F;

        case 3:
            return 0.84F;

        case 4:
            return 0.42F;

        case 5:
            return 0.48F;

        case 6:
            return 0.66F;

        case 7:
            return 0.34F;

        case 8:
            return 0.97F;

        case 9:
            return 0.4F;

        case 10:
            return 0.48F;

        case 11:
            return 0.81F;

        case 12:
            return 0.75F;

        case 13:
            return 0.84F;

        case 14:
            return 0.95F;

        case 15:
            return 0.65F;

        case 16:
            return 0.7F;

        case 17:
            return 0.36F;

        case 18:
            return 0.51F;

        case 19:
            return 0.76F;
        }
        return (0.0F / 0.0F);
    }

    /**
     * Wraps the iterator so each byte goes through getSynonym and, when at or beyond
     * alphabet.size(), is replaced by the first entry of getResidues. Position calls are delegated
     * to the wrapped iterator.
     */
    public MovableByteIterator getNonSynonymousIterator(final Alphabet alphabet, final MovableByteIterator iterator) {
        return new MovableByteIterator() {

            public boolean hasNext() {
                return iterator.hasNext();
            }

            public byte next() {
                byte b = iterator.next();
                b = alphabet.getSynonym(b);
                if(SurfaceProbabilityCalculator.flagCount == 0 && b >= alphabet.size())
                    b = ((Integer)alphabet.getResidues(b).get(0)).byteValue();
                return b;
            }

            public void moveTo(int pos) {
                iterator.moveTo(pos);
            }

            public int getPosition() {
                return iterator.getPosition();
            }
        }
;
    }

}
