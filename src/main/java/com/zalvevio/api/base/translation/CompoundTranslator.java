package com.zalvevio.api.base.translation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

/**
 * In some cases, a combination of translators are needed. For instance, to
 * translate a protein sequence into a DNA sequence using an ambiguous table,
 * one needs to use an internal protein translator to translate the protein
 * profile, and then translate the resulting translated ambiguous protein into
 * a DNA sequence.
 */
public class CompoundTranslator extends AbstractTranslator {

	private Translator translator1;
	private Translator translator2;

	private static final String[] z = { decode(""), decode("") };

	public CompoundTranslator( Translator translator1, Translator translator2 ) {
		this.alphabetFrom = translator1.getAlphabetFrom();
		this.alphabetTo = translator2.getAlphabetTo();

		this.translator1 = translator1;
		this.translator2 = translator2;
	}

	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 9;
					break;
				case 1:
					key = 93;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 88;
					break;
				default:
					key = 72;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	@Override
	public int numSymbols() {
		return translator1.numSymbols()*translator2.numSymbols();
	}

	@Override
	public byte[] translate(byte[] profile) {
		byte[] newProfile;
		
		int numTranslator1Symbols = translator1.numSymbols();
		int numTranslator2Symbols = translator2.numSymbols();
		
		boolean haveAmbiguousAlphabet =
				translator1.getAlphabetFrom() == AlphabetTools.getProteinAlphabet();

		if ( profile.length != numTranslator1Symbols * numTranslator2Symbols )
			throw new IllegalArgumentException(z[0] + ( numTranslator1Symbols * numTranslator2Symbols ) +
					z[1] + profile.length);

		newProfile = new byte[ numTranslator2Symbols ];

		byte[] reducedProfile = new byte[ numTranslator1Symbols ];
		for ( int j = 0; j < numTranslator2Symbols; j++ ) {
			for ( int i = 0; i < numTranslator1Symbols; i++ )
				reducedProfile[i] = profile[j * numTranslator1Symbols + i];
			byte[] translated = translator1.translate( reducedProfile );
			if ( haveAmbiguousAlphabet ) {
				newProfile = translated;
			} else {
				newProfile[j] = translated[0];
			}
		}

		if ( !haveAmbiguousAlphabet )
			return translator2.translate( newProfile );

		for ( int i = 0; i < newProfile.length; i++ ) {
			byte[] subProfile = translator2.translate( new byte[]{ newProfile[i] } );
			newProfile[i] = subProfile[0];
		}

		return newProfile;
	}
}
