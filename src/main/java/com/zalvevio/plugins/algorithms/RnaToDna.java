/*
 * Mirrors DnaToRna with the types swapped: RNA is accepted as input, DNA is produced, and the DNA
 * alphabet is handed to AlphabetConverter for the result. The suffix string is decoded once at
 * class initialisation with its own five keys, and every instance returns it unchanged.
 */
package com.zalvevio.plugins.algorithms;

import com.zalvevio.api.free.algorithms.RnaToDnaAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * An algorithm for converting Rna sequences to Dna
 * 
 * 
 */
public class RnaToDna extends AlphabetConverter implements RnaToDnaAlgorithm{

    private static final String suffix;
    static{
        // Every character is XORed with the key for its index modulo 5, cycling through the five
        // values below. Unless the array has exactly one element, index 0 goes straight to the
        // bounds check, so a zero-length array exits with nothing changed.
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
                        key = 69;
                        break;
                    }
                    case 1:{
                        key = 92;
                        break;
                    }
                    case 2:{
                        key = 65;
                        break;
                    }
                    case 3:{
                        key = 125;
                        break;
                    }
                    default:{
                        key = 52;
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

        // Interning makes every instance and any equal pooled string share one reference.
        suffix = (new String(chars)).intern();
    }

    /**
     * The manager is stored by AlphabetConverter; ShowInfoTask reads that stored workbenchManager
     * field to find the main frame.
     */
    public RnaToDna(WorkbenchManager manager){
        super(manager);
    }

    @Override
    public String getOutputAlphabetType(){
        return AlphabetTools.DNATYPE;
    }

    @Override
    public String getInputAlphabetType(){
        return AlphabetTools.RNATYPE;
    }

    @Override
    public Alphabet getAlphabet(){
        return AlphabetTools.getDnaAlphabet();
    }

    @Override
    public String getConvertedSequenceSuffix(){
        return suffix;
    }
}
