/*
 * Loads the protease list once from a class-path resource and finds where each protease's pattern
 * matches a protein sequence. getProteases fills the static cache through init on its first call
 * and returns the same array afterwards. getCuts runs each protease's regular expression over the
 * upper-cased sequence. It keeps a protease's sites only if their count falls within the requested
 * range and returns all kept sites sorted by start position.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProteaseTools {

	private static Protease[] proteases = null;
	
	public static Protease[] getProteases() throws IOException {
		if (proteases == null) {
			init();
		}
		return proteases;
	}
	
	private static void init() throws IOException {
		// The resource is found through the current thread's context class loader. If it is
		// absent, url is null and openStream throws NullPointerException.
		URL url = Thread.currentThread().getContextClassLoader().getResource(lookupStrings[1]);
		BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
		String s;
		List aList = new ArrayList();
		while ((s = in.readLine()) != null) {
			// Each line needs at least three fields: name, regular expression and integer cut.
			// Fewer fields throw ArrayIndexOutOfBoundsException and a non-numeric cut throws
			// NumberFormatException, both of which leave the cache unset.
			String[] tokens = s.split(lookupStrings[0]);
			String pName = tokens[0];
			String pRegex = tokens[1];
			int pCut = Integer.parseInt(tokens[2]);
			aList.add(new Protease(pName, pCut, pRegex));
		}
		proteases = (Protease[]) aList.toArray(new Protease[aList.size()]);
	}
	
	public static List<ProtCleavage> getCuts(Protease[] proteases, String aSequence, int aMinRec, int aMaxRec) {
		List result = new ArrayList();
		for (int j = 0; j < proteases.length; j++) {
			Pattern aPattern = Pattern.compile(proteases[j].getRegEx());
			Matcher matcher = aPattern.matcher(aSequence.toUpperCase());
			int aPos = 0;
			List aListForCurrentProtease = new ArrayList();
			// Restarting one character after each match start also finds overlapping matches.
			while (matcher.find(aPos)) {
				int foundStart = matcher.start();
				ProtCleavage aFoundCleavageSite = new ProtCleavage(foundStart, matcher.end() - foundStart, proteases[j]);
				//Makes sure that 0 at end doesn't generate a cut at the end
				if (matcher.end() >= aSequence.length()-1 && proteases[j].getCut() == 0) {
					aPos = foundStart+1;
				} else if (matcher.end() > proteases[j].getCut()){
					aListForCurrentProtease.add(aFoundCleavageSite);
					aPos = foundStart+1;
				} else {
					aPos = foundStart+1;
				}
			}
			// Both bounds are inclusive: with aMinRec 1 and aMaxRec 5, a protease with zero or six
			// sites adds nothing.
			if (aListForCurrentProtease.size() >= aMinRec && aListForCurrentProtease.size() <= aMaxRec) {
				result.addAll(aListForCurrentProtease);
			}
		}
		// The sort is stable, so sites sharing a start position keep protease order.
		Collections.sort(result, new Comparator<ProtCleavage>() {
			public int compare(ProtCleavage pC1, ProtCleavage pC2) {
				return pC1.position - pC2.position;
			}
		});
		return result;
	}

	// Strings are stored XOR-encoded and decoded when the class is loaded
	private static final String[] lookupStrings = new String[]{ 
		decode(""),
		decode("")
	};
	
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 35;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 99;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
