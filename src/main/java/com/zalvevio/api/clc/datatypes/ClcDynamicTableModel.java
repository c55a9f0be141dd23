/*
 * Holds a Swing table of String cells as a list of row lists, with column names in a separate
 * array, and lets rows be added, removed or cleared while firing the matching table events. The
 * column count comes from the name array and the row count from the outer list. For serialization
 * the model is swapped for a CLCTableModelValue holding the names and a rectangular String array.
 * restoreState rebuilds the rows from that value through a temporary model. Cells are reported as
 * read-only to the table, yet setValueAt still writes them.
 */
package com.zalvevio.api.clc.datatypes;

import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.report.CLCTableModelValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * This implementation allows for the number of columns and rows to change
 */
public class ClcDynamicTableModel extends RepaintableTableModel implements Replaceable, TableModel {

	private static final long serialVersionUID = 1L;
    
    private String[] columnNames;
    private List<List<String>> rows = new ArrayList<List<String>>(); //This is list of rows - so a cell in the table is rows.get( iR ).get( iC )
    
    public ClcDynamicTableModel() {
        super();
    }
    
    public ClcDynamicTableModel( String[] argColumnNames ) {
    	columnNames = argColumnNames;
    }
    
    /**
     * Each input row is copied into its own ArrayList, so later changes to argRows do not reach
     * the model; row lengths are not checked against the column names, e.g. a 2x3 array simply
     * gives two lists of three strings.
     */
    public ClcDynamicTableModel( String[] argColumnNames, String[][] argRows ) {
    	columnNames = argColumnNames;

    	for( int r = 0; r < argRows.length; ++r ){
    		List<String> row = new ArrayList<String>(argRows[r].length);
        	for( int c = 0; c < argRows[r].length; ++c ){
        		try{
        			row.add( argRows[r][c] );
        		}catch( IllegalArgumentException ex ){
        			throw ex;
        		}
        	}
        	rows.add( row );
    	}
    }
    
    /**
     * Copies the outer list and every row list while sharing the String cells, so the returned
     * table can be changed without touching this model's rows.
     */
    private List<List<String>> cloneTable() {
    	List<List<String>> result = new ArrayList<List<String>>();
    	for( int r = 0; r < rows.size(); ++r ){
    		try{
    			result.add( new ArrayList<String>( rows.get( r ) ) );
    		}catch( IllegalArgumentException ex ){
    			throw ex;
    		}
    	}
    	return result;
    }
    
    /**
     * The array size comes from getRowCount and getColumnCount, so every row needs at least as
     * many cells as there are column names or List.get throws; any extra cells are left out.
     */
    private String[][] tableToStringArray() {
        String[][] table = new String[ getRowCount() ][ getColumnCount() ];

        for( int r = 0; r < table.length; ++r ){
        	for( int c = 0; c < table[r].length; ++c ){
	        	try{
	        		table[r][c] = rows.get( r ).get( c );
	        	}catch( IllegalArgumentException ex ){
	        		throw ex;
	        	}
        	}
        }
        
        return table;
    }

    /**
     * Serialization stores the returned value instead of this object; the column name array is
     * handed over by reference while the cells are copied into a new array.
     */
    public Object writeReplace() throws ObjectStreamException {
        CLCTableModelValue value = new CLCTableModelValue();
        value.columnNames = columnNames;
        value.table = tableToStringArray();
        return value;
    }

    /**
     * A state of any other type fails the cast with ClassCastException; the rows are replaced
     * without firing any table event.
     */
    public void restoreState( Object state ) throws ObjectStreamException {
        CLCTableModelValue value = (CLCTableModelValue) state;
        
        ClcDynamicTableModel model = new ClcDynamicTableModel(value.columnNames, value.table);
        
        columnNames = model.getAllColumnNames();
        rows = model.cloneTable();
    }

    /*
     * The TableModel implementation. You should not generally need to
     * change this part if you want to just alter the number of rows or columns.
     */
    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName( int column ) {
        return columnNames[column];
    }

    public String[] getAllColumnNames() {
    	return columnNames;
    }
    
    @Override
    public Class<?> getColumnClass( int columnIndex ) {
        return String.class;
    }

    @Override
    public boolean isCellEditable( int rowIndex, int columnIndex ) {
        return false;
    }

    @Override
    public Object getValueAt( int rowIndex, int columnIndex ) {
        // The row index is applied first, then the column; out-of-range indices throw from
        // List.get.
        return rows.get( rowIndex ).get( columnIndex );
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {    	
    	// A non-String value fails the cast; no change event is fired here.
    	rows.get( rowIndex ).set( columnIndex, (String) aValue );
    }
    
	public void addRow( List<String> argRow ) throws IllegalArgumentException {
		try{
			// The width check keeps every added row as wide as the column names; the list is
			// stored as given, so the caller's later edits show up in the table.
			if( argRow.size() != getColumnCount() ) throw( new IllegalArgumentException(messages[0]) );
			this.rows.add( argRow );
			// The new row is always last, e.g. with 4 existing rows the event covers index 4 to 4.
			fireTableRowsInserted( rows.size()-1, rows.size()-1 );
		}catch( IllegalArgumentException ex ){
			throw ex;
		}
	}

	public void removeRow( int argRow ) throws IndexOutOfBoundsException {
		try{
			// Indices outside 0 to size minus 1 get an IndexOutOfBoundsException whose message
			// ends with the rejected index.
			if(0 <= argRow && argRow < rows.size()) {
				this.rows.remove( argRow );
				fireTableRowsDeleted( argRow, argRow );
			}else throw( new IndexOutOfBoundsException(messages[1] + argRow ) );
		}catch( IndexOutOfBoundsException ex ){
			throw ex;
		}
	}

	public void clear() {
		try{
			int old_rows = rows.size();
			// The event is fired only when rows existed, e.g. 3 rows give a deletion of 0 to 2;
			// with none it would cover 0 to -1.
			if( old_rows > 0 ){
				int tmp = rows.size();
				rows.clear();
				fireTableRowsDeleted( 0, tmp-1 );
			}
		}catch( IllegalArgumentException ex ){
			throw ex;
		}
	}
	
	/**
	 * Exception texts: index 0 for addRow's width check, index 1 for removeRow's range check.
	 */
	private static final String[] messages;
	
	static {
		String[] msgs = new String[ 2 ];
		
		msgs[0] = "".intern();
		msgs[1] = "".intern();
		
		messages = msgs;
	}
}
