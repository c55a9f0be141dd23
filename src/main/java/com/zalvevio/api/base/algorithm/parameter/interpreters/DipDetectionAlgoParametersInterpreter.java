/*
 * Parameter interpreter that keeps its parent's behavior and changes only the default track name,
 * which is built once when the class loads.
 */
package com.zalvevio.api.base.algorithm.parameter.interpreters;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;

public class DipDetectionAlgoParametersInterpreter extends PolymorphismDetectionAlgoParametersInterpreter {
	private static final String trackName = decode("");
	
	public DipDetectionAlgoParametersInterpreter(AlgoParameters parameters) {
		super(parameters);
	}
	
	@Override
	public void setToDefault() {
		// The parent's defaults are applied first so that the track name set next overrides
		// whatever the parent chose.
		super.setToDefault();
		setTrackName(trackName);
	}

	// Decodes a string constant stored in obfuscated form.
	private static String decode(String encoded) {
		// Uses the same XOR scheme as other such helpers, but with its own five position keys.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 54;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 91;
				break;
			default:
				key = 7;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
