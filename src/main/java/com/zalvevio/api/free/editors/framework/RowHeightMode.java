package com.zalvevio.api.free.editors.framework;

/**
 * How a table editor sizes its rows: variable height fitted to the contents of the given columns,
 * or one fixed height, the largest any row needs for the given columns.
 */
public final class RowHeightMode {

    private final boolean variable;
    private final int[] columns;

    private RowHeightMode(boolean variable, int[] columns) {
        this.variable = variable;
        // Copied here and again in getColumns, so neither the caller's array nor a returned one
        // can change a mode once it is made. A null array throws.
        this.columns = columns.clone();
    }

    public static RowHeightMode createVariable(int[] columns) {
        return new RowHeightMode(true, columns);
    }

    public static RowHeightMode createFixedMax(int[] columns) {
        return new RowHeightMode(false, columns);
    }

    public boolean isVariable() {
        return variable;
    }

    /** The columns whose contents decide the row heights. */
    public int[] getColumns() {
        return columns.clone();
    }
}
