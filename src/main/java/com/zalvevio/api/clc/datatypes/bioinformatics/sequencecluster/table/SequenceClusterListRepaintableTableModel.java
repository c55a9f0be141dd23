/*
 * Adapts the list's own table model for display. Counts, names, tooltips, classes and values are
 * forwarded to that base model, except that column 0 values are wrapped in NumberString. Any list
 * event other than a selection or sequence feature event repaints the whole table. The listener
 * added in the constructor stays on the list until cleanup removes it.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.tools.NumberString;
import com.zalvevio.api.free.datatypes.TypedClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.framework.listener.SelectionEvent;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

/**
 * The RepaintableTableModel for a SequenceClusterList
 */
public class SequenceClusterListRepaintableTableModel extends RepaintableTableModel implements Cleanupable
{
	private static final long serialVersionUID = -1377029617406240818L;

	private final SequenceClusterList list;
	private final TypedClcTableModel base; //This tableModel only gets data from this, but translates it pr. cell

	public SequenceClusterListRepaintableTableModel(SequenceClusterList list)
	{
		this.list = list;
		this.base = list.getTableModel();
		listener = new ObjectListener()
		{
			public void eventOccurred(ObjectEvent e)
			{
				//A Selection event should never result in a repaint
				if(e instanceof SelectionEvent) return;
				//A SequenceFeatureEvent should never result in a repaint
				if(e instanceof SequenceFeatureEvent) return;
				// Fires a whole-table change because the events do not say which rows changed.
				fireTableDataChanged();
			}
		};
		list.addListener(listener);

	}

	@Override
	public String getHeaderText()
	{
		return base.getHeaderText();
	}

	@Override
	public int getColumnCount()
	{
		return base.getColumnCount();
	}

	@Override
	public int getRowCount()
	{
		return base.getRowCount();
	}
	
	/**
	 * Get the data class of a specified column
	 */
	@Override
	public Class<?> getColumnClass(int columnNumber)
	{
		// Must agree with getValueAt, which wraps column 0 in NumberString.
		if(columnNumber == 0)
		{
			return NumberString.class;
		}
		return base.getColumnClass(columnNumber);
	}


	@Override
	public Object getValueAt(int row, int column)
	{
		if(column == 0)
		{
			// The base model must return a String in column 0, or the cast fails.
			return new NumberString((String)base.getValueAt(row, column));
		}
		return base.getValueAt(row, column);
	}

	/**
	 * Get the toolTip text for the specified column header
	 */
	@Override
	public String getToolTip(int column)
	{
		return base.getColumnDescription(column);
	}

	@Override
	public String getColumnName(int column)
	{
		return base.getColumnName(column);
	}

	/**
	 * Call this when the model is discarded, otherwise the list keeps notifying it.
	 */
	public void cleanup()
	{
		list.removeListener(listener);
	}

	private final ObjectListener listener;

	@Override
	public boolean[] getDefaultColumns()
	{
		// The array length comes from the superclass. A column is shown by default only when the
		// base model says it holds no secondary data.
		boolean defaults[] = super.getDefaultColumns();
		for(int k = 0; k < defaults.length; k++)
			defaults[k] = !base.containsSecondaryData(k);

		return defaults;
	}

}
