/*
 * Declares a single accessor through which an object exposes its table model.
 */
package com.zalvevio.api.clc.datatypes;

import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

public interface ClcTabular {
	
	public RepaintableTableModel getTableModel();
}
