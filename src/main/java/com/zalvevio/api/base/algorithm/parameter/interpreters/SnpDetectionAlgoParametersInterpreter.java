package com.zalvevio.api.base.algorithm.parameter.interpreters;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.translation.TranslationTableEntry;
import com.zalvevio.api.base.translation.TranslatorTools;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * A Parameter Interpreter that combines the {@link PolymorphismDetectionAlgoParametersInterpreter}
 * and the Quality detection algorithms.
 */
public class SnpDetectionAlgoParametersInterpreter extends PolymorphismDetectionAlgoParametersInterpreter {
	
	/**
	 * A single combined structure for quality parameters.
	 */
	public static final class Quality {
		public final int    windowLength;
		public final int    maxGapsAndMismatches;
		public final byte   averageQuality;
		public final byte   centralQuality;
		public Quality(int windowLength, int maxGapsAndMismatches,
		               byte averageQuality, byte centralQuality) {
			super();
			this.windowLength         = windowLength;
			this.maxGapsAndMismatches = maxGapsAndMismatches;
			this.averageQuality       = averageQuality;
			this.centralQuality       = centralQuality;
		}
	}

	public Quality getQuality() {
		return new Quality(getWindowLength(), getMaxGapsMismatches(),
		                   getAverageQuality(), getCentralQuality()
		                  );
	}

	/**
	 * Sets all quality parameters from the given {@link Quality} object.
	 * @param q the quality parameters.
	 */
	public void setQuality(Quality q) {
		setWindowLength(q.windowLength);
		setMaxGapsMismatches(q.maxGapsAndMismatches);
		setAverageQuality(q.averageQuality);
		setCentralQuality(q.centralQuality);
	}


	public SnpDetectionAlgoParametersInterpreter(AlgoParameters parameters) {
		super(parameters);
	}

	
	/**
	 * Gets the current window length.
	 * @return the window length.
	 * See {@link #setWindowLength}.
	 */
	public int getWindowLength() {
		return getInt(UKEY_WINDOW_LENGTH);
	}

	/**
	 * Sets the window length to the given value.
	 * @param length an odd, positive window length.
	 * See {@link #getWindowLength}.
	 */
	public void setWindowLength(int length) {
		if (length < 1 || length % 2 != 1) throw new IllegalArgumentException(STRINGS[2]);
		putInt(UKEY_WINDOW_LENGTH, length);
	}

	/**
	 * Gets the maximum number of gaps and mismatches.
	 * @return the maximum number of gaps and mismatches.
	 * See {@link #setMaxGapsMismatches}.
	 */
	public int getMaxGapsMismatches() {
		return getInt(UKEY_MAX_GAPS_AND_MISMATCHES);
	}

	/**
	 * Sets the maximum number of gaps and mismatches to the given value.
	 * @param number the maximum number of gaps and mismatches allowed.
	 * See {@link #getMaxGapsMismatches}.
	 */
	public void setMaxGapsMismatches(int number) {
		putInt(UKEY_MAX_GAPS_AND_MISMATCHES, number);
	}
	
	/**
	 * Gets the average quality as an 8-bit value.
	 * @return the average quality.
	 * See {@link #setAverageQuality}.
	 */
	public byte getAverageQuality() {
		return getByte(UKEY_AVERAGE_QUALITY);
	}

	/**
	 * Sets the average quality to the given value.
	 * @param quality the average quality.
	 * See {@link #getAverageQuality}.
	 */
	public void setAverageQuality(byte quality) {
		putByte(UKEY_AVERAGE_QUALITY, quality);
	}
	
	/**
	 * Gets the central quality as an 8-bit value.
	 * @return the central quality.
	 * See {@link #setCentralQuality}.
	 */
	public byte getCentralQuality() {
		return getByte(UKEY_CENTRAL_QUALITY);
	}

	/**
	 * Sets the central quality to the given value.
	 * @param quality the central quality.
	 * See {@link #getCentralQuality}.
	 */
	public void setCentralQuality(byte quality) {
		putByte(UKEY_CENTRAL_QUALITY, quality);
	}

	/**
	 * Gets the set translation table entry.
	 * @return the current translation table entry.
	 * See {@link #setTranslationTableEntry}.
	 * @throws IOException IOException
	 */
	public TranslationTableEntry getTranslationTableEntry() throws IOException {
		final String                   entryName =  getString(UKEY_TRANSLATION_ENTRY);
		final List<TranslationTableEntry> entries = getTranslationTableEntries();
		if (DEFAULT_TRANSLATION_ENTRY.equals(entryName) && !entries.isEmpty())
			return entries.get(0);
		for (TranslationTableEntry current : entries) {
			if (entryName.equals(current.names[0]))
				return current;
		}
		if (entries.isEmpty())
			throw new IOException(STRINGS[0]);
		return entries.get(0);
	}

	/**
	 * Sets the translation table entry.
	 * @param entry the translation table entry to set.
	 * See {@link #getTranslationTableEntry}.
	 */
	public void setTranslationTableEntry(TranslationTableEntry entry) {
		if (entry == null || entry.names.length == 0 || entry.names[0] == null) {
			putString(UKEY_TRANSLATION_ENTRY, DEFAULT_TRANSLATION_ENTRY);
		} else {
			putString(UKEY_TRANSLATION_ENTRY, entry.names[0]);
		}
	}

	/**
	 * Gets the RNA to protein translation table entries.
	 * @return the supported translation table entries.
	 */
	public static List<TranslationTableEntry> getTranslationTableEntries() {
		return TranslatorTools.getRnaToProteinTranslationTable();
	}

	/**
	 * Gets the keys that are stored in the save step, including the
	 * translation table entry key.
	 *
	 * @return the set of save step keys.
	 */
	@Override
	public Set<String> getSaveStepKeys() {
		final Set<String> keys = super.getSaveStepKeys();
		keys.add(UKEY_TRANSLATION_ENTRY);
		return keys;
	}

	
	@Override
	public void setToDefault() {
		super.setToDefault();
		setTrackName(STRINGS[1]);
		setAverageQuality((byte)15);
		setCentralQuality((byte)20);
		setWindowLength(11);
		setMaxGapsMismatches(2);
		setTranslationTableEntry(getTranslationTableEntries().get(0));
	}

	@Override
	public Set<String> getKeys() {
		if (KEYS == null) {
			final Set<String> keys = new LinkedHashSet<String>();
			// quality
			keys.add(UKEY_WINDOW_LENGTH);
			keys.add(UKEY_MAX_GAPS_AND_MISMATCHES);
			keys.add(UKEY_CENTRAL_QUALITY);
			keys.add(UKEY_AVERAGE_QUALITY);
			// parent
			keys.addAll(super.getKeys());
			// translation table
			keys.add(UKEY_TRANSLATION_ENTRY);
			KEYS = Collections.unmodifiableSet(keys);
		}
		return KEYS;
	}
	

	// KEYS

	// QUALITY
	private static final String UKEY_CENTRAL_QUALITY    = decode(toChars(""));
	private static final String UKEY_AVERAGE_QUALITY    = decode(toChars(""));
	private static final String UKEY_WINDOW_LENGTH      = decode(toChars(""));
	private static final String UKEY_MAX_GAPS_AND_MISMATCHES =decode(toChars(""));

	// RNA TO PROTEIN
	private static final String UKEY_TRANSLATION_ENTRY  = decode(toChars(""));

	final private static String[] STRINGS = { decode(toChars(""))
									 ,decode(toChars(""))
									 ,decode(toChars("") )
			};

	private static String DEFAULT_TRANSLATION_ENTRY = decode(toChars(""));

	private Set<String> KEYS;

	// Unmasks the stored strings: a single character is XORed with a fixed value.
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x3f;
		}
		return chars;
	}

	// XORs each character with a five-value repeating key.
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 113;
					break;
				case 1:
					key = 81;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 83;
					break;
				default:
					key = 63;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
