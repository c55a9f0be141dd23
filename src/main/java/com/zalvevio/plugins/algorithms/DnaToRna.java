/*
 * Supplies the DNA-to-RNA settings for the shared AlphabetConverter logic: DNA as the input type,
 * RNA as the output type, the RNA alphabet for the result, and the suffix string returned by
 * getConvertedSequenceSuffix. The suffix is built once when the class is initialised, and every
 * instance returns that same string.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.free.algorithms.DnaToRnaAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * An algorithm converting Dna sequences to Rna.
 * 
 * 
 */
public class DnaToRna extends AlphabetConverter implements DnaToRnaAlgorithm{

    /**
     * Assigned only by the static block below and shared by all instances.
     */
    private static final String suffix;
    static{
        // Each character is XORed with one of five keys chosen by its index modulo 5, so positions
        // 0, 5 and 10 use the first key. For any length except one, the bounds check runs before
        // the first XOR. A zero-length array therefore leaves unchanged, and any longer array
        // starts decoding at index 0 on the second pass.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // a one-character string is decoded before the first bounds check
        boolean decode = length == 1;
        while(true) {
            if(decode) {
                int key;
                switch(index % 5){
                    case 0:{
                        key = 57;
                        break;
                    }
                    case 1:{
                        key = 4;
                        break;
                    }
                    case 2:{
                        key = 41;
                        break;
                    }
                    case 3:{
                        key = 41;
                        break;
                    }
                    default:{
                        key = 98;
                    }
                }

                chars[index] = (char)(chars[index] ^ key);
                ++index;
            }

            if(length <= index) {
                break;
            }

            decode = true;
        }

        // intern returns the pooled instance, so an equal string obtained elsewhere shares this
        // reference.
        suffix = (new String(chars)).intern();
    }

    public DnaToRna(WorkbenchManager manager){
        super(manager);
    }

    @Override
    public String getOutputAlphabetType(){
        return AlphabetTools.RNATYPE;
    }

    @Override
    public String getInputAlphabetType(){
        return AlphabetTools.DNATYPE;
    }

    @Override
    public Alphabet getAlphabet(){
        return AlphabetTools.getRnaAlphabet();
    }

    @Override
    public String getConvertedSequenceSuffix(){
        return suffix;
    }
}
