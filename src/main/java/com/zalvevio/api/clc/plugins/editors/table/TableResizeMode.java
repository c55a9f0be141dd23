package com.zalvevio.api.clc.plugins.editors.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;

/**
 * Enum for resizeMode for the resizeSidePanel.
 * 
 */
public final class TableResizeMode {
	private static int instanceCount = 0;

	/**
	 * Reverses the XOR masking applied to the string constants.
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 125;
				break;
			case 1:
				mask = 33;
				break;
			case 2:
				mask = 12;
				break;
			case 3:
				mask = 104;
				break;
			default:
				mask = 83;
				break;
			}
			cs[i] = (char) (cs[i] ^ mask);
		}
		return new String(cs).intern();
	}
	
	private static final String[] displayNames = {
		decode(""),
		decode("")};

	/**
	 * Resizes the subsequent columns when a column is resized.
	 */
	public static final TableResizeMode TRACK_WINDOW = new TableResizeMode(displayNames[0], JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

	/**
	 * Columns are not resized automatically.
	 */
	public static final TableResizeMode MANUAL = new TableResizeMode(displayNames[1], JTable.AUTO_RESIZE_OFF);
	
	/**
	 * The List of all possible TableResizeModes.
	 */
	public static final List<TableResizeMode> VALUES;
	
	static {		
		List<TableResizeMode> l = new ArrayList<TableResizeMode>(instanceCount);
		l.add(TRACK_WINDOW);
		l.add(MANUAL);
		VALUES = Collections.unmodifiableList(l);
	}
	
	private final String name;
	private final int swingConstant;
	private final int index;
	
	private TableResizeMode(String name, int swingConstant) {
		this.name = name;
		this.swingConstant = swingConstant;
		this.index = instanceCount++;
	}
	
	public int getSwingConstant() {
		return swingConstant;
	}
	
    @Override
    public String toString() {
    	return name;
    }
	
	
	
	int intValue() {
    	return index;
    }

}
