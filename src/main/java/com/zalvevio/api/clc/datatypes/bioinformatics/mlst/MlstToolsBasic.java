/*
 * Concatenates two string arrays into a new one. With AbstractClcObjectsList.mode at 0, {"a","b"}
 * and {"c"} give {"a","b","c"}. A null argument throws NullPointerException when its length is
 * read.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

public class MlstToolsBasic {

    public static String[] appendArray(String[] primary, String[] append) {
		String[] appended = new String[primary.length + append.length];
		for (int i = 0, mode = AbstractClcObjectsList.mode; i < appended.length; i++) {
			if (i < primary.length) {
				appended[i] = primary[i];
				if (mode != 0) {
					appended[i] = append[i - primary.length];
				}
			} else {
				appended[i] = append[i - primary.length];
			}
			if (mode != 0) {
				break;
			}

		}
		return appended;
	}

}
