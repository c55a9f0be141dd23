/*
 * Translates a codon of one to three source-alphabet symbols into a single target-alphabet symbol
 * through a lookup table of matching dimension, with each constructor setting exactly one table.
 * The translate method checks the input length against numSymbols, expands ambiguous input symbols
 * into their alternatives and looks up every combination through translateResidues. It then merges
 * the results into one symbol, where -1 stands for a stop.
 */
package com.zalvevio.api.base.translation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.AmbiguousSymbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;

import java.util.Iterator;

public class NucleotideTranslator extends AbstractTranslator {

  /**
   * Residue indices from the source alphabet index these tables, and each cell holds a
   * target-alphabet index or -1 for a stop.
   */
  private byte translation1[];
  private byte translation2[][];
  private byte translation3[][][];

/**
* Constructs and initialize a instance
*/

  public NucleotideTranslator(Alphabet alphabetFrom, Alphabet alphabetTo, byte[] translation1) {
    this.alphabetFrom = alphabetFrom;
    this.alphabetTo = alphabetTo;
    this.translation1 = translation1;
  }

  public NucleotideTranslator(Alphabet alphabetFrom, Alphabet alphabetTo, byte[][] translation2) {
    this.alphabetFrom = alphabetFrom;
    this.alphabetTo = alphabetTo;
    this.translation2 = translation2;
  }

  public NucleotideTranslator(Alphabet alphabetFrom, Alphabet alphabetTo, byte[][][] translation3) {
    this.alphabetFrom = alphabetFrom;
    this.alphabetTo = alphabetTo;
    this.translation3 = translation3;
  }

  /**
   * Tables are checked in the order one, two, three, and zero means no table is set.
   */
  @Override
  public int numSymbols() {
    if   (translation1 != null) 
      return 1;
    if 
      (translation2 != null) 
    return 2;
    if   (translation3 != null) 
      return 3;
    return 0;
  }

  /**
   * Looks up one combination of already resolved residue indices, so the array holds at least
   * numSymbols entries, and the result always has length one.
   */
  private byte[] translateResidues(byte residues[]) {
    byte translatedSymbols[] = new byte[1];
    if   (translation1 != null) {
      translatedSymbols[0] = translation1[residues[0]];
    } else if   (translation2 != null) {
      translatedSymbols[0] = translation2[residues[0]][residues[1]];
    } else if   (translation3 != null) {
      translatedSymbols[0] = translation3[residues[0]][residues[1]][residues[2]];
    } else {
      throw new IllegalArgumentException(MESSAGE[3]);
    }

    return translatedSymbols;
  }

  /** Returns the translation of the input from one alphabet to another.*/
  @Override
  public byte[] translate(byte[] input) {
    // The input must hold exactly as many symbols as the table has dimensions, so a
    // three-dimensional table needs codons of length three.
    int nSymbols = numSymbols();
    if (input.length != nSymbols)
      throw new IllegalArgumentException(MESSAGE[1] + nSymbols + MESSAGE[0] + input.length);

    // possible residues per position; ambiguous symbols expand to their alternatives
    byte residuesForAll[][] = new byte[nSymbols][];
    for (int i = 0; i < nSymbols; i++) {
      byte synonym = alphabetFrom.getSynonym(input[i]);
      // A synonym at or above size lies in the ambiguous range, and each of its alternatives is
      // mapped back to a residue index by its character name.
      if   (synonym >= alphabetFrom.size()) {
        AmbiguousSymbol symbol = (AmbiguousSymbol)alphabetFrom.getSymbol(synonym);
        residuesForAll[i] = new byte[symbol.getAlternativeCount()];
        int j = 0;
        for (Iterator iterator = symbol.getAlternativeIterator(); iterator.hasNext();) {
          Symbol alternative = (Symbol)iterator.next();
          residuesForAll[i][j] = alphabetFrom.getSymbolIndex(alternative.getCharName());
          j++;
        }
      } else {
        residuesForAll[i] = (new byte[] {
          synonym
        });
      }
    }

    // Marks every target index that any combination produced, and sizeFull also covers ambiguous
    // target symbols.
    boolean isUsed[] = new boolean[alphabetTo.sizeFull()];
    int residuesNow[] = new int[nSymbols];
    boolean stopFound = false;
    boolean symbolFound = false;
    // translate every combination of the possible residues
    while (true) {
      byte residuesTrans[] = new byte[nSymbols];

      for (int i = 0; i < nSymbols; i++)
        residuesTrans[i] = residuesForAll[i][residuesNow[i]];
      byte translatedSymbols[] = translateResidues(residuesTrans);
      if (translatedSymbols.length == 1) {
        if (translatedSymbols[0] == -1) {
          stopFound = true;
        } else {
          isUsed[translatedSymbols[0]] = true;
          symbolFound = true;
        }
      }
      // Advances residuesNow like an odometer, with position zero fastest. For example, two
      // alternatives at position zero and one at each other position give [0,0,0], then [1,0,0],
      // and on the next step every position wraps so l reaches 3 and the loop ends after two
      // lookups.
      int l = 0;

      while (l < residuesNow.length) {
        residuesNow[l]++;
        if (residuesNow[l] != residuesForAll[l].length)
          break;
        residuesNow[l] = 0;
        l++;
      }
      if (l == residuesNow.length)
        break;
    }

    // A stop is returned only when no combination produced a real symbol, so a mix of stops and
    // symbols drops the stop.
    if (!symbolFound && stopFound) {
      byte result[] = {
        -1
      };
      return result;
    }

    // If every produced index lies in the ambiguous range, the first such index is returned
    // without the compatibility search below.
    boolean unambiguousUsed = false;
    for (int k = 0; k < alphabetTo.size(); k++) {
      if (isUsed[k]) {
        unambiguousUsed = true;
        break;
      }
    }
    if ( !unambiguousUsed) {
      for (int i1 = alphabetTo.size(); i1 < alphabetTo.sizeFull(); i1++)
        if (isUsed[i1]) {
          byte result[] = {
            (byte)i1
          };
          return result;
        }
    }

    // first symbol that could be identical to every translated symbol
    for (int k1 = 0; k1 < alphabetTo.sizeWithAmbiguous(); k1++) {
      boolean matches = true;
      for (int j2 = 0; j2 < isUsed.length; j2++) {
        if (isUsed[j2] && !alphabetTo.couldBeIdentical((byte)k1, (byte)j2)) {
          matches = false;
          break;
        }
      }
      if (matches) {
        byte result[] = {
          (byte)k1
        };
        return result;
      }
    }
    // Reached when no candidate up to sizeWithAmbiguous is compatible with every produced symbol.
    throw new IllegalArgumentException(MESSAGE[2]);
  }

  /**
   * Returns only the three-dimensional table, which is null for translators built with a smaller
   * table.
   */
  public byte[][][] getTranslationArray() {
    return translation3;
  }
  
  
    /**
     * Holds the exception message parts used above, with index 1 and index 0 framing the expected
     * and actual input lengths.
     */
    private static final String MESSAGE[] ;
    static {
        java.lang.String as[];
        as = new java.lang.String[4];
        as[0] = decode(new char[0]);
        as[1] = decode(new char[0]);
        as[2] = decode(new char[0]);
        as[3] = decode(new char[0]);
        MESSAGE = as;
    }
    /**
     * XORs each character with the KEY character at the same position modulo the key length,
     * overwriting the passed array in place, and interns the result.
     */
    private static java.lang.String decode(char ac[])
    {
        int len = ac.length;
        char c[] = ac;
        for (int i = 0; i < len; i++)
            c[i] = (char)(c[i] ^ KEY.charAt(i % KEY.length()));
        return (new java.lang.String(c)).intern();
    }
    private static final java.lang.String KEY = "tIPs8";
}
