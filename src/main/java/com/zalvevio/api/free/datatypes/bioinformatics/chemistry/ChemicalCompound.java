/*
 * Represents a compound as parallel lists of atoms and counts, either empty or parsed from a
 * formula string, and derives per-symbol totals, total mass and a spaced formula text; parsing and
 * its error message use patterns produced by decode.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.chemistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChemicalCompound
{
	private final String name;
	private final List<Atom> atoms;
	/**
	 * Entry i here is the count for atoms entry i, and every method walks both lists with one
	 * shared index.
	 */
	private final List<Integer> counts;

	public ChemicalCompound(String name) {
		this.name = name;
		atoms = new ArrayList<Atom>();
		counts = new ArrayList<Integer>();
	}
	
	/**
	Tries to determine the molecular formula from a string. If a count
	cannot be parsed, an IllegalArgumentException is thrown.
	*/
	public ChemicalCompound(String name, String compound)
	{
		this(name);
		final String[] substring = compound.split(decode(0));
		int offset=0;
		final int length = substring.length;
		while(offset < length) {
			final Atom atom = PeriodicTable.getElement(substring[offset]);
			atoms.add(atom);
			offset++;
			int count = 1;
			try {
				// A piece becomes a count only when it matches pattern 2; otherwise count stays 1
				// and that piece is read as the next symbol.
				if(offset < length && substring[offset].matches(decode(2))) {
					count=Integer.parseInt(substring[offset]);
					offset++;
				}
			} catch(NumberFormatException exception) {
				// A matching piece that still fails to parse, such as one too large for int, is
				// reported with the whole input appended.
				throw new IllegalArgumentException(decode(1)+compound);
			}
			counts.add(new Integer(count));
		}
	}

	/**
	* Construct a map of the numbers of elements of each type.
	* @return A Map whose keys and values are the element symbols in the compound and the number of
	* each element, respectively.
	*/
	public Map<String, Integer> getAtomCount() {
		final Map<String, Integer> atomCount = new HashMap<String, Integer>();
		final int length = atoms.size();
		for (int i=0; i<length; i++) {
			final Atom atom = atoms.get(i);
			final String symbol = atom.getSymbol();
			final Integer count = counts.get(i);
			final Integer previous = atomCount.get(symbol);
			// Repeated symbols are summed: atoms C, H, C with counts 2, 4, 1 give C=3 and H=4.
			atomCount.put(symbol, previous == null ? count : new Integer(previous.intValue() + count.intValue()));
		}
		return atomCount;
	}

	public double getMass() {
		double mass = 0.0;
		final int length = atoms.size();
		int offset = 0;
		while(offset < length) {
			final Atom atom = atoms.get(offset);
			// An entry with count 2 adds its atom's mass twice.
			mass = mass + counts.get(offset).intValue() * atom.getMass();
			offset++;
		}
		return mass;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		final StringBuffer buffer = new StringBuffer();
		final int length = atoms.size();
		for(int i=0; i < length; i++) {
			final Atom atom = atoms.get(i);
			final Integer theCount = counts.get(i);
			
			buffer.append(atom.getSymbol());
			// Counts of 1 are left out and each entry is followed by a space, so the result ends
			// with a space.
			if(theCount.intValue() > 1) {
				buffer.append("").append(theCount);
			}
			buffer.append(" ");
		}
		return buffer.toString();
	}
	static private final String[] ENCODED;
	static {
		final String[] s = new String[3];
		s[0] = "";
		s[1] = "";
		s[2] = "";
		ENCODED = s;
	}
	/**
	 * Each character is XORed with a key picked by its position modulo 5, and the result is
	 * interned.
	 */
	static private String decode(final int i) {
			final char[] c=ENCODED[i].toCharArray();
			final int len=c.length;
			for(int j=0; j < len; j++) {
				final int key;
				switch (j % 5) {
					case 0: key = 108; break;
					case 1: key = 96; break;
					case 2: key = 38; break;
					case 3: key = 114; break;
					default: key = 77; break;
				}
				c[j]^=(char)key;
			}
			return new String(c).intern();
	}
}
