package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * {@link SidePanelModel} that shows a list of tables columns
 * and allows the user to select which of the columns should be visible.
 */
public class TableSidePanelModel extends SidePanelModel {

	private boolean[] columnUsed; // True if column i is visible/used
	private String[] columnNames;  // Names of columns
	private String[] columnTooltips; // Table column tooltips

    private static final String		COLUMN_USED		= ""; //$NON-NLS-1$

    public TableSidePanelModel() {
        super(strings[0]);
    }

	protected void loadModel(State input) {
		boolean[] loadedColumnUsed = input.get(COLUMN_USED, boolean[].class);
		if(loadedColumnUsed!=null && columnNames.length==loadedColumnUsed.length) {
			this.columnUsed	= loadedColumnUsed.clone();
		}
	}

	@Override
	protected State saveModel() {
		State state = new State();
		state.put(COLUMN_USED, columnUsed.clone());
		return state;
	}

	public String getId() {
		return strings[1];
	}

	public String getColumnName(int i) {
		return columnNames[i];
	}

    public String getToolTip(int index) {
        return columnTooltips[index];
    }

    public void setTableModel(RepaintableTableModel tableModel, boolean[] newColumnUsed) {
		// Find the columns used and not used previously
		Set<String> usedColumnNames = new HashSet<String>();
		Set<String> notUsedColumnNames = new HashSet<String>();
		// For existing columns
		if(null!=columnUsed) {
			for(int i=0; i<columnUsed.length; i++) {
				if(columnUsed[i]) {
					usedColumnNames.add(columnNames[i]);
				} else {
					notUsedColumnNames.add(columnNames[i]);
				}
			}
		}
        // Update columnUsed.
		columnUsed = newColumnUsed.clone();
		columnNames = new String[columnUsed.length];
		columnTooltips = new String[columnUsed.length];
		// Update column names
        for (int i=0; i<columnUsed.length; i++) {
        	columnNames[i] = tableModel.getColumnName(i);
        	columnTooltips[i] = tableModel.getToolTip(i);

    		// Copy the old used column state to new model.
    		// Get the current state of the column name in the old state
    		boolean usedBeforeCol = usedColumnNames.contains(columnNames[i]);
    		boolean notUsedBeforeCol = notUsedColumnNames.contains(columnNames[i]);
    		// If the column is visible
    		if(columnUsed[i]) {
    			// Mark as invisible if the old value is invisible
    			columnUsed[i] = !notUsedBeforeCol;
    		} else if(usedBeforeCol) {
    			// Mark as visible if the old value is visible
   				columnUsed[i] = true;
    		}
        }
        fireModelChanged();
    }

	public void setColumnUsed(int column, boolean b) {
		columnUsed[column] = b;
		fireModelChanged();
	}

	public void setColumnUsedAll(boolean b) {
		Arrays.fill(columnUsed, b);
		fireModelChanged();
	}

	public boolean isColumUsed(int i) {
		return columnUsed[i];
	}

    public int getColumnCount() {
    	return columnUsed.length;
    }
    
    private static final String strings[] = new String[]{"", ""};
}
