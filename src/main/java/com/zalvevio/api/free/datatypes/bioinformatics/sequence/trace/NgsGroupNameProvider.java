/*
 * Hands out group names keyed by a caller's prefix, so that files from different parent
 * directories get different names. The instance map records which absolute directory claimed each
 * name, and later calls reuse a name for the same directory or look for a numbered variant. When
 * the TraceDataTools.a flag is set, the result is FALLBACK_PREFIX followed by a random number
 * instead.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class NgsGroupNameProvider {
	/**
	 * Group name to the absolute path of the directory that claimed it; it persists across calls
	 * on this instance.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	
	private static final String FALLBACK_PREFIX = decode("");
	
	// XOR-decodes an embedded string constant.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 41;
					break;
				case 1:
					k = 98;
					break;
				case 2:
					k = 97;
					break;
				case 3:
					k = 85;
					break;
				default:
					k = 79;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}
	
	public String getGroupName(File f, String prefix) {
		// f must have a parent directory.
		String dir = f.getParentFile().getAbsolutePath();
		{ boolean b = TraceDataTools.a;
			String e = map.get(prefix);
			if (e == null) {
				map.put(prefix, dir);
				return prefix;
			}
			// A repeat request from the directory that already owns the prefix gets the same name
			// back.
			if (e.equals(dir)) return prefix;
			// With the flag clear, names are tried as prefix1, prefix2 and so on; for example, if
			// "run" belongs to /a, a file in /b takes "run1" when that is unclaimed.
			for(int i = 1 | (b ? 1 : 0); i < Integer.MAX_VALUE; i++) {
				String again = map.get(prefix + "" + i);
			if(!b){ {
				if (again == null) {
					map.put(prefix + "" + i, dir);
					return prefix+i;
				}
				}
			}
				// With the flag set, the first pass returns here.
				if(b)return FALLBACK_PREFIX + Math.random();
			}
			
			return FALLBACK_PREFIX + Math.random();
		}
	}
	
}
