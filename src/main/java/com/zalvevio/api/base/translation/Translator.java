package com.zalvevio.api.base.translation;

import com.zalvevio.api.base.process.ProgressMeasurable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
* The Translator interface defines a number of methods to translate between
* sequences.
* <p/>
* The translators all implement the ProgressMeasurable interface so you can
* follow the progress.
 */
public interface Translator extends ProgressMeasurable {
	/**
	 * Returns the <code>Alphabet</code> that this <code>Translator</code> translates from.
	 *
	 * @return A <code>Alphabet</code> object.
	 */
	public Alphabet getAlphabetFrom();

	/**
	 * Returns the <code>Alphabet</code> that this <code>Translator</code> translates to.
	 *
	 * @return A <code>Alphabet</code> object.
	 */
	public Alphabet getAlphabetTo();

	/**
	 * Returns how many symbols this <code>Translator</code> has to translate.
	 *
	 * @return number of symbols to translate
	 */
	public int numSymbols();

	/**
	 * Translates the input symbols (as byte array like A=0, C=1, etc. using the alphabetFrom)
	 * to the an array of symbols (as byte array like A=0, C=1, etc. using the alphabetTo).
	 *
	 * @param symbols Array of bytes containing the character data.
	 * @return The data as an array of bytes.
	 */
	public byte[] translate(byte[] symbols);

	/**
	 * Translates the input to a character array.
	 *
	 * @param str The string to translate.
	 * @return The translated characters.
	 */
	public char[] translate(String str);

	/**
	 * Translates the input sequence to another sequence.
	 *
	 * @param seq The input sequence.
	 * @return The translated sequence.
	 */
	public Sequence translate(Sequence seq);

	/**
	 * Translates the input sequence from a given offset to another sequence.
	 *
	 * @param seq    Sequence to translate.
	 * @param offset The offset to translate from.
	 * @return The translated sequence.
	 */
	public Sequence translate(Sequence seq, int offset);
}
