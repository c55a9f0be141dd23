/*
 * Splits a table by columns into page-sized tables. split works out how many pages the data
 * columns need and calls getSubtable for each consecutive column range, repeating the leading name
 * column on every page when hasNameColumn is set. Each piece is a new ClcReportTableModel holding
 * the cells as Strings.
 */
package com.zalvevio.api.clc.print;

import com.zalvevio.api.clc.datatypes.report.ClcReportTableModel;

import javax.swing.table.TableModel;

/**
 * Utility class to split a TableModel into several tables that each fits on a single page.
 */
public class TablePrintFormatter
{
    public static TableModel[] split( TableModel table , boolean hasNameColumn, int effectiveColumns )
    {
        int namecolumns = hasNameColumn ? 1 : 0 ;
        int columnsperpage = effectiveColumns - namecolumns;
        int datacolumns = table.getColumnCount() - namecolumns ;
        
        // Example: 11 columns with a name column and effectiveColumns 4 give 3 data columns per
        // page, 10 data columns and ceil(10/3) = 4 pages; a table with only the name column gives
        // no pages. effectiveColumns must exceed namecolumns.
        int pagenum = (int) Math.ceil(datacolumns*1.0/columnsperpage);
        
        // headers are only kept when at least one column has a non-empty name
        boolean singlename = false ;
        for( int i = 0 ; i < table.getColumnCount() ; i++ )
        {
            String s = table.getColumnName(i) ;
            if( !s.equals("") )
            {
                singlename = true ;
                break ;
            }
        }
        
        TableModel[] tables = new TableModel[pagenum] ;
        int start = namecolumns ;
                
        // In that example the pages take columns 1-3, 4-6, 7-9 and 10; the last range overshoots
        // and is clipped in getSubtable.
        for( int page = 0 ; page < tables.length ; page++ )
        {
            int end = start + columnsperpage ;
            tables[page] = getSubtable(table,namecolumns,start,end,singlename);
            start = end ;
        }
        
        
        return tables ;

    }

    private static TableModel getSubtable(TableModel table, int namecolumns , int start, int end, boolean singlename )
    {
        // Clipping end to the column count keeps the final, shorter page from reading past the
        // table.
        int maxcolumn = Math.min(end,table.getColumnCount());
        
        int length = namecolumns + ( maxcolumn - start ) ;
        
        // A zero-length header array marks a table without headers.
        String[] headerids = new String[ singlename ? length : 0 ] ; 
        
        if( singlename && namecolumns == 1  )
        {
            headerids[0] = table.getColumnName(0);
        }
        
        if( singlename )
        for( int column = start ; column < maxcolumn ; column++ )
           headerids[column-start+namecolumns] = table.getColumnName(column);
        
        
        // Every cell is cast to String, so the source model must hold String or null values.
        String[][] rowdata = new String[table.getRowCount()][length];
        
        if( namecolumns == 1 )
        {
            for( int row = 0 ; row < table.getRowCount() ; row++ )
                rowdata[row][0] = (String) table.getValueAt(row,0);
        }
        
        for( int row = 0 ; row < table.getRowCount() ; row++ )
        {
            for( int column = start ; column < maxcolumn ; column++ )
                rowdata[row][column-start+namecolumns] = (String) table.getValueAt(row, column);
        }
        
        
        return new ClcReportTableModel(headerids,rowdata);
    }
}
