/*
 * Builds three ready-made alphabets (DNA, RNA and protein), caches them, and offers static helpers
 * that convert, compare, complement, search and classify sequences against an Alphabet. Each
 * getter collects regular, ambiguous and derived symbols into lists, passes them to an Alphabet
 * constructor, and then attaches ArrayAnnotationData tables of ChemicalCharge, ChemicalCompound,
 * Color, HalfLife or label values under names taken from the encoded table. Every name and
 * descriptive string comes from encoded, which the two unscramble overloads fill while the class
 * initializes; the static block then builds all three alphabets, so later getter calls return
 * cached objects. Most helpers move between characters and byte symbol indices with convertToBytes
 * and convertToString and leave per-residue decisions to Alphabet.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.bioinformatics.chemistry.ChemicalCharge;
import com.zalvevio.api.free.datatypes.bioinformatics.chemistry.ChemicalCompound;
import com.zalvevio.api.free.datatypes.bioinformatics.chemistry.HalfLife;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.AmbiguousSymbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SpecialSymbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.Symbol;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SynonymousSymbol;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Holds only static state and static methods; the private constructor keeps it from being
 * instantiated and final keeps it from being subclassed.
 */
public final class AlphabetTools {

	/**
	 * Cached alphabets, one per type. Each stays null until its getter first runs, which assigns
	 * it once and returns that same object on every later call; the static block triggers all
	 * three during class initialization.
	 */
	private static Alphabet dnaAlphabet;
	private static Alphabet rnaAlphabet;
	private static Alphabet proteinAlphabet;

	/**
	 * Type keys that getAlphabet compares case-insensitively and that the Alphabet constructors
	 * receive as the type, so an alphabet built here reports the constant it was built for. Each
	 * value goes through both unscramble overloads and then through id.
	 */
	public static final String RNATYPE = id(unscramble(unscramble("")));
	public static final String DNATYPE = id(unscramble(unscramble("")));
	public static final String PROTEINTYPE = id(unscramble(unscramble("")));

	// must be initialized before the static block below builds the alphabets
	private static final String[] encoded = new String[] {
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 10
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 20
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 30
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 40
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 50
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 60
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 70
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 80
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 90
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 100
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 110
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 120
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 130
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 140
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 150
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 160
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 170
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),
			unscramble(unscramble("")),

			// 180
			unscramble(unscramble(""))
	};

	/**
	 * Returns its argument unchanged. Because the type fields are set through a method call, Java
	 * treats them as ordinary static fields rather than compile-time constants, so other classes
	 * read them at run time instead of copying their values in.
	 */
	private static String id(String s) {
		return s;
	}

	/**
	 * No instances: every member is static.
	 */
	private AlphabetTools() {}


	static {
		// build the alphabets up front
		getDnaAlphabet();
		// The three getters share no locals and each reads only encoded and the type constants, so
		// their order here does not matter. What matters is that they run after those fields are
		// set, which the textual order of static initializers guarantees.
		getRnaAlphabet();
		getProteinAlphabet();
	}

	/**
	 * Returns the alphabet for <code>DNATYPE</code>, <code>RNATYPE</code> or
	 * <code>PROTEINTYPE</code>, or <code>null</code> for any other type.
	 */
	public static Alphabet getAlphabet( String type ) {
		// A null type throws NullPointerException from equalsIgnoreCase instead of reaching the
		// null return. RNA is tested first, then DNA, then protein, and the first case-insensitive
		// match decides.
		if ( type.equalsIgnoreCase( RNATYPE ) )
			return getRnaAlphabet();
		if ( type.equalsIgnoreCase( DNATYPE ) )
			return getDnaAlphabet();
		if ( type.equalsIgnoreCase( PROTEINTYPE ) )
			return getProteinAlphabet();
		// Reached for any string that matches none of the three constants. guessAlphabet passes
		// only those constants, so it gets a non-null alphabet here every time.
		return null;
	}

	/**
	 * Returns the default alphabet for protein sequences.
	 */
	public static Alphabet getProteinAlphabet() {
		// Fast path for every call after the first. This includes the calls from
		// convert3to1Abbreviation, getCharForLongName and getLongName, so those lookups do not
		// rebuild the alphabet.
		if ( proteinAlphabet != null )
			return proteinAlphabet;

		// Raw lists handed to the Alphabet constructor in the order regular, ambiguous, derived.
		// The derived list gets both the special symbols and the lowercase synonyms.
		List regularSymbols = new ArrayList();
		List ambiguousSymbols = new ArrayList();
		List derivedSymbols = new ArrayList();

		// keep unique, capital
		Symbol regA = new Symbol( 'A', encoded[123] , encoded[86] );
		// Each regular symbol takes a character and two encoded entries. The lowercase synonym
		// built below for the same letter repeats exactly these two entries, so a change to one
		// pair has to be made in both places.
		Symbol regC = new Symbol( 'C', encoded[29] , encoded[104] );
		Symbol regD = new Symbol( 'D', encoded[6] , encoded[88] );
		Symbol regE = new Symbol( 'E', encoded[8] , encoded[53] );
		Symbol regF = new Symbol( 'F', encoded[114] , encoded[92] );
		Symbol regG = new Symbol( 'G', encoded[94] , encoded[116] );
		Symbol regH = new Symbol( 'H', encoded[111] , encoded[24] );
		Symbol regI = new Symbol( 'I', encoded[59] , encoded[136] );
		Symbol regK = new Symbol( 'K', encoded[109] , encoded[137] );
		Symbol regL = new Symbol( 'L', encoded[63] , encoded[21] );
		Symbol regM = new Symbol( 'M', encoded[121] , encoded[70] );
		Symbol regN = new Symbol( 'N', encoded[73] , encoded[124] );
		Symbol regP = new Symbol( 'P', encoded[23] , encoded[62] );
		Symbol regQ = new Symbol( 'Q', encoded[27] , encoded[138] );
		Symbol regR = new Symbol( 'R', encoded[48] , encoded[139] );
		Symbol regS = new Symbol( 'S', encoded[89] , encoded[13] );
		Symbol regT = new Symbol( 'T', encoded[16] , encoded[9] );
		Symbol regV = new Symbol( 'V', encoded[46] , encoded[35] );
		Symbol regW = new Symbol( 'W', encoded[28] , encoded[131] );
		Symbol regY = new Symbol( 'Y', encoded[58] , encoded[56] );


		// The twenty regular symbols. convert3to1Abbreviation, getCharForLongName and getLongName
		// search this alphabet by calling getSymbol on indices 0 to size() - 1 and comparing
		// names.
		regularSymbols.add( regA );
		regularSymbols.add( regC );
		regularSymbols.add( regD );
		regularSymbols.add( regE );
		regularSymbols.add( regF );
		regularSymbols.add( regG );
		regularSymbols.add( regH );
		regularSymbols.add( regI );
		regularSymbols.add( regK );
		regularSymbols.add( regL );
		regularSymbols.add( regM );
		regularSymbols.add( regN );
		regularSymbols.add( regP );
		regularSymbols.add( regQ );
		regularSymbols.add( regR );
		regularSymbols.add( regS );
		regularSymbols.add( regT );
		regularSymbols.add( regV );
		regularSymbols.add( regW );
		regularSymbols.add( regY );

		AmbiguousSymbol ambB = new AmbiguousSymbol( 'B', encoded[134] , encoded[84] , new Symbol[] { regD , regN } );
		AmbiguousSymbol ambZ = new AmbiguousSymbol( 'Z', encoded[87] , encoded[30] , new Symbol[] { regE , regQ } );
		AmbiguousSymbol ambX = new AmbiguousSymbol( 'X', encoded[12] , encoded[91] , new Symbol[] { regA , regC , regD , regE ,
				regF , regG , regH , regI , regK , regL , regM , regN , regP , regQ , regR , regS , regT , regV , regW , regY } );
		AmbiguousSymbol ambJ = new AmbiguousSymbol( 'J', encoded[41] , encoded[76] , new Symbol[] { regI , regL } );

		ambiguousSymbols.add( ambB );
		ambiguousSymbols.add( ambZ );
		ambiguousSymbols.add( ambX );
		ambiguousSymbols.add( ambJ );

		// Special symbols each rest on one existing symbol: U on C, O on K, and '*' on the
		// ambiguous X instead of a regular residue.
		SpecialSymbol spcU = new SpecialSymbol( 'U', encoded[133] , encoded[77] , regC );
		SpecialSymbol spcO = new SpecialSymbol( 'O', encoded[113] , encoded[135] , regK );
		SpecialSymbol spcStop = new SpecialSymbol( '*', encoded[118] , encoded[54] , ambX );

		derivedSymbols.add( spcU );
		derivedSymbols.add( spcO );
		derivedSymbols.add( spcStop );

		// Twenty-six lowercase synonyms, one each for the 20 regular, 4 ambiguous and 2 special
		// letters. Each synonym points at its uppercase symbol. '*' has no lowercase form, so the
		// derived list ends up with 3 special plus 26 synonym entries.
		SynonymousSymbol lowerA = new SynonymousSymbol( 'a', encoded[123] , encoded[86] , regA );
		SynonymousSymbol lowerC = new SynonymousSymbol( 'c', encoded[29] , encoded[104] , regC );
		SynonymousSymbol lowerD = new SynonymousSymbol( 'd', encoded[6] , encoded[88] , regD );
		SynonymousSymbol lowerE = new SynonymousSymbol( 'e', encoded[8] , encoded[53] , regE );
		SynonymousSymbol lowerF = new SynonymousSymbol( 'f', encoded[114] , encoded[92] , regF );
		SynonymousSymbol lowerG = new SynonymousSymbol( 'g', encoded[94] , encoded[116] , regG );
		SynonymousSymbol lowerH = new SynonymousSymbol( 'h', encoded[111] , encoded[24] , regH );
		SynonymousSymbol lowerI = new SynonymousSymbol( 'i', encoded[59] , encoded[136] , regI );
		SynonymousSymbol lowerK = new SynonymousSymbol( 'k', encoded[109] , encoded[137] , regK );
		SynonymousSymbol lowerL = new SynonymousSymbol( 'l', encoded[63] , encoded[21] , regL );
		SynonymousSymbol lowerM = new SynonymousSymbol( 'm', encoded[121] , encoded[70] , regM );
		SynonymousSymbol lowerN = new SynonymousSymbol( 'n', encoded[73] , encoded[124] , regN );
		SynonymousSymbol lowerP = new SynonymousSymbol( 'p', encoded[23] , encoded[62] , regP );
		SynonymousSymbol lowerQ = new SynonymousSymbol( 'q', encoded[27] , encoded[138] , regQ );
		SynonymousSymbol lowerR = new SynonymousSymbol( 'r', encoded[48] , encoded[139] , regR );
		SynonymousSymbol lowerS = new SynonymousSymbol( 's', encoded[89] , encoded[13] , regS );
		SynonymousSymbol lowerT = new SynonymousSymbol( 't', encoded[16] , encoded[9] , regT );
		SynonymousSymbol lowerV = new SynonymousSymbol( 'v', encoded[46] , encoded[35] , regV );
		SynonymousSymbol lowerW = new SynonymousSymbol( 'w', encoded[28] , encoded[131] , regW );
		SynonymousSymbol lowerY = new SynonymousSymbol( 'y', encoded[58] , encoded[56] , regY );
		SynonymousSymbol lowerB = new SynonymousSymbol( 'b', encoded[134] , encoded[84] , ambB );
		SynonymousSymbol lowerZ = new SynonymousSymbol( 'z', encoded[87] , encoded[30] , ambZ );
		SynonymousSymbol lowerX = new SynonymousSymbol( 'x', encoded[12] , encoded[91] , ambX );
		SynonymousSymbol lowerJ = new SynonymousSymbol( 'j', encoded[41] , encoded[76] , ambJ );
		// Unlike the other lowercase letters, 'u' and 'o' point at special symbols, so a synonym
		// chain that starts at them ends on a SpecialSymbol rather than on a regular or ambiguous
		// one.
		SynonymousSymbol lowerU = new SynonymousSymbol( 'u', encoded[133] , encoded[77] , spcU );
		SynonymousSymbol lowerO = new SynonymousSymbol( 'o', encoded[113] , encoded[135] , spcO );

		derivedSymbols.add( lowerA );
		derivedSymbols.add( lowerC );
		derivedSymbols.add( lowerD );
		derivedSymbols.add( lowerE );
		derivedSymbols.add( lowerF );
		derivedSymbols.add( lowerG );
		derivedSymbols.add( lowerH );
		derivedSymbols.add( lowerI );
		derivedSymbols.add( lowerK );
		derivedSymbols.add( lowerL );
		derivedSymbols.add( lowerM );
		derivedSymbols.add( lowerN );
		derivedSymbols.add( lowerP );
		derivedSymbols.add( lowerQ );
		derivedSymbols.add( lowerR );
		derivedSymbols.add( lowerS );
		derivedSymbols.add( lowerT );
		derivedSymbols.add( lowerV );
		derivedSymbols.add( lowerW );
		derivedSymbols.add( lowerY );
		derivedSymbols.add( lowerB );
		derivedSymbols.add( lowerZ );
		derivedSymbols.add( lowerX );
		derivedSymbols.add( lowerJ );
		derivedSymbols.add( lowerU );
		derivedSymbols.add( lowerO );

		// CHEMICAL PROPERTIES:

		proteinAlphabet = new Alphabet(
				PROTEINTYPE,
				regularSymbols,
				ambiguousSymbols,
				derivedSymbols,
				ambX );

		// Every annotation table is sized by proteinAlphabet.sizeFull() and addressed by
		// getSymbolIndex, so the Alphabet has to exist before any table can be filled. The four
		// charge groups below share this one table and are told apart by the name passed first.
		ArrayAnnotationData chargeAnnotation = new ArrayAnnotationData( proteinAlphabet.sizeFull() );
		// First charge group, under encoded[43], covering eight residues (R, D, C, E, H, K, Y, U).
		// Each pairs an integer of 0 or -1 with a decimal value. The compound tables use the same
		// name, but they are separate ArrayAnnotationData objects.
		chargeAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'R' ),
				new ChemicalCharge( 0, 12.0 ) );
		chargeAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'D' ),
				new ChemicalCharge( -1, 4.5 ) );
		chargeAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'C' ),
				new ChemicalCharge( -1, 9.3 ) );
		chargeAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'E' ),
				new ChemicalCharge( -1, 4.6 ) );
		chargeAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'H' ),
				new ChemicalCharge( 0, 6.2 ) );
		chargeAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'K' ),
				new ChemicalCharge( 0, 10.4 ) );
		chargeAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'Y' ),
				new ChemicalCharge( -1, 9.7 ) );
		chargeAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'U' ),
				new ChemicalCharge( -1, 5.3 ) );
		// Second group, under encoded[120]: all twenty regular residues, each with integer 0 and
		// its own decimal value; U and O get no entry.
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'A' ),
				new ChemicalCharge( 0, 9.87 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'R' ),
				new ChemicalCharge( 0, 9.04 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'D' ),
				new ChemicalCharge( 0, 8.8 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'N' ),
				new ChemicalCharge( 0, 9.82 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'C' ),
				new ChemicalCharge( 0, 10.25 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'E' ),
				new ChemicalCharge( 0, 9.47 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'Q' ),
				new ChemicalCharge( 0, 9.13 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'G' ),
				new ChemicalCharge( 0, 9.78 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'H' ),
				new ChemicalCharge( 0, 9.18 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'I' ),
				new ChemicalCharge( 0, 9.76 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'L' ),
				new ChemicalCharge( 0, 9.74 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'K' ),
				new ChemicalCharge( 0, 8.95 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'M' ),
				new ChemicalCharge( 0, 9.21 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'F' ),
				new ChemicalCharge( 0, 9.24 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'P' ),
				new ChemicalCharge( 0, 10.6 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'S' ),
				new ChemicalCharge( 0, 9.15 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'T' ),
				new ChemicalCharge( 0, 9.1 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'W' ),
				new ChemicalCharge( 0, 9.39 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'Y' ),
				new ChemicalCharge( 0, 9.11 ) );
		chargeAnnotation.setAnnotation( encoded[120] , proteinAlphabet.getSymbolIndex( 'V' ),
				new ChemicalCharge( 0, 9.72 ) );

		// Third group, under encoded[38]: all twenty regular residues again, this time each with
		// integer -1.
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'A' ),
				new ChemicalCharge( -1, 2.35 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'R' ),
				new ChemicalCharge( -1, 2.01 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'D' ),
				new ChemicalCharge( -1, 2.02 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'N' ),
				new ChemicalCharge( -1, 2.1 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'C' ),
				new ChemicalCharge( -1, 2.05 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'E' ),
				new ChemicalCharge( -1, 2.1 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'Q' ),
				new ChemicalCharge( -1, 2.17 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'G' ),
				new ChemicalCharge( -1, 2.35 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'H' ),
				new ChemicalCharge( -1, 1.77 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'I' ),
				new ChemicalCharge( -1, 2.32 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'L' ),
				new ChemicalCharge( -1, 2.33 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'K' ),
				new ChemicalCharge( -1, 2.18 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'M' ),
				new ChemicalCharge( -1, 2.28 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'F' ),
				new ChemicalCharge( -1, 2.58 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'P' ),
				new ChemicalCharge( -1, 2.0 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'S' ),
				new ChemicalCharge( -1, 2.21 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'T' ),
				new ChemicalCharge( -1, 2.09 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'W' ),
				new ChemicalCharge( -1, 2.38 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'Y' ),
				new ChemicalCharge( -1, 2.2 ) );
		chargeAnnotation.setAnnotation( encoded[38] , proteinAlphabet.getSymbolIndex( 'V' ),
				new ChemicalCharge( -1, 2.29 ) );

		// Fourth group, under encoded[83]: the same seven residues as the first group except U,
		// with different decimal values.
		chargeAnnotation.setAnnotation( encoded[83] , proteinAlphabet.getSymbolIndex( 'R' ),
				new ChemicalCharge( 0, 12.4 ) );
		chargeAnnotation.setAnnotation( encoded[83] , proteinAlphabet.getSymbolIndex( 'D' ),
				new ChemicalCharge( -1, 3.86 ) );
		chargeAnnotation.setAnnotation( encoded[83] , proteinAlphabet.getSymbolIndex( 'C' ),
				new ChemicalCharge( -1, 8.33 ) );
		chargeAnnotation.setAnnotation( encoded[83] , proteinAlphabet.getSymbolIndex( 'E' ),
				new ChemicalCharge( -1, 4.25 ) );
		chargeAnnotation.setAnnotation( encoded[83] , proteinAlphabet.getSymbolIndex( 'H' ),
				new ChemicalCharge( 0, 6.0 ) );
		chargeAnnotation.setAnnotation( encoded[83] , proteinAlphabet.getSymbolIndex( 'K' ),
				new ChemicalCharge( 0, 10.5 ) );
		chargeAnnotation.setAnnotation( encoded[83] , proteinAlphabet.getSymbolIndex( 'Y' ),
				new ChemicalCharge( -1, 10.0 ) );
		// These two entries pass another encoded string where the other calls pass a symbol index.
		// The value is therefore stored under that key through a setAnnotation that accepts it,
		// not at any residue position.
		chargeAnnotation.setAnnotation( encoded[83] , encoded[25] , new ChemicalCharge( 0, 9.69 ) );
		chargeAnnotation.setAnnotation( encoded[83] , encoded[19] , new ChemicalCharge( -1, 2.34 ) );


		// The charge table is attached under encoded[68]; readers have to use that same name to
		// find it.
		proteinAlphabet.setAnnotation( encoded[68] , chargeAnnotation );


		//
		// COMPOUNDS

		ChemicalCompound compoundA = new ChemicalCompound( encoded[74] , encoded[78] );
		ChemicalCompound compoundR = new ChemicalCompound( encoded[71] , encoded[65] );
		ChemicalCompound compoundN = new ChemicalCompound( encoded[128] , encoded[119] );
		ChemicalCompound compoundD = new ChemicalCompound( encoded[20] , encoded[129] );
		ChemicalCompound compoundC = new ChemicalCompound( encoded[37] , encoded[130] );
		ChemicalCompound compoundE = new ChemicalCompound( encoded[60] , encoded[50] );
		ChemicalCompound compoundQ = new ChemicalCompound( encoded[45] , encoded[99] );
		ChemicalCompound compoundG = new ChemicalCompound( encoded[90] , encoded[69] );
		ChemicalCompound compoundH = new ChemicalCompound( encoded[126] , encoded[102] );
		ChemicalCompound compoundI = new ChemicalCompound( encoded[101] , encoded[132] );
		ChemicalCompound compoundL = new ChemicalCompound( encoded[106] , encoded[132] );
		ChemicalCompound compoundK = new ChemicalCompound( encoded[107] , encoded[22] );
		ChemicalCompound compoundM = new ChemicalCompound( encoded[55] , encoded[36] );
		ChemicalCompound compoundF = new ChemicalCompound( encoded[95] , encoded[34] );
		ChemicalCompound compoundP = new ChemicalCompound( encoded[110] , encoded[14] );
		ChemicalCompound compoundS = new ChemicalCompound( encoded[81] , encoded[112] );
		ChemicalCompound compoundT = new ChemicalCompound( encoded[26] , encoded[2] );
		ChemicalCompound compoundW = new ChemicalCompound( encoded[82] , encoded[105] );
		ChemicalCompound compoundY = new ChemicalCompound( encoded[33] , encoded[5] );
		ChemicalCompound compoundV = new ChemicalCompound( encoded[44] , encoded[47] );
		ChemicalCompound compoundU = new ChemicalCompound( encoded[61] , encoded[42] ); // Selenocysteine
		ChemicalCompound compoundO = new ChemicalCompound( encoded[39] , encoded[7] ); // Pyrrolysine

		// Compound table with 22 entries: the twenty regular residues plus the special U and O.
		// Ambiguous codes and lowercase synonyms get no entry; getResidueAnnotationFollowSynonyms
		// reaches such positions by walking the synonym chain.
		ArrayAnnotationData compoundAnnotation = new ArrayAnnotationData( proteinAlphabet.sizeFull() );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'A' ),
				compoundA );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'R' ),
				compoundR );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'N' ),
				compoundN );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'D' ),
				compoundD );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'C' ),
				compoundC );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'E' ),
				compoundE );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'Q' ),
				compoundQ );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'G' ),
				compoundG );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'H' ),
				compoundH );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'I' ),
				compoundI );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'L' ),
				compoundL );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'K' ),
				compoundK );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'M' ),
				compoundM );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'F' ),
				compoundF );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'P' ),
				compoundP );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'S' ),
				compoundS );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'T' ),
				compoundT );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'W' ),
				compoundW );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'Y' ),
				compoundY );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'V' ),
				compoundV );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'U' ),
				compoundU );
		compoundAnnotation.setAnnotation( encoded[43] , proteinAlphabet.getSymbolIndex( 'O' ),
				compoundO );

		// Attached under encoded[17], the same name the DNA and RNA compound tables use, so one
		// lookup name works for all three alphabets.
		proteinAlphabet.setAnnotation( encoded[17] , compoundAnnotation );


		//
		// COLORS

		ArrayAnnotationData colors = new ArrayAnnotationData( proteinAlphabet.sizeFull() );

		// Local aliases for the ColorTools constants used by the first colour group.
		final Color BLACK = ColorTools.BLACK;
		final Color GREEN = ColorTools.GREEN;
		final Color RED = ColorTools.RED;
		final Color BLUE = ColorTools.BLUE;

		// First colour group, under encoded[10]: plain colours, matching the label groups set
		// further down one for one (black for group 1, green for group 2, red for group 3, blue
		// for group 4).
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'A' ),
				BLACK );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'C' ),
				GREEN );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'D' ),
				RED );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'E' ),
				RED );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'F' ),
				BLACK );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'G' ),
				BLACK );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'H' ),
				BLUE );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'I' ),
				BLACK );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'K' ),
				BLUE );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'L' ),
				BLACK );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'M' ),
				BLACK );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'N' ),
				GREEN );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'P' ),
				BLACK );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'Q' ),
				GREEN );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'R' ),
				BLUE );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'S' ),
				GREEN );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'T' ),
				GREEN );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'V' ),
				BLACK );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'W' ),
				BLACK );
		colors.setAnnotation( encoded[10] , proteinAlphabet.getSymbolIndex( 'Y' ),
				GREEN );

		// Second colour group, under encoded[32]: each base colour passes through
		// ColorTools.getLighter. The arithmetic gives, for example, C and M = (230, 230, 0), K and
		// R = (20, 90, 255), P = (220, 150, 130), and S and T = (250, 150, 0) before lightening.
		// Residues with the same base colour are grouped: I, L and V share (15, 130, 15).
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'A' ),
				ColorTools.getLighter( new Color( 200, 200, 200 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'C' ),
				ColorTools.getLighter( new Color( 255 - 25, 255 - 25, 0 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'D' ),
				ColorTools.getLighter( new Color( 255 - 25, 0 + 10, 0 + 10 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'E' ),
				ColorTools.getLighter( new Color( 255 - 25, 0 + 10, 0 + 10 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'F' ),
				ColorTools.getLighter( new Color( 50, 50, 170 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'G' ),
				ColorTools.getLighter( new Color( 235, 235, 235 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'H' ),
				ColorTools.getLighter( new Color( 130, 130, 210 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'I' ),
				ColorTools.getLighter( new Color( 15, 130, 15 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'K' ),
				ColorTools.getLighter( new Color( 0 + 20, 255 - 165, 255 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'L' ),
				ColorTools.getLighter( new Color( 15, 130, 15 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'M' ),
				ColorTools.getLighter( new Color( 255 - 25, 255 - 25, 0 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'N' ),
				ColorTools.getLighter( new Color( 0, 255 - 35, 255 - 35 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'P' ),
				ColorTools.getLighter( new Color( 255 - 35, 255 - 105, 255 - 125 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'Q' ),
				ColorTools.getLighter( new Color( 0, 255 - 35, 255 - 35 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'R' ),
				ColorTools.getLighter( new Color( 0 + 20, 255 - 165, 255 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'S' ),
				ColorTools.getLighter( new Color( 255 - 5, 255 - 105, 255 - 255 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'T' ),
				ColorTools.getLighter( new Color( 255 - 5, 255 - 105, 255 - 255 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'V' ),
				ColorTools.getLighter( new Color( 15, 130, 15 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'W' ),
				ColorTools.getLighter( new Color( 180, 90, 180 ) ) );
		colors.setAnnotation( encoded[32] , proteinAlphabet.getSymbolIndex( 'Y' ),
				ColorTools.getLighter( new Color( 50, 50, 170 ) ) );

		// Both colour groups live in one table under encoded[49]; DNA and RNA attach their colour
		// tables under the same name.
		proteinAlphabet.setAnnotation( encoded[49] , colors );


		//
		// HALF LIVES
		ArrayAnnotationData halfLives = new ArrayAnnotationData( proteinAlphabet.sizeFull() );

		// Each HalfLife takes three encoded entries, and many residues share them; for example M
		// and G use the identical triple. Only the twenty regular residues are set, all under
		// encoded[96].
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'A' ),
				new HalfLife( encoded[125] , encoded[79] , encoded[80] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'C' ),
				new HalfLife( encoded[117] , encoded[79] , encoded[80] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'D' ),
				new HalfLife( encoded[108] , encoded[18] , encoded[80] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'E' ),
				new HalfLife( encoded[122] , encoded[98] , encoded[80] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'F' ),
				new HalfLife( encoded[108] , encoded[18] , encoded[31] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'G' ),
				new HalfLife( encoded[115] , encoded[79] , encoded[80] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'H' ),
				new HalfLife( encoded[40] , encoded[64] , encoded[80] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'I' ),
				new HalfLife( encoded[97] , encoded[98] , encoded[80] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'K' ),
				new HalfLife( encoded[85] , encoded[18] , encoded[31] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'L' ),
				new HalfLife( encoded[15] , encoded[18] , encoded[31] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'M' ),
				new HalfLife( encoded[115] , encoded[79] , encoded[80] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'N' ),
				new HalfLife( encoded[127] , encoded[18] , encoded[80] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'P' ),
				new HalfLife( encoded[79] , encoded[79] , encoded[67] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'Q' ),
				new HalfLife( encoded[11] , encoded[64] , encoded[80] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'R' ),
				new HalfLife( encoded[122] , encoded[31] , encoded[31] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'S' ),
				new HalfLife( encoded[100] , encoded[79] , encoded[80] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'T' ),
				new HalfLife( encoded[57] , encoded[79] , encoded[80] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'V' ),
				new HalfLife( encoded[4] , encoded[79] , encoded[80] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'W' ),
				new HalfLife( encoded[72] , encoded[18] , encoded[31] ) );
		halfLives.setAnnotation( encoded[96] , proteinAlphabet.getSymbolIndex( 'Y' ),
				new HalfLife( encoded[72] , encoded[64] , encoded[31] ) );

		// Attached under encoded[103]; only the protein alphabet gets a half-life table.
		proteinAlphabet.setAnnotation( encoded[103] , halfLives );


		// LABELS
		ArrayAnnotationData labels = new ArrayAnnotationData( proteinAlphabet.sizeFull() );
		// Four label groups: group 1 takes A F G I L M P V W, group 2 takes C N Q S T Y, group 3
		// takes D E, and group 4 takes H K R. These are the same sets coloured black, green, red
		// and blue in the encoded[10] colour group.
		String labelGroup1 = encoded[3] ;
		String labelGroup2 = encoded[75] ;
		String labelGroup3 = encoded[66] ;
		String labelGroup4 = encoded[93] ;
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'A' ), labelGroup1 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'C' ), labelGroup2 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'D' ), labelGroup3 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'E' ), labelGroup3 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'F' ), labelGroup1 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'G' ), labelGroup1 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'H' ), labelGroup4 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'I' ), labelGroup1 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'K' ), labelGroup4 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'L' ), labelGroup1 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'M' ), labelGroup1 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'N' ), labelGroup2 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'P' ), labelGroup1 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'Q' ), labelGroup2 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'R' ), labelGroup4 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'S' ), labelGroup2 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'T' ), labelGroup2 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'V' ), labelGroup1 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'W' ), labelGroup1 );
		labels.setAnnotation( encoded[52] , proteinAlphabet.getSymbolIndex( 'Y' ), labelGroup2 );

		// Labels are attached under encoded[51].
		proteinAlphabet.setAnnotation( encoded[51] , labels );

		// The same object that the proteinAlphabet field now caches.
		return proteinAlphabet;

	}


	/**
	 * Returns the default alphabet for DNA sequences.
	 */
	public static Alphabet getDnaAlphabet() {
		// Fast path after the first build, which the static block has already done.
		if ( dnaAlphabet != null )
			return dnaAlphabet;

		List regularSymbols = new ArrayList();
		List ambiguousSymbols = new ArrayList();
		List derivedSymbols = new ArrayList();
		// Maps each symbol object to its complement and is passed to the Alphabet constructor. The
		// protein constructor gets no such map; reverseComplement checks isComplementable before
		// it complements anything.
		Map complements = new HashMap();

		// keep unique
		Symbol regA = new Symbol( 'A', "", encoded[151] );
		// The DNA regular symbols pass "" as their middle argument, where the protein symbols pass
		// an encoded entry. Their lowercase synonyms repeat the same arguments.
		Symbol regC = new Symbol( 'C', "", encoded[165] );
		Symbol regG = new Symbol( 'G', "", encoded[159] );
		Symbol regT = new Symbol( 'T', "", encoded[169] );

		regularSymbols.add( regA );
		regularSymbols.add( regC );
		regularSymbols.add( regG );
		regularSymbols.add( regT );

		// Watson-Crick pairs: A with T, C with G, each entered in both directions.
		complements.put( regA, regT );
		complements.put( regC, regG );
		complements.put( regG, regC );
		complements.put( regT, regA );

		//
		// ambiguous

		AmbiguousSymbol ambR = new AmbiguousSymbol( 'R', "", encoded[156] , new Symbol[] { regA , regG } );
		// Standard IUPAC codes, read from the arrays: R = A/G, Y = C/T, M = A/C, K = G/T, S = C/G,
		// W = A/T, B = not A, D = not C, H = not G, V = not T, and N = all four.
		AmbiguousSymbol ambY = new AmbiguousSymbol( 'Y', "", encoded[152] , new Symbol[] { regC , regT } );
		AmbiguousSymbol ambM = new AmbiguousSymbol( 'M', "", encoded[163] , new Symbol[] { regA , regC } );
		AmbiguousSymbol ambK = new AmbiguousSymbol( 'K', "", encoded[166] , new Symbol[] { regG , regT } );
		AmbiguousSymbol ambS = new AmbiguousSymbol( 'S', "", encoded[146] , new Symbol[] { regC , regG } );
		AmbiguousSymbol ambW = new AmbiguousSymbol( 'W', "", encoded[155] , new Symbol[] { regA , regT } );
		AmbiguousSymbol ambB = new AmbiguousSymbol( 'B', "", encoded[160] , new Symbol[] { regC , regG , regT } );
		AmbiguousSymbol ambD = new AmbiguousSymbol( 'D', "", encoded[153] , new Symbol[] { regA , regG , regT } );
		AmbiguousSymbol ambH = new AmbiguousSymbol( 'H', "", encoded[144] , new Symbol[] { regA , regC , regT } );
		AmbiguousSymbol ambV = new AmbiguousSymbol( 'V', "", encoded[161] , new Symbol[] { regA , regC , regG } );
		AmbiguousSymbol ambN = new AmbiguousSymbol( 'N', "", encoded[162] , new Symbol[] { regA , regC , regG , regT } );

		ambiguousSymbols.add( ambR );
		ambiguousSymbols.add( ambY );
		ambiguousSymbols.add( ambM );
		ambiguousSymbols.add( ambK );
		ambiguousSymbols.add( ambS );
		ambiguousSymbols.add( ambW );
		ambiguousSymbols.add( ambB );
		ambiguousSymbols.add( ambD );
		ambiguousSymbols.add( ambH );
		ambiguousSymbols.add( ambV );
		ambiguousSymbols.add( ambN );

		SpecialSymbol spcI = new SpecialSymbol( 'I', "", encoded[145] , regG );

		derivedSymbols.add( spcI );

		// An ambiguous code complements to the code for the complemented set. For example, R = {A,
		// G} becomes {T, C} = Y, and B = {C, G, T} becomes {G, C, A} = V. S, W and N map to
		// themselves because their sets are closed under complement.
		complements.put( ambR, ambY );
		complements.put( ambY, ambR );
		complements.put( ambM, ambK );
		complements.put( ambK, ambM );
		complements.put( ambS, ambS );
		complements.put( ambW, ambW );
		complements.put( ambB, ambV );
		complements.put( ambD, ambH );
		complements.put( ambH, ambD );
		complements.put( ambV, ambB );
		complements.put( ambN, ambN );
		complements.put( spcI, regC );

		// Lowercase synonyms point at their uppercase symbols and reuse the same encoded entries.
		SynonymousSymbol lowerA = new SynonymousSymbol( 'a', "", encoded[151] , regA );
		SynonymousSymbol lowerC = new SynonymousSymbol( 'c', "", encoded[165] , regC );
		SynonymousSymbol lowerG = new SynonymousSymbol( 'g', "", encoded[159] , regG );
		SynonymousSymbol lowerT = new SynonymousSymbol( 't', "", encoded[169] , regT );

		SynonymousSymbol lowerR = new SynonymousSymbol( 'r', "", encoded[156] , ambR );
		SynonymousSymbol lowerY = new SynonymousSymbol( 'y', "", encoded[152] , ambY );
		SynonymousSymbol lowerM = new SynonymousSymbol( 'm', "", encoded[163] , ambM );
		SynonymousSymbol lowerK = new SynonymousSymbol( 'k', "", encoded[166] , ambK );
		SynonymousSymbol lowerS = new SynonymousSymbol( 's', "", encoded[146] , ambS );
		SynonymousSymbol lowerW = new SynonymousSymbol( 'w', "", encoded[155] , ambW );
		SynonymousSymbol lowerB = new SynonymousSymbol( 'b', "", encoded[160] , ambB );
		SynonymousSymbol lowerD = new SynonymousSymbol( 'd', "", encoded[153] , ambD );
		SynonymousSymbol lowerH = new SynonymousSymbol( 'h', "", encoded[144] , ambH );
		SynonymousSymbol lowerV = new SynonymousSymbol( 'v', "", encoded[161] , ambV );
		SynonymousSymbol lowerN = new SynonymousSymbol( 'n', "", encoded[162] , ambN );
		// X and x are extra synonyms of N, so both read as the fully ambiguous code.
		SynonymousSymbol upperX = new SynonymousSymbol( 'X', "", encoded[162] , ambN );
		SynonymousSymbol lowerX = new SynonymousSymbol( 'x', "", encoded[162] , ambN );

		// U and u are synonyms of T, so RNA text can be read into the DNA alphabet. They reuse the
		// encoded entry that the RNA alphabet gives its regular U.
		SynonymousSymbol upperU = new SynonymousSymbol( 'U', "", encoded[148] , regT );
		SynonymousSymbol lowerU = new SynonymousSymbol( 'u', "", encoded[148] , regT );
		SynonymousSymbol lowerI = new SynonymousSymbol( 'i', "", encoded[145] , spcI );

		derivedSymbols.add( lowerA );
		derivedSymbols.add( lowerC );
		derivedSymbols.add( lowerG );
		derivedSymbols.add( lowerT );
		derivedSymbols.add( lowerR );
		derivedSymbols.add( lowerY );
		derivedSymbols.add( lowerM );
		derivedSymbols.add( lowerK );
		derivedSymbols.add( lowerS );
		derivedSymbols.add( lowerW );
		derivedSymbols.add( lowerB );
		derivedSymbols.add( lowerD );
		derivedSymbols.add( lowerH );
		derivedSymbols.add( lowerV );
		derivedSymbols.add( lowerN );
		derivedSymbols.add( upperX );
		derivedSymbols.add( lowerX );
		derivedSymbols.add( upperU );
		derivedSymbols.add( lowerU );
		derivedSymbols.add( lowerI );

		// Lowercase symbols complement to lowercase symbols, keeping case in byte arrays that
		// still hold synonym indices. X and x map to themselves.
		complements.put( lowerA, lowerT );
		complements.put( lowerC, lowerG );
		complements.put( lowerG, lowerC );
		complements.put( lowerT, lowerA );
		complements.put( lowerR, lowerY );
		complements.put( lowerY, lowerR );
		complements.put( lowerM, lowerK );
		complements.put( lowerK, lowerM );
		complements.put( lowerS, lowerS );
		complements.put( lowerW, lowerW );
		complements.put( lowerB, lowerV );
		complements.put( lowerD, lowerH );
		complements.put( lowerH, lowerD );
		complements.put( lowerV, lowerB );
		complements.put( lowerN, lowerN );
		complements.put( upperX, upperX );
		complements.put( lowerX, lowerX );
		// Uppercase U complements to the regular A, while lowercase u complements to lowercase a.
		complements.put( upperU, regA );
		complements.put( lowerU, lowerA );
		complements.put( lowerI, lowerC );

		// Unlike the protein alphabet, this constructor call takes the complements map. ambN goes
		// in the last position, where the protein alphabet passes ambX.
		dnaAlphabet = new Alphabet(
				DNATYPE,
				regularSymbols,
				ambiguousSymbols,
				derivedSymbols,
				complements,
				ambN );

		// COMPOUNDS

		ChemicalCompound compoundA = new ChemicalCompound( encoded[158] , encoded[149] );
		// Compounds are set only for the four regular bases; each takes two encoded entries.
		ChemicalCompound compoundC = new ChemicalCompound( encoded[154] , encoded[147] );
		ChemicalCompound compoundG = new ChemicalCompound( encoded[168] , encoded[164] );
		ChemicalCompound compoundT = new ChemicalCompound( encoded[167] , encoded[157] );

		// Table sized by sizeFull and keyed by encoded[43], as in the protein compound table.
		ArrayAnnotationData compoundAnnotation = new ArrayAnnotationData( dnaAlphabet.sizeFull() );
		compoundAnnotation.setAnnotation( encoded[43] , dnaAlphabet.getSymbolIndex( 'A' ),
				compoundA );
		compoundAnnotation.setAnnotation( encoded[43] , dnaAlphabet.getSymbolIndex( 'C' ),
				compoundC );
		compoundAnnotation.setAnnotation( encoded[43] , dnaAlphabet.getSymbolIndex( 'G' ),
				compoundG );
		compoundAnnotation.setAnnotation( encoded[43] , dnaAlphabet.getSymbolIndex( 'T' ),
				compoundT );

		// Attached under encoded[17], the same name used by the protein and RNA compound tables.
		dnaAlphabet.setAnnotation( encoded[17] , compoundAnnotation );

		//
		// COLORS

		ArrayAnnotationData colors1 = new ArrayAnnotationData( dnaAlphabet.sizeFull() );
		// Lightened colours under encoded[32]: A from (200, 0, 0), C from (0, 0, 200), G from
		// (200, 200, 0) and T from (0, 200, 0).
		colors1.setAnnotation( encoded[32] , dnaAlphabet.getSymbolIndex( 'A' ),
				ColorTools.getLighter( new Color( 200, 0, 0 ) ) );
		colors1.setAnnotation( encoded[32] , dnaAlphabet.getSymbolIndex( 'C' ),
				ColorTools.getLighter( new Color( 0, 0, 200 ) ) );
		colors1.setAnnotation( encoded[32] , dnaAlphabet.getSymbolIndex( 'G' ),
				ColorTools.getLighter( new Color( 200, 200, 0 ) ) );
		colors1.setAnnotation( encoded[32] , dnaAlphabet.getSymbolIndex( 'T' ),
				ColorTools.getLighter( new Color( 0, 200, 0 ) ) );
		// A second group under encoded[150] holds plain ColorTools colours with no lightening; RNA
		// sets no such group.
		colors1.setAnnotation( encoded[150] , dnaAlphabet.getSymbolIndex( 'A' ),
				ColorTools.GREEN );
		colors1.setAnnotation( encoded[150] , dnaAlphabet.getSymbolIndex( 'C' ),
				ColorTools.BLUE );
		colors1.setAnnotation( encoded[150] , dnaAlphabet.getSymbolIndex( 'G' ),
				ColorTools.BLACK );
		colors1.setAnnotation( encoded[150] , dnaAlphabet.getSymbolIndex( 'T' ),
				ColorTools.RED );
		// Both groups share one table under encoded[49].
		dnaAlphabet.setAnnotation( encoded[49] , colors1 );

		return dnaAlphabet;

	}


	/**
	 * Returns the default alphabet for RNA sequences.
	 */
	public static Alphabet getRnaAlphabet() {
		// Fast path after the first build.
		if ( rnaAlphabet != null )
			return rnaAlphabet;

		List regularSymbols = new ArrayList();
		List ambiguousSymbols = new ArrayList();
		List derivedSymbols = new ArrayList();
		// Maps each symbol object to its complement and goes to the Alphabet constructor, as in
		// the DNA alphabet.
		Map complements = new HashMap();

		// keep unique
		Symbol regA = new Symbol( 'A', "", encoded[151] );
		Symbol regC = new Symbol( 'C', "", encoded[165] );
		Symbol regG = new Symbol( 'G', "", encoded[159] );
		// U takes the place that T holds in the DNA alphabet and reuses the encoded entry the DNA
		// alphabet gives its U synonym.
		Symbol regU = new Symbol( 'U', "", encoded[148] );

		regularSymbols.add( regA );
		regularSymbols.add( regC );
		regularSymbols.add( regG );
		regularSymbols.add( regU );

		// A pairs with U here instead of T; C with G is unchanged.
		complements.put( regA, regU );
		complements.put( regC, regG );
		complements.put( regG, regC );
		complements.put( regU, regA );

		//
		// ambiguous

		AmbiguousSymbol ambR = new AmbiguousSymbol( 'R', "", encoded[156] , new Symbol[] { regA , regG } );
		// Same codes as in the DNA alphabet with U in place of T. K, W and V use encoded[171],
		// [175] and [172] instead of the DNA entries, while Y, B, D and H reuse the DNA entries.
		AmbiguousSymbol ambY = new AmbiguousSymbol( 'Y', "", encoded[152] , new Symbol[] { regC , regU } );
		AmbiguousSymbol ambM = new AmbiguousSymbol( 'M', "", encoded[163] , new Symbol[] { regA , regC } );
		AmbiguousSymbol ambK = new AmbiguousSymbol( 'K', "", encoded[171] , new Symbol[] { regG , regU } );
		AmbiguousSymbol ambS = new AmbiguousSymbol( 'S', "", encoded[146] , new Symbol[] { regC , regG } );
		AmbiguousSymbol ambW = new AmbiguousSymbol( 'W', "", encoded[175] , new Symbol[] { regA , regU } );
		AmbiguousSymbol ambB = new AmbiguousSymbol( 'B', "", encoded[160] , new Symbol[] { regC , regG , regU } );
		AmbiguousSymbol ambD = new AmbiguousSymbol( 'D', "", encoded[153] , new Symbol[] { regA , regG , regU } );
		AmbiguousSymbol ambH = new AmbiguousSymbol( 'H', "", encoded[144] , new Symbol[] { regA , regC , regU } );
		AmbiguousSymbol ambV = new AmbiguousSymbol( 'V', "", encoded[172] , new Symbol[] { regA , regC , regG } );
		AmbiguousSymbol ambN = new AmbiguousSymbol( 'N', "", encoded[162] , new Symbol[] { regA , regC , regG , regU } );

		ambiguousSymbols.add( ambR );
		ambiguousSymbols.add( ambY );
		ambiguousSymbols.add( ambM );
		ambiguousSymbols.add( ambK );
		ambiguousSymbols.add( ambS );
		ambiguousSymbols.add( ambW );
		ambiguousSymbols.add( ambB );
		ambiguousSymbols.add( ambD );
		ambiguousSymbols.add( ambH );
		ambiguousSymbols.add( ambV );
		ambiguousSymbols.add( ambN );

		SpecialSymbol spcI = new SpecialSymbol( 'I', "", encoded[145] , regG );

		derivedSymbols.add( spcI );


		// The same complement pairs as in the DNA alphabet; for example R = {A, G} becomes {U, C}
		// = Y.
		complements.put( ambR, ambY );
		complements.put( ambY, ambR );
		complements.put( ambM, ambK );
		complements.put( ambK, ambM );
		complements.put( ambS, ambS );
		complements.put( ambW, ambW );
		complements.put( ambB, ambV );
		complements.put( ambD, ambH );
		complements.put( ambH, ambD );
		complements.put( ambV, ambB );
		complements.put( ambN, ambN );
		complements.put( spcI, regC );

		SynonymousSymbol lowerA = new SynonymousSymbol( 'a', "", encoded[151] , regA );
		SynonymousSymbol lowerC = new SynonymousSymbol( 'c', "", encoded[165] , regC );
		SynonymousSymbol lowerG = new SynonymousSymbol( 'g', "", encoded[159] , regG );
		SynonymousSymbol lowerU = new SynonymousSymbol( 'u', "", encoded[148] , regU );

		SynonymousSymbol lowerR = new SynonymousSymbol( 'r', "", encoded[156] , ambR );
		SynonymousSymbol lowerY = new SynonymousSymbol( 'y', "", encoded[152] , ambY );
		SynonymousSymbol lowerM = new SynonymousSymbol( 'm', "", encoded[163] , ambM );
		SynonymousSymbol lowerK = new SynonymousSymbol( 'k', "", encoded[171] , ambK );
		SynonymousSymbol lowerS = new SynonymousSymbol( 's', "", encoded[146] , ambS );
		SynonymousSymbol lowerW = new SynonymousSymbol( 'w', "", encoded[175] , ambW );
		SynonymousSymbol lowerB = new SynonymousSymbol( 'b', "", encoded[160] , ambB );
		SynonymousSymbol lowerD = new SynonymousSymbol( 'd', "", encoded[153] , ambD );
		SynonymousSymbol lowerH = new SynonymousSymbol( 'h', "", encoded[144] , ambH );
		SynonymousSymbol lowerV = new SynonymousSymbol( 'v', "", encoded[172] , ambV );
		SynonymousSymbol lowerN = new SynonymousSymbol( 'n', "", encoded[162] , ambN );
		SynonymousSymbol upperX = new SynonymousSymbol( 'X', "", encoded[162] , ambN );
		SynonymousSymbol lowerX = new SynonymousSymbol( 'x', "", encoded[162] , ambN );

		// T and t are synonyms of U, the mirror of U and u in the DNA alphabet. They reuse the
		// encoded entry of the DNA regular T.
		SynonymousSymbol upperT = new SynonymousSymbol( 'T', "", encoded[169] , regU );
		SynonymousSymbol lowerT = new SynonymousSymbol( 't', "", encoded[169] , regU );
		SynonymousSymbol lowerI = new SynonymousSymbol( 'i', "", encoded[145] , spcI );

		derivedSymbols.add( lowerA );
		derivedSymbols.add( lowerC );
		derivedSymbols.add( lowerG );
		derivedSymbols.add( lowerU );
		derivedSymbols.add( lowerR );
		derivedSymbols.add( lowerY );
		derivedSymbols.add( lowerM );
		derivedSymbols.add( lowerK );
		derivedSymbols.add( lowerS );
		derivedSymbols.add( lowerW );
		derivedSymbols.add( lowerB );
		derivedSymbols.add( lowerD );
		derivedSymbols.add( lowerH );
		derivedSymbols.add( lowerV );
		derivedSymbols.add( lowerN );
		derivedSymbols.add( upperX );
		derivedSymbols.add( lowerX );
		derivedSymbols.add( upperT );
		derivedSymbols.add( lowerT );
		derivedSymbols.add( lowerI );

		complements.put( lowerA, lowerU );
		complements.put( lowerC, lowerG );
		complements.put( lowerG, lowerC );
		complements.put( lowerU, lowerA );
		complements.put( lowerR, lowerY );
		complements.put( lowerY, lowerR );
		complements.put( lowerM, lowerK );
		complements.put( lowerK, lowerM );
		complements.put( lowerS, lowerS );
		complements.put( lowerW, lowerW );
		complements.put( lowerB, lowerV );
		complements.put( lowerD, lowerH );
		complements.put( lowerH, lowerD );
		complements.put( lowerV, lowerB );
		complements.put( lowerN, lowerN );
		complements.put( upperX, upperX );
		complements.put( lowerX, lowerX );
		// Uppercase T complements to the regular A, and lowercase t to lowercase a.
		complements.put( upperT, regA );
		complements.put( lowerT, lowerA );
		complements.put( lowerI, lowerC );

		// Takes the complements map and uses ambN in the last position, as in the DNA alphabet.
		rnaAlphabet = new Alphabet(
				RNATYPE,
				regularSymbols,
				ambiguousSymbols,
				derivedSymbols,
				complements,
				ambN );

		// COMPOUNDS

		ChemicalCompound compoundA = new ChemicalCompound( encoded[180] , encoded[164] );
		// Each of the four regular bases gets a compound built from two encoded entries, stored
		// under encoded[43] and attached under encoded[17].
		ChemicalCompound compoundC = new ChemicalCompound( encoded[179] , encoded[173] );
		ChemicalCompound compoundG = new ChemicalCompound( encoded[177] , encoded[176] );
		ChemicalCompound compoundU = new ChemicalCompound( encoded[178] , encoded[174] );

		ArrayAnnotationData compoundAnnotation = new ArrayAnnotationData( rnaAlphabet.sizeFull() );
		compoundAnnotation.setAnnotation( encoded[43] , rnaAlphabet.getSymbolIndex( 'A' ),
				compoundA );
		compoundAnnotation.setAnnotation( encoded[43] , rnaAlphabet.getSymbolIndex( 'C' ),
				compoundC );
		compoundAnnotation.setAnnotation( encoded[43] , rnaAlphabet.getSymbolIndex( 'G' ),
				compoundG );
		compoundAnnotation.setAnnotation( encoded[43] , rnaAlphabet.getSymbolIndex( 'U' ),
				compoundU );

		rnaAlphabet.setAnnotation( encoded[17] , compoundAnnotation );

		//
		// COLORS

		ArrayAnnotationData colors1 = new ArrayAnnotationData( rnaAlphabet.sizeFull() );
		// Only the encoded[32] group is filled here; the RNA alphabet gets no encoded[150] group.
		colors1.setAnnotation( encoded[32] , rnaAlphabet.getSymbolIndex( 'A' ),
				ColorTools.getLighter( new Color( 200, 0, 0 ) ) );
		colors1.setAnnotation( encoded[32] , rnaAlphabet.getSymbolIndex( 'C' ),
				ColorTools.getLighter( new Color( 0, 0, 200 ) ) );
		colors1.setAnnotation( encoded[32] , rnaAlphabet.getSymbolIndex( 'G' ),
				ColorTools.getLighter( new Color( 200, 200, 0 ) ) );
		// In this alphabet 'T' is the T synonym of U, so getSymbolIndex('T') gives that synonym's
		// index, and the colour is stored at that position.
		colors1.setAnnotation( encoded[32] , rnaAlphabet.getSymbolIndex( 'T' ),
				ColorTools.getLighter( new Color( 0, 200, 0 ) ) );
		// Attached under encoded[49], the same name the DNA and protein colour tables use.
		rnaAlphabet.setAnnotation( encoded[49] , colors1 );

		return rnaAlphabet;

	}


	/**
	 * Returns a String representation of the specified bytes.
	 */
	public static String convertToString( byte[] seq, Alphabet alphabet ) {
		// Covers the whole array by passing 0 and seq.length, so end in the ranged overload is one
		// past the last index. A null seq throws NullPointerException at seq.length.
		return new String( alphabet.getCharNames( seq, 0, seq.length ) );
	}


	/**
	 * Same semantics as
	 * {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools#convertToString(byte[],Alphabet)},
	 * for a part of the bytes.
	 */
	public static String convertToString( byte seq[], int start, int end, Alphabet alphabet ) {
		// start and end go straight to getCharNames. The whole-array form passes 0 and seq.length,
		// so here end is exclusive, just as it is there.
		return new String( alphabet.getCharNames( seq, start, end ) );
	}

	/**
	 * Converts the characters to symbol indices in the alphabet, with the synonyms resolved.
	 */
	public static byte[] convertToBytes( CharSequence seq, Alphabet alphabet ) {
		// Converts to indices first and then resolves synonyms in place on the same array, so the
		// returned array is the one getSymbolIndices produced.
		byte[] newSeq = alphabet.getSymbolIndices( seq );
		alphabet.resolveSynonyms( newSeq );
		return newSeq;
	}

	/**
	 * Guesses the type of a raw sequence by scoring it against the DNA, RNA and
	 * protein alphabets; the type with the lowest score is returned.
	 */
	public static String guessAlphabet( String rawSequence ) {
		// Candidates are tried in this order. Because the comparison below is strict, a tie keeps
		// the earlier type, so DNA beats RNA and RNA beats protein on equal scores.
		final String[] type = new String[] { DNATYPE, RNATYPE, PROTEINTYPE };

		// the primary factor is the number of unknown characters
		final double F_UNKNOWN_SYMBOL_PUNISHMENT = 1000;

		// special symbols are counted, but not punished
		final double F_SPECIAL_PUNISHMENT = 0;

		// secondly, ambiguous symbols that do not stand for every residue
		final double F_AMBIGUOUS_PUNISHMENT = 10;

		// Every candidate alphabet scores the same characters; an empty string leaves only zero
		// terms, so all three score 0 and DNA is returned.
		char[] seq = rawSequence.toCharArray();
		int bestIndex = -1;
		// bestScore only matters once bestIndex is set; the first alphabet scored is always taken,
		// whatever its score.
		double bestScore = 0;

		// score each alphabet
		for ( int j = 0; j < type.length; j++ ) {
			// Never null here, because only the three type constants are passed.
			Alphabet alphabet = getAlphabet( type[j] );

			int numUnknown = 0;
			int numSpecial = 0;
			int numAmbiguities = 0;
			int numFullAmbiguities = 0;
			int numMismatches = 0;
			int numMatches = 0;

			for ( int i = 0; i < seq.length; i++ ) {
				// -1 marks a character that the alphabet does not know. Such characters add 1000
				// each, which outweighs every other per-character term.
				int index = alphabet.getSymbolIndex( seq[i] );
				if ( index == -1 ) {
					numUnknown++;
					continue;
				}
				Symbol symbol = alphabet.getSymbol( (byte) index );

				// resolve the synonyms, stopping at a special symbol
				boolean special = false;
				// Follows the synonym chain one step at a time until it reaches a symbol that is
				// not a SynonymousSymbol. If a SpecialSymbol shows up on the way, the character is
				// counted as special and not scored further.
				while ( symbol instanceof SynonymousSymbol ) {
					if ( symbol instanceof SpecialSymbol ) {
						numSpecial++;
						special = true;
						break;
					}
					// getSynonymOneStep moves just one link, so chains longer than one step (for
					// example u, then U, then T in the DNA alphabet) are walked across several
					// loop passes.
					index = alphabet.getSynonymOneStep( (byte) index );
					symbol = alphabet.getSymbol( (byte) index );
				}
				if ( special )
					continue;

				if ( symbol instanceof AmbiguousSymbol ) {
					// an ambiguous symbol standing for every residue is punished less
					boolean hit = true;
					// The residue array has one flag per residue. Only if every flag is set is the
					// symbol treated as a full ambiguity: N in the nucleic acid alphabets or X in
					// the protein alphabet adds 1, while R adds 10.
					final boolean[] possibilities = alphabet.getResidueArray( (byte) index );
					for ( int k = 0; k < possibilities.length; k++ ) {
						if ( !possibilities[k] ) {
							hit = false;
							break;
						}
					}
					if ( hit )
						numFullAmbiguities++;
					else
						numAmbiguities++;
				} else if ( Character.toUpperCase( symbol.getCharName() ) != Character.toUpperCase( seq[i] ) ) {
					// Reached when the symbol the chain ends on has a different character from the
					// input, ignoring case. Lowercase 'a' resolving to 'A' still counts as a
					// match.
					numMismatches++;
				} else {
					// Matches are counted but do not enter the score.
					numMatches++;
				}
			} // end loop all chars

			// alphabet.size() * seq.length is an int product divided by 10 with truncation before
			// it joins the double sum; for example 4 * 7 / 10 adds 2, not 2.8. Example "ACDE": E
			// is unknown to the DNA and RNA alphabets, so each scores at least 1000, while in the
			// protein alphabet A, C, D and E are regular symbols and only the length term remains.
			// Protein therefore wins unless its length term is more than 1000 higher.
			double score = numUnknown * F_UNKNOWN_SYMBOL_PUNISHMENT
					+ numSpecial * F_SPECIAL_PUNISHMENT
					+ numAmbiguities * F_AMBIGUOUS_PUNISHMENT
					+ numFullAmbiguities
					+ numMismatches
					+ alphabet.size() * seq.length / 10;

			// Strict less-than: on a tie the type scored first keeps the lead.
			if ( bestIndex == -1 || score < bestScore ) {
				bestIndex = j;
				bestScore = score;
			}
		} // end loop all types

		// bestIndex is 0 or more here, because the loop runs three times and sets it on the first
		// pass.
		return type[bestIndex];
	}

	/**
	 * Returns <code>true</code> if <code>s</code> consists only of
	 * these characters<br />
	 * characters up to and including ' '<br />
	 * '*'<br />
	 * '-'<br />
	 * ('0'-'9') ::= decimal digit<br />
	 * ('a'-'z','A'-'Z') ::= letter
	 */
	public static boolean couldBeSequenceData( String s ) {
		// Walks each character and rejects it as soon as it falls in a gap between the allowed
		// ranges. An empty string passes, and so does any string made only of control characters
		// or spaces.
		char[] ar = s.toCharArray();

		for ( int i = 0; i < ar.length; i++ ) {
			char tmp = ar[i];
			// Rejects '!' to ')'. The tests that follow reject '+' and ',', then '.' and '/', then
			// ':' to '@', then '[' to '`'. For example "AC-G*" passes but "AC.G" fails on '.'.
			if ( tmp > ' ' && tmp < '*' )
				return false;
			if ( tmp > '*' && tmp < '-' )
				return false;
			if ( tmp > '-' && tmp < '0' )
				return false;
			if ( tmp > '9' && tmp < 'A' )
				return false;
			if ( tmp > 'Z' && tmp < 'a' )
				return false;
			// Everything above 'z' is rejected, including '{', '|', '~' and any non-ASCII
			// character.
			if ( tmp > 'z' )
				return false;
		}

		// Reached only when no character fell in a rejected range.
		return true;
	}


	/**
	 * Returns <code>true</code> when these two sequences <b>could</b> be the same.
	 */
	public static boolean couldBeIdentical( String seq1, String seq2, Alphabet alphabet ) {
		// Checks lengths on the raw strings first, so strings of different lengths return false
		// without being converted.
		if ( seq1.length() != seq2.length() ) {
			return false;
		}

		// Both strings go through convertToBytes, so synonyms are resolved before the per-position
		// comparison.
		return couldBeIdentical( convertToBytes( seq1, alphabet ), convertToBytes( seq2, alphabet ), alphabet );
	}

	/**
	 * Returns <code>true</code> when these two sequences <b>could</b> be the same.
	 */
	public static boolean couldBeIdentical( byte[] seq1, byte[] seq2, Alphabet alphabet ) {
		if ( seq1.length != seq2.length ) {
			return false;
		}
		// Position by position, each pair is checked with alphabet.couldBeIdentical, and the first
		// pair that fails ends the loop. Two empty arrays give true.
		for ( int i = 0; i < seq1.length; i++ ) {
			if ( !alphabet.couldBeIdentical( seq1[i], seq2[i] ) )
				return false;
		}
		return true;
	}

	/**
	 * Returns a distribution with 1 for every residue the code can stand for.
	 */
	public static double[] getDistribution( Alphabet alphabet, byte code ) {
		// The distribution has one slot per flag in the residue array, and the flag order sets the
		// slot order.
		boolean[] residues = alphabet.getResidueArray( code );
		double[] distribution = new double[residues.length];
		// Each slot is 1 where the residue is possible and 0 otherwise, with no normalizing. A
		// two-residue code such as R in the DNA alphabet gives two 1s that sum to 2, not 1.
		for ( int i = 0; i < residues.length; i++ ) {
			if ( residues[i] ) {
				distribution[i] = 1;
			}
		}
		return distribution;
	}

	/**
	 * Returns the annotation of the residue, following its synonyms until an
	 * annotation is found or no further synonym exists.
	 */
	public static Object getResidueAnnotationFollowSynonyms( Alphabet alphabet, ArrayAnnotationData annotation, Object name, byte value ) {
		// Tries the position itself first; only a missing value (null) starts the walk along
		// synonyms.
		Object data = annotation.getAnnotation( name, value );

		// For example, the lowercase 'a' in the DNA alphabet has no compound entry, so one step to
		// 'A' finds compoundA.
		while ( data == null ) {
			final byte original = value;
			value = alphabet.getSynonymOneStep( value );
			// Stops when getSynonymOneStep returns its input, meaning there is no further link;
			// the method then returns null.
			if ( value == original )
				break;
			data = annotation.getAnnotation( name, value );
		}
		// Either the first non-null annotation along the chain or null.
		return data;
	}


	/**
	 * Reverse-complements in place: the caller's array is changed, and nothing is returned.
	 * Complementing works on each element alone, so doing it before the reversal gives the same
	 * result as doing it after.
	 */
	public static void reverseComplement( byte[] sequence, Alphabet alphabet ) {
		if ( !alphabet.isComplementable() ) {
			// Only alphabets built with a complements map (DNA and RNA here) pass this check. The
			// message joins encoded[1], the alphabet's type and encoded[0].
			throw new IllegalArgumentException( encoded[1] + alphabet.getType() + encoded[0] );
		}

		// alphabet.complement writes over the array; ArrayTools.reverse then flips it end for end.
		alphabet.complement( sequence );
		ArrayTools.reverse( sequence );
	}

	/**
	 * Returns the reverse complement of a string.
	 */
	public static String getReverseComplement( String s, Alphabet alphabet ) {
		// Converts with synonyms resolved, reverse-complements the fresh array in place, and turns
		// it back into characters. A protein alphabet makes reverseComplement throw
		// IllegalArgumentException.
		byte[] sequence = convertToBytes( s, alphabet );
		reverseComplement( sequence, alphabet );
		return convertToString( sequence, alphabet );
	}

	/**
	 * Returns the complement of a string.
	 */
	public static String getComplement( String s, Alphabet alphabet ) {
		// Converts with synonyms resolved and complements in place, but does not reverse. Unlike
		// reverseComplement, this method does no isComplementable check of its own.
		byte[] sequence = convertToBytes( s, alphabet );
		alphabet.complement( sequence );
		return convertToString( sequence, alphabet );
	}

	/**
	 * Returns every start offset where the substring fits, in ascending order. For each position,
	 * alphabet.gte is asked with the substring's symbol first and the sequence's symbol second.
	 */
	public static int[] findMatchingSubstringPositions( byte[] sequence, byte[] substring, Alphabet alphabet ) {
		List matchingSubstringPositions = new ArrayList();
		// The last start that still fits: for a sequence of length 5 and a substring of length 2,
		// starts 0 to 3 are tried. If the substring is longer, full is negative and the result is
		// empty. An empty substring matches at all length + 1 starts.
		int full = sequence.length - substring.length;
		for ( int j = 0; j <= full; j++ ) {
			boolean evaluating = true;
			for ( int index = 0; index < substring.length; index++ ) {
				// The first position that fails ends the check for this start.
				if ( !alphabet.gte( substring[index], sequence[j + index] ) ) {
					evaluating = false;
					break;
				}
			}
			if ( evaluating ) {
				matchingSubstringPositions.add( Integer.valueOf( j ) );
			}
		}

		// Copies the boxed positions from the raw list into a primitive array of the same size.
		int[] positions = new int[matchingSubstringPositions.size()];
		for ( int j = 0; j < positions.length; j++ ) {
			positions[j] = ( (Integer) matchingSubstringPositions.get( j ) ).intValue();
		}

		return positions;
	}


	/**
	 * Splits s3 on delim and turns each token into one character, so n tokens give n characters. A
	 * null s3 gives "".
	 */
	public static String convert3to1Abbreviation( String s3, String delim ) {
		String retVal = "";
		Alphabet protein = getProteinAlphabet();
		int size = protein.size();
		if ( s3 != null ) {
			// With an empty delim, StringTokenizer returns a non-empty string as a single token
			// and an empty string as none. getCharForShortName and isStandardAminoResidue rely on
			// this.
			StringTokenizer toks = new StringTokenizer( s3, delim );
			while ( toks.hasMoreTokens() ) {
				String s = toks.nextToken();
				// 'X' is the result for a token that matches no short name among indices 0 to
				// size() - 1.
				char result = 'X';
				int j = 0;
				while ( j < size ) {
					Symbol sym = protein.getSymbol( (byte) j );
					if ( sym.getShortName().equalsIgnoreCase( s ) ) {
						result = sym.getCharName();
						// Setting j to size ends the search at the first match, so when short
						// names repeat the lowest index wins.
						j = size;
					}
					j = (byte) ( j + 1 );
				}
				// Builds the result by string concatenation, one character per token.
				retVal += result;
			}
		}
		return retVal;
	}


	/**
	 * Searches indices 0 to size() - 1 of the protein alphabet for a long name, ignoring case. A
	 * null name or no match returns 'X'.
	 */
	public static char getCharForLongName( String longName ) {
		Alphabet protein = getProteinAlphabet();
		int size = protein.size();
		if ( longName != null ) {
			for ( int i = 0; i < size; i++ ) {
				Symbol sym = protein.getSymbol( (byte) i );
				// The first match by index wins.
				if ( sym.getLongName().equalsIgnoreCase( longName ) )
					return sym.getCharName();
			}
		}
		return 'X';
	}


	/**
	 * convert3to1Abbreviation with an empty delim gives "" only for a null or empty seq; any other
	 * string gives one character, either a match or 'X'.
	 */
	public static boolean isStandardAminoResidue( String seq ) {
		if ( convert3to1Abbreviation( seq, "" ).equalsIgnoreCase( "" ) ) {
			// Empty String is not a standard aminoresidue
			return false;
		}
		// The result is thus true exactly for non-null strings of three characters.
		return seq.length() == 3;
	}


	/**
	 * A null seq throws NullPointerException at seq.length().
	 */
	public static boolean isStandardNucleicAcid( String seq ) {
		if ( seq.length() > 2 )
			return false;
		if ( seq.length() == 2 ) {
			// A two-character seq is accepted only if it equals one of four encoded entries,
			// ignoring case.
			return seq.equalsIgnoreCase( encoded[143] )
					|| seq.equalsIgnoreCase( encoded[142] )
					|| seq.equalsIgnoreCase( encoded[140] )
					|| seq.equalsIgnoreCase( encoded[141] );
		}
		// An empty seq throws StringIndexOutOfBoundsException here, because the checks above let
		// length 0 through.
		char c = seq.charAt( 0 );

		// A single character passes if either the DNA or the RNA alphabet gives it a residue index
		// other than -1.
		if ( getDnaAlphabet().getResidueIndex( c ) == -1
				&& getRnaAlphabet().getResidueIndex( c ) == -1 )
			return false;
		return true;
	}

	/**
	 * Returns the long name for a given short name of an aminoacid
	 * or nucleotide. If no match is found a default name is returned.
	 */
	public static String getLongName( String shortName ) {
		Symbol symbol;

		// First test for aminoacid
		if ( shortName.length() == 3 ) {
			// Three-character names are looked up only among the protein alphabet's short names;
			// no nucleic acid alphabet is tried for them.
			Alphabet alphabet = getProteinAlphabet();
			int lengthOfAlphabet = alphabet.size();
			int i = 0;
			while ( i < lengthOfAlphabet ) {
				symbol = alphabet.getSymbol( (byte) i );
				if ( symbol.getShortName().equalsIgnoreCase( shortName ) )
					return symbol.getLongName();
				i = (byte) ( i + 1 );
			}
			// Fallback long name returned when no protein symbol matches.
			return encoded[170] ;
		}

		// Try RNA
		Alphabet rnaAlphabet = getRnaAlphabet();
		// These locals share names with the static fields but are separate variables; both are
		// filled from the getters.
		Alphabet dnaAlphabet = getDnaAlphabet();
		int lengthOfAlphabet = rnaAlphabet.size();
		int i = 0;
		// The RNA alphabet is searched before the DNA alphabet, so for a short name found in both,
		// the RNA symbol's long name is returned.
		while ( i < lengthOfAlphabet ) {
			symbol = rnaAlphabet.getSymbol( (byte) i );
			if ( symbol.getShortName().equalsIgnoreCase( shortName ) )
				return symbol.getLongName();
			i = (byte) ( i + 1 );
		}

		// Try DNA
		lengthOfAlphabet = dnaAlphabet.size();
		i = 0;
		while ( i < lengthOfAlphabet ) {
			symbol = dnaAlphabet.getSymbol( (byte) i );
			if ( symbol.getShortName().equalsIgnoreCase( shortName ) )
				return symbol.getLongName();
			i = (byte) ( i + 1 );
		}

		// Same fallback as for unmatched three-character names. A null shortName never gets here,
		// because shortName.length() throws NullPointerException first.
		return encoded[170] ;
	}


	/**
	 * Returns the first character of <code>seqString</code> that is not accepted
	 * by the alphabet, or <code>null</code> if all are accepted. Whitespace and
	 * digits are never accepted; '-' is accepted only when gaps are allowed.
	 */
	public static String verifyToAlphabet( String seqString, Alphabet alphabet, boolean allowGaps ) {
		// Checks characters in order and returns the first rejected one as a one-character String,
		// or null if none is rejected. An empty string gives null.
		for ( int index = 0; index < seqString.length(); index++ ) {
			char residue = seqString.charAt( index );

			// Whitespace and digits are rejected before the alphabet is asked, even if the
			// alphabet has a symbol for them; for example "AC G" returns " ".
			if ( Character.isWhitespace( residue ) || Character.isDigit( residue ) )
				return "" + residue;
			// With gaps disallowed, '-' is rejected here whether or not the alphabet knows it.
			if ( !allowGaps && residue == '-' )
				return "" + residue;
			// With gaps allowed, '-' passes even when the alphabet has no symbol for it; any other
			// character needs an index other than -1.
			if ( alphabet.getSymbolIndex( residue ) == -1 && residue != '-' )
				return "" + residue;
		}
		// Every character passed every check.
		return null;
	}

	/**
	 * With an empty delim the whole short name is one token, so the result is one character: a
	 * match or 'X'. An empty shortName gives "" and charAt(0) then throws
	 * StringIndexOutOfBoundsException.
	 */
	public static char getCharForShortName( String shortName ) {
		return convert3to1Abbreviation( shortName, "" ).charAt( 0 );
	}

	// first decoding step: flips the first character of a one-character string
	private static char[] unscramble( String instring ) {
		// The inner unscramble call in each encoded entry uses this String overload; its char[]
		// result then goes to the char[] overload, so every entry passes through both steps in
		// that order.
		char[] tmparr = instring.toCharArray();
		// Arrays of length 0 and of length 2 or more are returned unchanged.
		if ( tmparr.length < 2 && tmparr.length != 0 )
			tmparr[0] ^= 0x32;
		return tmparr;
	}

	// second decoding step: xors each character with a key cycling over five values
	private static String unscramble( char[] resarr ) {
		// Changes the array in place, with keys repeating every five characters; XOR with the same
		// key twice restores a character.
		for ( int i = 0; i < resarr.length; i++ ) {
			char key;
			switch ( i % 5 ) {
				case 0: key = '8'; break;
				case 1: key = '8'; break;
				case 2: key = '\b'; break;
				case 3: key = '@'; break;
				default: key = '2'; break;
			}
			resarr[i] ^= key;
		}
		// intern returns the canonical String instance, so equal results share one object.
		return new String( resarr ).intern();
	}

}
