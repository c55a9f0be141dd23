/*
 * Shows the profiles of a Profile as a table with one row per sequence type. Column 0 holds the
 * type number, and each further column holds the profile entry under one denotation header. The
 * first geneCount entry columns are parsed to Integer and later ones stay text, and getColumnClass
 * uses the same geneCount cut-off.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.mlst.table;

import com.zalvevio.api.clc.datatypes.bioinformatics.mlst.Profile;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

/***********************************************************************************
 *
 *
 *  Table model for viewing the profiles of an MLST scheme.
 *
 *
 ***********************************************************************************/

public class SchemeProfilesTableModel extends RepaintableTableModel{

	
	private static final long serialVersionUID = 3185891946828829575L;
	private Profile profile;
	private Integer[] keys;
	private String[] headers;
	private int geneCount;
	
	// Texts are stored XOR-encoded and decoded once when the class loads
	private static final String[] texts = new String[] {
		decode(""), decode("")
	};

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 28;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 23;
				break;
			case 3:
				key = 109;
				break;
			default:
				key = 110;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}


	public SchemeProfilesTableModel(Profile profile, int geneCount) {
		
		this.profile = profile;
		this.keys = profile.getAllSequenceTypes().toArray(new Integer[]{});
		headers = new String[profile.getDenotation().length + 1];
		for(int i = 0; i < headers.length; i++)
		{
			if(i == 0)
				headers[i] = texts[1];
			else
				headers[i] = profile.getDenotation()[i -1];
			
		}
		
		this.geneCount = geneCount;
	}

	public int getColumnCount() {
		return headers.length;
	}

	public int getRowCount() {
		return keys.length;
	}

	public Object getValueAt(int i, int j) {

		if(j ==0)
		{
			// Rows without profile content show no sequence type either
			if(getValueAt(i, j + 1) == null)
				return null;
			return keys[i];
		}
		
		String[] types = profile.getProfileContent(keys[i]);
		
		// An empty profile content blanks the whole row, including column 0 through the check
		// above.
		if(types.length == 0)
			return null;
		
		// With geneCount 7, column 3 gives an Integer parsed from types[2] and column 8 gives the
		// raw string types[7]; a non-numeric entry in a gene column throws NumberFormatException.
		if(j > geneCount)
			return types[j -1];
		else
			return new Integer(types[j -1]);

	}

	public String getColumnName(int column){
		return headers[column];
	}
	
	public Class<?> getColumnClass(int c){

		// Equivalent to c <= geneCount for non-negative c, so column 0 and the gene columns report
		// Integer.
		for(int i = 0; i<=geneCount; i++)
			if(c == i)
				return Integer.class;
		
		return String.class;
		
	}

	public String getHeaderText() {
		return texts[0];
		
	}
	



}
