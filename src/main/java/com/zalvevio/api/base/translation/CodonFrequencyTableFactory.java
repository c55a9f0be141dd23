/*
 * Hands out one shared factory of named codon frequency tables: the static initializer creates a
 * subclass reflectively from a decoded class name, and getInstance returns that object.
 */
package com.zalvevio.api.base.translation;

/*
 * A tool for generating codon frequency tables.
 */
public abstract class CodonFrequencyTableFactory {

	public abstract CodonFrequencyTable getCodonFrequencyTable( String codonFrequencyTableName );


	private static CodonFrequencyTableFactory instance = null;

	static {
		// The implementing class is looked up by name and instantiated reflectively.
		String codonFrequencyTableFactoryClassName = decode("");

		// If any of the three caught exceptions occurs, the stack trace is printed and instance
		// stays null, so getInstance returns null.
		try {
			instance = (CodonFrequencyTableFactory)Class.forName( codonFrequencyTableFactoryClassName ).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * XORs each character with a key chosen by its index mod 5 and interns the result, so applying
	 * it twice restores the input.
	 */
	private static String decode( String encoded ) {
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 124;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 29;
					break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	public static CodonFrequencyTableFactory getInstance() {
		return instance;
	}
}
