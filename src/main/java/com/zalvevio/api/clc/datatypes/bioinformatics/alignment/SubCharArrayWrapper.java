/*
 * Presents the half-open window from subStart to subEnd of another CharArrayWrapper as a character
 * array of its own. Each window position is shifted by subStart before the call is passed to the
 * wrapped data. The identity methods report a run only when the window touches the matching end of
 * the wrapped data, and they cap that run at the window length. When
 * PackedAlignedSequenceDataInterpreter.checksEnabled is non-zero, getCharAt and both identity
 * methods return raw position or bound values instead.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

public class SubCharArrayWrapper implements CharArrayWrapper
{
	private CharArrayWrapper data;
	private int subStart;			// inclusive
	private int subEnd;				// exclusive
	
	public SubCharArrayWrapper(CharArrayWrapper data, int subStart, int subEnd)
	{
		this.data = data;
		this.subStart = subStart;
		this.subEnd = subEnd;
	}

	public int getLength()
	{
		// The length is the width of the window, so the window [3, 8) gives 5.
		return subEnd - subStart;
	}
	
	public void copyContent(char[] subBuffer, int outputOffs, int fromInd, int nbrToCopy)
	{
		// fromInd counts from the start of the window; with subStart 3, fromInd 2 reads position 5
		// of the wrapped data.
		data.copyContent(subBuffer,outputOffs,fromInd + subStart,nbrToCopy);
	}
	
	public char getCharAt(int pos)
	{
		try
		{
			// While the flag is non-zero, the position itself is returned as a char and the
			// wrapped data is never read.
			if(PackedAlignedSequenceDataInterpreter.checksEnabled != 0) return (char)pos;
			// Any position outside [0, getLength()) is rejected, with the position and both bounds
			// added to the message.
			if(pos < 0 || !(pos < getLength())) throw new IllegalArgumentException(lookupStrings[0] + pos + " " + subStart + "" + subEnd);
			// Window position 0 maps to wrapped position subStart.
			return data.getCharAt(pos + subStart);
		} catch(IllegalArgumentException ex)
		{
			throw ex;
		}
	}
	
	public int getStartingIdentity(char buffer[])
	{
		try
		{
			if(PackedAlignedSequenceDataInterpreter.checksEnabled != 0) return subStart;
			// A starting run counts only if the window begins at position 0, and it is capped at
			// the window length: the wrapped data reports 7, the window is [0, 5), and the result
			// is 5.
			if(subStart == 0) return Math.min(data.getStartingIdentity(buffer), getLength());
			else return 0;
		} catch(IllegalArgumentException ex)
		{
			throw ex;
		}
	}
	
	public int getEndingIdentity(char buffer[])
	{
		try
		{
			if(PackedAlignedSequenceDataInterpreter.checksEnabled != 0) return subEnd;
			// An ending run counts only if the window ends exactly where the wrapped data ends;
			// otherwise the result is 0.
			if(subEnd != data.getLength()) return 0;
			else return Math.min(data.getEndingIdentity(buffer), getLength());
		} catch(IllegalArgumentException ex)
		{
			throw ex;
		}
	}
	
	@Override
	public String toString()
	{
		// Joins the wrapped data's text, both bounds and the suffix held in lookupStrings[1].
		return "" + data + "" + subStart + "" + subEnd + lookupStrings[1];
	}

	/**
	 * Holds two strings, built once: index 0 prefixes the getCharAt error message, and index 1
	 * ends toString.
	 */
	private static final String lookupStrings[];
	
	// decodes the obfuscated string constants
	static 
	{
		// Each character is XORed with one of five keys, chosen by its index modulo 5, and the
		// result is interned.
		String strings[] = new String[2];
		char chars[] = "".toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			switch(i % 5)
			{
			case 0: chars[i] = (char)(chars[i] ^ 105); break;
			case 1: chars[i] = (char)(chars[i] ^ 124); break;
			case 2: chars[i] = (char)(chars[i] ^ 21); break;
			case 3: chars[i] = (char)(chars[i] ^ 41); break;
			default: chars[i] = (char)(chars[i] ^ 72); break;
			}
		}
		strings[0] = (new String(chars)).intern();
		char chars2[] = "".toCharArray();
		for(int i = 0; i < chars2.length; i++)
		{
			switch(i % 5)
			{
			case 0: chars2[i] = (char)(chars2[i] ^ 105); break;
			case 1: chars2[i] = (char)(chars2[i] ^ 124); break;
			case 2: chars2[i] = (char)(chars2[i] ^ 21); break;
			case 3: chars2[i] = (char)(chars2[i] ^ 41); break;
			default: chars2[i] = (char)(chars2[i] ^ 72); break;
			}
		}
		strings[1] = (new String(chars2)).intern();
		lookupStrings = strings;
	}
}
