package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;

/**
 * The Excel export plugins that leave it to their subclass which objects are tables and how
 * their table model is found.
 */
public final class ExcelExportPlugin {

    /**
     * Never instantiated; it only holds the nested plugin, whose superclass shares this simple
     * name and is therefore written fully qualified.
     */
    private ExcelExportPlugin() {
    }

    /** Exports tables and reports to Excel 97-2003 workbooks (.xls). */
    public abstract static class ExcelXlsExportPlugin extends com.zalvevio.plugins.exportplugins.ExcelExportPlugin {

        protected abstract ClcTableModel getTableModel(ClcObject clco);

        protected abstract boolean isTabularObject(ClcObject clco);

        protected abstract boolean isTabularClass(Class<?> cls);
    }
}
