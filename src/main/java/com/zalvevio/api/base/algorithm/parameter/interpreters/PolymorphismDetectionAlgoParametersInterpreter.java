package com.zalvevio.api.base.algorithm.parameter.interpreters;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.util.CreateSet;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A Parameter Interpreter that uses the significance parameters.
 */
public abstract class PolymorphismDetectionAlgoParametersInterpreter extends AlgoParametersInterpreter {

	@Override
	public String getClassKey() {
		return getClass().getName();
	}


	
	public PolymorphismDetectionAlgoParametersInterpreter(AlgoParameters parameters) {
		super(parameters);
	}

	public static final class Significance {
		public final int    minimumCoverage;
		public final int    minimumPairedEndCoverage;
		public final int    maximumCoverage;
		public final double minimumVariantFrequency;
		public final int    variantCountThreshold;
		public final int    maximumExpectedVariations;
		public Significance(int minimumCoverage, int minimumPairedEndCoverage, int maximumCoverage, double minimumVariantFrequency, int variantCountThreshold, int maximumExpectedVariations) {
			super();
			this.minimumCoverage         = minimumCoverage;
			this.minimumPairedEndCoverage= minimumPairedEndCoverage ;
			this.maximumCoverage         = maximumCoverage;
			this.minimumVariantFrequency = minimumVariantFrequency;
			this.variantCountThreshold   = variantCountThreshold;
			this.maximumExpectedVariations = maximumExpectedVariations;

		}
	}

	/**
	 * Gets all significance parameters as a {@link Significance} object.
	 * @return the current parameter values.
	 */
	public Significance getSignificance() {
		return new Significance(getMinimumCoverage(), getMinimumPairedEndCoverage(),  getMaximumCoverage(), getMinimumVariantFrequency(), getVariantCountThreshold(), getMaximumExpectedVariations());
	}

	public void setSignificance(Significance sig) {
		setMinimumCoverage(sig.minimumCoverage);
		setMinimumPairedEndCoverage(sig.minimumPairedEndCoverage);
		setMaximumCoverage(sig.maximumCoverage);
		setMinimumVariantFrequency(sig.minimumVariantFrequency);
		setVariantCountThreshold(sig.variantCountThreshold);
		setMaximumExpectedVariations(sig.maximumExpectedVariations);

	}
	/**
	 * Gets the minimum read coverage.
	 * @return the minimum read coverage.
	 *
	 * @see #setMinimumCoverage
	 */
	public final int getMinimumCoverage() {
		return getInt(UKEY_MINIMUM_COVERAGE);
	}

	/**
	 * Sets the minimum read coverage to the given value.
	 * @param minimumCoverage a non-negative minimum read coverage value.
	 *
	 * @see #getMinimumCoverage
	 */
	public final void setMinimumCoverage(int minimumCoverage) {
		putInt(UKEY_MINIMUM_COVERAGE, minimumCoverage);
	}


	/**
	 * Gets the minimum paired read coverage.
	 * @return the minimum paired read coverage.
	 *
	 * @see #setMinimumPairedEndCoverage
	 */
	public final int getMinimumPairedEndCoverage() {
		return getInt(UKEY_MINIMUM_PAIRED_END_COVERAGE);
	}

	/**
	 * Sets the minimum paired coverage to the given value.
	 * @param minimumPairedEndCoverage a non-negative minimum paired coverage value.
	 *
	 * @see #getMinimumPairedEndCoverage
	 */
	public final void setMinimumPairedEndCoverage(int minimumPairedEndCoverage) {
		putInt(UKEY_MINIMUM_PAIRED_END_COVERAGE, minimumPairedEndCoverage);
	}


	/**
	 * Gets the maximum read coverage.
	 * @return the maximum read coverage.
	 *
	 * @see #setMaximumCoverage
	 */
	public final int getMaximumCoverage() {
		return getInt(UKEY_MAXIMUM_COVERAGE);
	}

	/**
	 * Sets the maximum read coverage to the given value.
	 * @param maximumCoverage the maximum read coverage value.
	 *
	 * @see #getMaximumCoverage
	 */
	public final void setMaximumCoverage(int maximumCoverage) {
		putInt(UKEY_MAXIMUM_COVERAGE, maximumCoverage);
	}


	/**
	 * Gets the minimum variant frequency (in percent).
	 * @return a non-negative number between 0 and 100.
	 *
	 * @see #setMinimumVariantFrequency
	 */
	public final double getMinimumVariantFrequency() {
		return getDouble(UKEY_MINIMUM_VARIANT_FREQUENCY);
	}

	/**
	 * Sets the minimum variant frequency to the given value.
	 * @param minimumVariantFrequency a non-negative number between 0 and 100.
	 *
	 * @see #getMinimumVariantFrequency
	 */
	public final void setMinimumVariantFrequency(double minimumVariantFrequency) {
		putDouble(UKEY_MINIMUM_VARIANT_FREQUENCY, minimumVariantFrequency);
	}


	/**
	 * Gets the variant count threshold.
	 * @return a non-negative integer indicating how many times a putative
	 *         variation must occur.
	 *
	 * @see #setVariantCountThreshold
	 */
	public final int getVariantCountThreshold() {
		return getInt(UKEY_VARIANT_COUNT_THRESHOLD);
	}

	/**
	 * Sets the variant count threshold to the given value.
	 * @param variantCountThreshold the non-negative number of times a putative
	 *                              variation must occur.
	 *
	 * @see #getVariantCountThreshold
	 */
	public final void setVariantCountThreshold(int variantCountThreshold) {
		putInt(UKEY_VARIANT_COUNT_THRESHOLD, variantCountThreshold);
	}


	/**
	 * Gets the maximum expected variations.
	 * @return the non-negative number of expected variations.
	 *
	 * @see #setMaximumExpectedVariations
	 */
	public final int getMaximumExpectedVariations() {
		return getInt(UKEY_MAXIMUM_EXPECTED_VARIATIONS);
	}

	/**
	 * Sets the maximum expected variations to the given value.
	 * @param maximumExpectedVariations a non-negative value.
	 *
	 * @see #getMaximumExpectedVariations
	 */
	public final void setMaximumExpectedVariations(int maximumExpectedVariations) {
		putInt(UKEY_MAXIMUM_EXPECTED_VARIATIONS, maximumExpectedVariations);
	}

	// ADDITIONAL OPTIONS

	/**
	 * Gets the setting for if features should be added to the reference.
	 *
	 * @return true if features should be added to the reference, false otherwise.
	 *
	 * @see #setAddFeaturesToReference
	 */
	public final boolean getAddFeaturesToReference() {
		return getBoolean(UKEY_ADD_FEATURES_TO_REFERENCE);
	}

	/**
	 * Sets the setting for if features should be added to the reference.
	 *
	 * @param addFeaturesToReference true if features should be added to the
	 *                               reference, false otherwise.
	 *
	 * @see #getAddFeaturesToReference
	 */
	public final void setAddFeaturesToReference(boolean addFeaturesToReference) {
		putBoolean(UKEY_ADD_FEATURES_TO_REFERENCE, addFeaturesToReference);
	}


	/**
	 * Gets the setting for if features should be added to the consensus.
	 *
	 * @return true if features should be added to the consensus, false
	 *         otherwise.
	 *
	 * @see #setAddFeaturesToConsensus
	 */
	public final boolean getAddFeaturesToConsensus() {
		return getBoolean(UKEY_ADD_FEATURES_TO_CONSENSUS);
	}

	/**
	 * Sets the setting for if features should be added to the consensus.
	 *
	 * @param addFeaturesToConsensus true if features should be added to the
	 *                               consensus, false otherwise.
	 *
	 * @see #getAddFeaturesToConsensus
	 */
	public final void setAddFeaturesToConsensus(boolean addFeaturesToConsensus) {
		putBoolean(UKEY_ADD_FEATURES_TO_CONSENSUS, addFeaturesToConsensus);
	}


	/**
	 * Gets the setting for if tables should be created.
	 *
	 * @return true if tables should be created, false otherwise.
	 *
	 * @see #setCreateTable
	 */
	public final boolean getCreateTable() {
		return getBoolean(UKEY_CREATE_TABLE);
	}

	/**
	 * Sets the setting for if tables should be created.
	 *
	 * @param createTable true if tables should be created, false otherwise.
	 *
	 * @see #getCreateTable
	 */
	public final void setCreateTable(boolean createTable) {
		putBoolean(UKEY_CREATE_TABLE, createTable);
	}

	/**
	 * Gets the setting for if tracks should be created.
	 *
	 * @return true if tracks should be created, false otherwise.
	 *
	 * @see #setAddTrack
	 */
	public final boolean getAddTrack() {
		return getBoolean(UKEY_ADD_TRACK);
	}

	/**
	 * Sets the setting for if tracks should be created.
	 *
	 * @param addTrack true if tracks should be created, false otherwise.
	 *
	 * @see #getAddTrack
	 */
	public final void setAddTrack(boolean addTrack) {
		putBoolean(UKEY_ADD_TRACK, addTrack);
	}

	/**
	 * Gets the track name.
	 *
	 * @return the track name.
	 *
	 * @see #setTrackName
	 */
	public final String getTrackName() {
		return getString(UKEY_TRACK_NAME);
	}

	/**
	 * Sets the track name.
	 *
	 * @param trackName the track name.
	 *
	 * @see #getTrackName
	 */
	public final void setTrackName(String trackName) {
		putString(UKEY_TRACK_NAME, trackName);
	}

	/**
	 * Gets the keys that are stored in the save step.
	 *
	 * @return a new set of the save step keys.
	 */
	public Set<String> getSaveStepKeys() {
		final Set<String> result = CreateSet.of();
		if (TRACKS_SUPPORTED) {
			result.add(UKEY_ADD_TRACK);
			result.add(UKEY_TRACK_NAME);
		}
		result.add(UKEY_ADD_FEATURES_TO_REFERENCE);
		result.add(UKEY_ADD_FEATURES_TO_CONSENSUS);
		result.add(UKEY_CREATE_TABLE);
		return result;
	}

	public final Set<String> getIgnoredKeys() {
		return TRACKS_SUPPORTED?(getAddTrack()      ?Collections.<String>emptySet():Collections.singleton(UKEY_TRACK_NAME))
				               :(CreateSet.of(UKEY_ADD_TRACK, UKEY_TRACK_NAME));
	}

	public static boolean TRACKS_SUPPORTED = Boolean.TRUE.toString().equals(System.getProperties().getProperty(decode(toChars(""))));

	// KEYS

	// RELIABILITY/SIGNIFICANCE
	private static final String UKEY_MINIMUM_COVERAGE           = decode(toChars(""));
	private static final String UKEY_MINIMUM_PAIRED_END_COVERAGE= decode(toChars(""));
	private static final String UKEY_MAXIMUM_COVERAGE           = decode(toChars(""));
	private static final String UKEY_MINIMUM_VARIANT_FREQUENCY  = decode(toChars(""));
	private static final String UKEY_VARIANT_COUNT_THRESHOLD    = decode(toChars(""));
	private static final String UKEY_MAXIMUM_EXPECTED_VARIATIONS= decode(toChars(""));

	// ADDITIONAL OPTIONS
	private static final String UKEY_ADD_FEATURES_TO_REFERENCE  = decode(toChars(""));
	private static final String UKEY_ADD_FEATURES_TO_CONSENSUS  = decode(toChars(""));

	private static final String UKEY_CREATE_TABLE               = decode(toChars(""));
	private static final String UKEY_ADD_TRACK                  = decode(toChars(""));
	private static final String UKEY_TRACK_NAME                 = decode(toChars(""));

	// OTHER
	private static final String DEFAULT_TRACK_NAME              = decode(toChars(""));

	private Set<String> KEYS;


	@Override
	public void setToDefault() {
		setMinimumCoverage(4);
		setMinimumPairedEndCoverage(0);
		setMaximumCoverage(25);
		setMinimumVariantFrequency(35.0);
		setVariantCountThreshold(5);
		setMaximumExpectedVariations(2);
		setAddTrack(TRACKS_SUPPORTED);
		setTrackName(DEFAULT_TRACK_NAME);
		setAddFeaturesToReference(true);
		setAddFeaturesToConsensus(true);
		setCreateTable(true);
	}

	@Override
	public Set<String> getKeys() {
		if (KEYS == null) {
			final Set<String> keys = new LinkedHashSet<String>();
			keys.add(UKEY_MINIMUM_COVERAGE);
			keys.add(UKEY_MINIMUM_PAIRED_END_COVERAGE);
			keys.add(UKEY_MAXIMUM_COVERAGE);
			keys.add(UKEY_MINIMUM_VARIANT_FREQUENCY);
			keys.add(UKEY_VARIANT_COUNT_THRESHOLD);
			keys.add(UKEY_MAXIMUM_EXPECTED_VARIATIONS);
			keys.add(UKEY_ADD_FEATURES_TO_REFERENCE);
			keys.add(UKEY_ADD_FEATURES_TO_CONSENSUS);
			keys.add(UKEY_CREATE_TABLE);
			keys.add(UKEY_ADD_TRACK);
			keys.add(UKEY_TRACK_NAME);
			KEYS = Collections.unmodifiableSet(keys);
		}
		return KEYS;
	}

	// Unmasks the stored key strings: a single character is XORed with a fixed value.
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x75;
		}
		return chars;
	}

	// XORs each character with a five-value repeating key.
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 33;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 5;
					break;
				default:
					key = 117;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
