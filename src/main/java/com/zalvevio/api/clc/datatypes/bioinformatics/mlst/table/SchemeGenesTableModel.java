/*
 * Shows a map from gene name to SequenceList as a two-column table with one row per key: column 0
 * holds the name and column 1 the size of its list. Rows are found by position in the key set, and
 * the column type is chosen by comparing header text.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.mlst.table;

import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

import java.util.Map;

public class SchemeGenesTableModel extends RepaintableTableModel {

	
	private static final long serialVersionUID = -7192757138178458395L;
	/**
	 * Kept by reference, so later changes to the map show up in the row count and the values.
	 */
	private Map<String, SequenceList> alleles;
	private String[] headers;
	
	// Texts are stored XOR-encoded and decoded once when the class loads
	private static final String[] texts = new String[] {
			decode(""), decode(""), decode("")
	};
	
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 47;
				break;
			case 1:
				key = 111;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 63;
				break;
			default:
				key = 118;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	
	public SchemeGenesTableModel(Map<String, SequenceList > alleles) {
		
		this.alleles = alleles;
		
		this.headers = new String[] {
				
				texts[0], texts[2],
		};
		
	}

	@Override
	public int getColumnCount() {

		return headers.length;
	}

	@Override
	public int getRowCount() {
		
		return alleles.keySet().size();
	}

	@Override
	public Object getValueAt(int row, int column) {
	
		String genename = (String)IteratorTools.get(alleles.keySet(), row);
		SequenceList alleles1 = alleles.get(genename);
		
		// Column 1 yields the list size as an Integer, as getColumnClass reports; any other column
		// gives null.
		switch(column){
		
		case 0:
			return genename;
			
		case 1:
			return alleles1.size();
			
			
		}
		
		return null;
	}
	
	@Override
	public String getColumnName(int column){
		return this.headers[column];
	}
	
	@Override
	public Class<?> getColumnClass(int column){
		
		// Column 0 always has header texts[0] and so reports String; another column does so only
		// if its header text is equal to it.
		if(this.getColumnName(column).equals( texts[0]))
			return String.class;
		
		return Integer.class;
	}
	
	@Override
	public String getHeaderText() {
		
		return  texts[1];
	}

}
