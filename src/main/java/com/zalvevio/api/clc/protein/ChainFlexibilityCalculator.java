/*
 * Computes a per-residue score for a protein sequence by averaging table values over a weighted
 * seven-residue window. calc turns each symbol into an alphabet index. bla then remaps those
 * indices, classifies each residue by its two neighbours and forms the weighted means. calc
 * finally fills the unscored ends with the smallest positive score and records min and max for the
 * getters.
 */
package com.zalvevio.api.clc.protein;

import com.zalvevio.api.base.util.iterator.ByteIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

public class ChainFlexibilityCalculator {

    char charMap[];
    /**
     * Permutation of 0..19: entry i is the row read from the bnorm tables for index i, so the
     * tables follow this order rather than the alphabet's.
     */
    byte toFortranIndices[] = {
        10, 17, 4, 5, 16, 2, 12, 15, 0, 11, 
        19, 8, 3, 6, 9, 1, 7, 13, 18, 14
    };
    /**
     * Row table used when a residue's neighbour class is 0; bnorm1 serves class 1 and bnorm2 class
     * 2.
     */
    double bnorm0[] = {
        1.093D, 1.169D, 1.142D, 1.055D, 1.033D, 1.094D, 1.165D, 1.073D, 1.117D, 1.038D, 
        1.041D, 0.967D, 0.982D, 0.982D, 0.961D, 1.002D, 0.93D, 0.96D, 0.925D, 0.947D
    };
    double bnorm1[] = {
        1.082D, 1.048D, 1.042D, 1.085D, 1.089D, 1.036D, 1.028D, 1.051D, 1.006D, 1.028D, 
        0.946D, 0.961D, 0.952D, 0.927D, 0.93D, 0.892D, 0.912D, 0.878D, 0.917D, 0.862D
    };
    double bnorm2[] = {
        1.057D, 0.923D, 0.923D, 0.932D, 0.932D, 0.933D, 0.885D, 0.934D, 0.93D, 0.901D, 
        0.982D, 0.921D, 0.894D, 0.913D, 0.837D, 0.872D, 0.914D, 0.925D, 0.803D, 0.804D
    };
    /**
     * The weights peak at the centre and sum to 4.0, which is why bla divides each weighted sum by
     * 4 to get a weighted mean.
     */
    private double wt[] = {
        0.25D, 0.5D, 0.75D, 1.0D, 0.75D, 0.5D, 0.25D
    };
    /**
     * Bounds of the most recent calc result, read back through getMax and getMin; both are 0 until
     * calc runs.
     */
    private float max;
    private float min;

    public ChainFlexibilityCalculator() {
        int flagCount = SurfaceProbabilityCalculator.flagCount;
        max = 0.0F;
        min = 0.0F;
        charMap = (new char[] {
            'K', 'S', 'G', 'P', 'D', 'E', 'Q', 'T', 'N', 'R',
            'A', 'L', 'H', 'V', 'Y', 'I', 'F', 'C', 'W', 'M'
        });
        if(flagCount != 0)
            AbstractDrawingNode.flagState = !AbstractDrawingNode.flagState;
    }

    /**
     * Each symbol passes through getNonSynonymousIterator and then the protein alphabet's
     * getSynonym. A code at or beyond alp.size() is replaced by the first entry of getResidues
     * before it is stored for bla.
     */
    public float[] calc(Sequence sequence) {
        int flagCount = SurfaceProbabilityCalculator.flagCount;
        Alphabet alp = AlphabetTools.getProteinAlphabet();
        byte bytesIn[] = new byte[sequence.getLength()];
        int in = 0;
        for(ByteIterator iter = getNonSynonymousIterator(sequence.getAlphabet(), sequence.getSymbolIterator()); iter.hasNext();) {
            byte alpIn = alp.getSynonym(iter.next());
            if(flagCount != 0)
                break;
            if(alpIn >= alp.size())
                alpIn = ((Integer)alp.getResidues(alpIn).get(0)).byteValue();
            bytesIn[in++] = alpIn;
        }

        double r4bnor[] = bla(bytesIn);
        float fout[] = new float[r4bnor.length];
        // min starts at Float.MAX_VALUE and only takes positive scores, so the zero placeholders
        // at unscored positions never become the minimum.
        min = Float.MAX_VALUE;
        max = 0.0F;
        for(int j = 0; j < fout.length; j++) {
            fout[j] = (float)r4bnor[j];
            max = Math.max(max, fout[j]);
            if(flagCount != 0)
                break;
            if(fout[j] > 0.0F)
                min = Math.min(min, fout[j]);
        }

        for(int j = 0; j < fout.length; j++) {
            if(flagCount != 0)
                break;
            // bla never scores the first four or last four positions, so they take the minimum.
            // With 8 or fewer residues nothing is scored, and every entry becomes Float.MAX_VALUE.
            fout[j] = fout[j] != 0.0F ? fout[j] : min;
        }

        if(AbstractDrawingNode.flagState)
            SurfaceProbabilityCalculator.flagCount = flagCount + 1;
        return fout;
    }

    /**
     * Overwrites the passed array in place with remapped indices, so each entry must lie in 0..19
     * or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public double[] bla(byte ints[]) {
        int flagCount = SurfaceProbabilityCalculator.flagCount;
        for(int j = 0; j < ints.length; j++) {
            if(flagCount != 0)
                break;
            ints[j] = toFortranIndices[ints[j]];
        }

        // 1 if either neighbour has index >= 10, 2 if both do
        int il[] = new int[ints.length];
        // The first and last residues keep class 0. Example: neighbours remapped to 12 and 3 give
        // class 1, while 12 and 15 give class 2.
        for(int j = 1; j < ints.length - 1; j++) {
            if(flagCount != 0)
                break;
            if(ints[j - 1] >= 10 || ints[j + 1] >= 10)
                il[j] = 1;
            if(ints[j - 1] >= 10 && ints[j + 1] >= 10)
                il[j] = 2;
        }

        double temp[] = new double[7];
        double r4bnor[] = new double[ints.length];
        // The window is j-3..j+3 for j from 4 to length-5, so a 10-residue chain scores only
        // positions 4 and 5. If all seven table values were 1.0, the sum would be 4.0 and the mean
        // 1.0.
        for(int j = 4; j < ints.length - 4; j++) {
            for(int k = 0; k < 7; k++) {
                int num = k + (j - 3);
                byte c = ints[num];
                int istr = il[num];
                if(flagCount != 0)
                    return r4bnor;
                // Each window member's row is chosen by that member's own neighbour class, not by
                // the centre's.
                if(istr == 0)
                    temp[k] = bnorm0[c];
                if(istr == 1)
                    temp[k] = bnorm1[c];
                if(istr == 2)
                    temp[k] = bnorm2[c];
                r4bnor[j] += (temp[k] * wt[k]) / 4D;
            }

        }

        return r4bnor;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    /**
     * Wraps a symbol iterator so each byte goes through getSynonym and, when at or beyond
     * alphabet.size(), is replaced by the first entry of getResidues. moveTo and getPosition pass
     * straight to the wrapped iterator.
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
