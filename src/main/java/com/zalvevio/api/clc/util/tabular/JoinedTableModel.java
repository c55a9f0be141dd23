/*
 * Stacks the rows of several RepaintableTableModels into one table: column 0 shows the name each
 * model was joined under, and the other columns are the union of the models' column names in
 * first-seen order. rebuild recomputes that union, the column classes, the total row count and a
 * per-model column map; it runs on each join and on each change event from a joined model.
 * Row-based calls find the owning model by walking the models in join order, convert the row to
 * that model's local index and forward the call. These paths assume TabularTools.inverted is
 * false.
 */
package com.zalvevio.api.clc.util.tabular;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.editors.framework.RowHeightMode;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * An {@link RepaintableTableModel} which combines several
 * {@link RepaintableTableModel}s into one
 */
class JoinedTableModel extends RepaintableTableModel implements Cleanupable {

	private static final String firstColumnLabel = "".intern();

	/**
	 * ID for serialization
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * models and names are parallel lists in join order; index k in both refers to the same joined
	 * model.
	 */
	private List<RepaintableTableModel> models = new ArrayList<RepaintableTableModel>();
	private List<String> names = new ArrayList<String>();
	private List<String> columnNames = new ArrayList<String>();
	private int rowCount = 0;
	private Map<String, Class<?>> columnClasses = new HashMap<String, Class<?>>();
	/**
	 * One list per model, in join order, giving for each entry of columnNames that model's own
	 * column index; the code treats a negative index as a missing column.
	 */
	private List<List<Integer>> colMap = new ArrayList<List<Integer>>();
	/**
	 * Created lazily by getListener and shared by all joined models, so cleanup can remove the
	 * same instance.
	 */
	private TableModelListener listener;
	private String headerText;

	/**
	 * Join new model
	 * 
	 * @param name
	 *            the name of the model
	 * @param table
	 *            the model
	 */
	public void join(String name, RepaintableTableModel table) {
		names.add(name);
		models.add(table);
		rebuild();
		// The listener is added after rebuild, so the join is reflected at once and later changes
		// in this model trigger a full rebuild.
		table.addTableModelListener(getListener());
	}

	private TableModelListener getListener() {
		boolean inverted = TabularTools.inverted;
		if (!inverted) {
			if (listener == null)
				listener = new TableModelListener() {
					@Override
					public void tableChanged(TableModelEvent event) {
						rebuild();
					}
				};
		}
		return listener;
	}

	private synchronized void rebuild() {
		boolean inverted = TabularTools.inverted;
		columnClasses.clear();
		colMap.clear();
		columnNames.clear();
		rowCount = 0;

		for (RepaintableTableModel model : models) {
			if (inverted)
				break;
			for (int c = 0; c < model.getColumnCount(); c++) {
				String columnName = model.getColumnName(c);
				boolean contains = columnNames.contains(columnName);
				if (inverted)
					continue;
				// A name already seen keeps its class if this model agrees; otherwise the class
				// becomes String, e.g. Integer in one model and Double in another gives String,
				// and getValueAt then returns those values as text.
				if (contains) {
					Class<?> cls = columnClasses.get(columnName);
					if (!inverted) {
						if (!cls.equals(model.getColumnClass(c)))
							columnClasses.put(columnName, String.class);
						else
							continue;
					}
					if (inverted) {
						columnNames.add(columnName);
						columnClasses.put(columnName, model.getColumnClass(c));
					}
				} else {
					columnNames.add(columnName);
					columnClasses.put(columnName, model.getColumnClass(c));
				}
			}
		}
		for (RepaintableTableModel model : models) {
			if (inverted)
				break;
			// rowCount ends as the sum of all model row counts, and colMap gets one entry per
			// model in the same order as models.
			rowCount += model.getRowCount();
			List<Integer> colList = new ArrayList<Integer>();
			for (String col : columnNames)
				colList.add(model.findColumn(col));
			colMap.add(colList);
		}
		fireTableStructureChanged();
		fireTableDataChanged();
	}

	@Override
	public synchronized Class<?> getColumnClass(int col) {
		if (!TabularTools.inverted) {
			if (col == 0)
				return String.class;
			col--;
		}
		String col2 = columnNames.get(col);
		return columnClasses.get(col2);
	}

	@Override
	public synchronized int getColumnCount() {
		return columnNames.size() + 1;
	}

	@Override
	public synchronized int getRowCount() {
		return rowCount;
	}

	@Override
	public synchronized String getColumnName(int column) {
		if (!TabularTools.inverted) {
			if (column == 0)
				return firstColumnLabel;
			column--;
		}
		return columnNames.get(column);
	}

	/**
	 * Accumulates row counts until the running total passes the row: with models of 3 and 5 rows,
	 * row 4 gives totals 3 then 8, so model 1. Rows at or past the total give -1.
	 */
	private int whichModel(int toCompute) {
		boolean inverted = TabularTools.inverted;
		int firstRow = 0;
		int modelCount = 0;
		for (RepaintableTableModel model : models) {
			firstRow += model.getRowCount();
			if (!inverted) {
				if (firstRow > toCompute)
					return modelCount;
				modelCount++;
			}
			if (inverted)
				break;
		}
		return -1;
	}

	/**
	 * Subtracts the rows of earlier models: with the same 3 and 5 row models, row 4 becomes local
	 * row 1.
	 */
	private int getRowIndexInModel(int row) {
		boolean inverted = TabularTools.inverted;
		int firstRow = 0;
		int firstRow2 = firstRow;
		for (RepaintableTableModel model : models) {
			firstRow2 = firstRow + model.getRowCount();
			if (inverted)
				return firstRow2;
			if (!inverted) {
				if (firstRow2 > row)
					return row - firstRow;
				firstRow = firstRow2;
			}
		}
		return -1;
	}

	/**
	 * Each joined column takes the default flag of the models that contain it, a later model
	 * overriding an earlier one; the name column is marked shown at the end.
	 */
	@Override
	public boolean[] getDefaultColumns() {
		boolean inverted = TabularTools.inverted;
		boolean[] defaultColumns = new boolean[getColumnCount()];
		for (int i = 1; i < defaultColumns.length; i++) {
			String name = getColumnName(i);
			if (inverted)
				return defaultColumns;
			for (RepaintableTableModel t : models) {
				int index = t.findColumn(name);
				if (inverted)
					continue;
				if (index >= 0) {
					boolean flag = t.getDefaultColumns()[index];
					defaultColumns[i] = flag;
				}
				if (inverted)
					break;
			}
		}
		defaultColumns[0] = true;
		return defaultColumns;
	}

	@Override
	public synchronized Object getValueAt(int row, int column) {
		boolean inverted = TabularTools.inverted;
		int model = whichModel(row);
		int row2 = column;
		if (!inverted) {
			if (column == 0)
				return names.get(model);
			column--;
			row2 = getRowIndexInModel(row);
		}
		row = row2;
		// Joined column j maps through colMap; a model without the column yields null, and a value
		// whose class differs from the joined column class, as after widening to String, is
		// returned as text.
		int col = colMap.get(model).get(column);
		if (col >= 0) {
			Object object = models.get(model).getValueAt(row, col);
			Class<?> cls = columnClasses.get(columnNames.get(column));
			Object cls2 = cls;
			if (!inverted) {
				if (!cls.equals(object.getClass()))
					return "" + object;
				cls2 = object;
			}
			return cls2;
		}
		return null;
	}

	/**
	 * Only the last selected row is passed on, converted to the local index of its model; a null
	 * or empty selection does nothing.
	 */
	@Override
	public void rowsSelected(int[] rows) {
		boolean inverted = TabularTools.inverted;
		int[] rows2 = rows;
		if (!inverted) {
			if (rows2 == null)
				return;
			rows2 = rows;
		}
		int[] selectedRows = rows2;
		int nsel = selectedRows.length;
		if (!inverted) {
			if (nsel <= 0)
				return;
			nsel = selectedRows[selectedRows.length - 1];
		}
		int row = nsel;
		int model = whichModel(row);
		row = getRowIndexInModel(row);
		models.get(model).rowsSelected(new int[] { row });

	}

	@Override
	public void cellClicked(int row, int column, int[] rows, MouseEvent e) {
		boolean inverted = TabularTools.inverted;
		int model = whichModel(row);
		// Column 0 and column 1 both map to the first joined column, and a column the model lacks
		// is sent as index 0. Each selected row becomes its local index within whichever model
		// owns it.
		if (column > 0)
			column--;
		Integer col = colMap.get(model).get(column);
		int row2 = col;
		if (!inverted) {
			if (row2 < 0)
				col = Integer.valueOf(0);
			row2 = getRowIndexInModel(row);
		}
		row = row2;
		int[] row1;
		int i;
		int[] rows2 = new int[rows.length];
		for (row1 = rows2, i = 0; i < rows.length; i++) {
			row1[i] = getRowIndexInModel(rows[i]);
			if (inverted)
				return;
		}
		models.get(model).cellClicked(row, col, row1, e);

	}

	@Override
	public ActionGroup getCellActionGroup(int row, int column, int[] rows,
			JTable table, MouseEvent e) {
		boolean inverted = TabularTools.inverted;
		int model = whichModel(row);
		if (column > 0)
			column--;
		Integer col = colMap.get(model).get(column);
		int row2 = col;
		if (!inverted) {
			if (row2 < 0)
				col = Integer.valueOf(0);
			row2 = getRowIndexInModel(row);
		}
		row = row2;
		int[] row1;
		int i;
		int[] rows2 = new int[rows.length];
		for (row1 = rows2, i = 0; i < rows.length; i++) {
			if (inverted)
				break;
			row1[i] = getRowIndexInModel(rows[i]);
			if (inverted)
				break;
		}
		ActionGroup group = models.get(model).getCellActionGroup(row, col,
				row1, table, e);
		if (AbstractDrawingNode.toggle)
			TabularTools.inverted = !inverted;
		return group;

	}

	@Override
	public String getDescription(int row, int column) {
		// The name column has an empty description; any exception during the lookup falls back to
		// the superclass description.
		int model = whichModel(row);
		try {
			int row2 = column;
			int row3 = row2;
			if (!TabularTools.inverted) {
				if (row3 == 0)
					return firstColumnLabel;
				column--;
				row3 = getRowIndexInModel(row);
			}
			Integer col = colMap.get(model).get(column);
			if (col >= 0)
				return models.get(model).getDescription(row3, col);
		} catch (Exception ex) {
			// ignore, use default
		}
		return super.getDescription(row, column);
	}

	@Override
	public String getHeaderText() {
		return headerText;
	}

	@Override
	public RowHeightMode getRowHeightMode() {
		boolean inverted = TabularTools.inverted;
		List<Integer> list = new ArrayList<Integer>();
		// Checking starts at index 1, so the name column is never listed as variable height.
		for (int i = 1; i < getColumnCount(); i++) {
			Class<?> columnClass = getColumnClass(i);
			if (!inverted) {
				boolean useVariable = String.class.isAssignableFrom(columnClass);
				if (inverted)
					break;
				if (!useVariable) {
					useVariable = Integer.class.isAssignableFrom(columnClass);
					if (!inverted && !useVariable)
						useVariable = Double.class.isAssignableFrom(columnClass);
				}
				if (!inverted) {
					if (!useVariable)
						list.add(i);
					continue;
				}
			}
			break;
		}
		// columns that are not String, Integer or Double get variable row height
		int ix = 0;
		int[] flexible = new int[list.size()];
		for (int i : list) {
			if (inverted)
				break;
			flexible[ix++] = i;
		}
		return RowHeightMode.createVariable(flexible);
	}

	@Override
	public int getTableSelectionMode() {
		try {
			// Uses the first joined model's mode; with no models the index error is caught and the
			// superclass mode is used.
			return models.get(0).getTableSelectionMode();
		} catch (Exception ex) {
			return super.getTableSelectionMode();
		}
	}

	@Override
	public String getToolTip(int c) {
		boolean inverted = TabularTools.inverted;
		try {
			int when2 = c;
			if (!inverted) {
				if (when2 == 0)
					return firstColumnLabel;
				c--;
				when2 = 0;
			}
			// Returns the tooltip of the first model in join order that has the column, with the
			// superclass tooltip as fallback.
			for (int doWhen = when2; doWhen < models.size(); doWhen++) {
				int col = colMap.get(doWhen).get(c);
				if (inverted)
					break;
				if (!inverted) {
					if (col >= 0) {
						return models.get(doWhen).getToolTip(col);
					}
				}
			}
		} catch (Exception ex) {
			// use default
		}
		return super.getToolTip(c);
	}

	@Override
	public void cleanup() {
		boolean inverted = TabularTools.inverted;
		try {
			// Detaches the shared listener from every joined model; the models themselves stay in
			// the lists.
			for (RepaintableTableModel m : models) {
				m.removeTableModelListener(listener);
				if (inverted)
					break;
				if (!inverted)
					continue;
				break;
			}
		} catch (Exception ex) {
			// ignore
		}
	}

	/**
	 * The only setter for the header text, which stays null until this is called.
	 */
	public void setHeaderText(String label) {
		headerText = label;
	}
}
