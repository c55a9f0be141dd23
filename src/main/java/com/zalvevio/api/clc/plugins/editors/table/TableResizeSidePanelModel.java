/*
 * Holds the table resize mode chosen in a side panel, starting as MANUAL, and calls
 * fireModelChanged whenever the mode actually changes. The mode is saved to a State, and restored
 * from it, as its position in TableResizeMode.VALUES.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

public class TableResizeSidePanelModel extends SidePanelModel {
	public TableResizeSidePanelModel() {
		super(RESIZE_TABLE);
	}

	public String getId() {
		return RESIZE;
	}

	/**
	 * Reverses the XOR masking applied to the string constants.
	 */
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 19;
				break;
			case 1:
				mask = 121;
				break;
			case 2:
				mask = 68;
				break;
			case 3:
				mask = 8;
				break;
			default:
				mask = 81;
				break;
			}
			cs[i] = (char) (cs[i] ^ mask);
		}
		return new String(cs).intern();
	}
	
	private static final String RESIZE = decode("");
	private static final String RESIZE_TABLE = decode("");
	private TableResizeMode resizeMode = TableResizeMode.MANUAL;
	private static final String RESIZE_MODE = decode("");
	
	/**
	 * Restores the mode from its stored position; a missing or out-of-range position keeps the
	 * current mode and fires no change.
	 */
	protected void loadModel(State s) {
		Integer modePos = (Integer)s.get(RESIZE_MODE, Integer.class);
		if (modePos == null) {
			return;
		}
		int pos = modePos.intValue();
		if (pos >= 0 && pos < TableResizeMode.VALUES.size()) {
			resizeMode = (TableResizeMode)TableResizeMode.VALUES.get(pos);
			this.fireModelChanged();
		}
	}
	
	/**
	 * Identity check skips the change event when the same mode is set again.
	 */
	public void setResizeMode(TableResizeMode mode) {
		if (resizeMode == mode) {
			return;
		}
		resizeMode = mode;
		this.fireModelChanged();
	}
	
	public TableResizeMode getResizeMode() {
		return resizeMode;
	}
	
	protected State saveModel() {
		State s = new State();
		// intValue follows construction order (TRACK_WINDOW 0, MANUAL 1), which matches VALUES
		// order, so loadModel maps it back to the same mode.
		s.put(RESIZE_MODE, resizeMode.intValue());
		return s;		
	}
}
