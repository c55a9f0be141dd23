/*
 * Hooks the base XLS Excel exporter up to TabularTools: the class and object tests decide what is
 * exportable, and getTableModel supplies the table model the base class writes out.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.baseimplementation.exportplugins.ExcelExportPlugin;

public final class ExcelXlsExportPlugin extends ExcelExportPlugin.ExcelXlsExportPlugin {
    
    @Override
    protected ClcTableModel getTableModel(final ClcObject clco) {
        // The result comes straight from TabularTools, so any change to how a model is built
        // belongs there.
        return TabularTools.getTableModel(clco);
    }

    @Override
    protected boolean isTabularObject(final ClcObject clco) {
        return TabularTools.isTabular(clco);
    }

    @Override
    protected boolean isTabularClass(final Class<?> cls) {
        return TabularTools.isTabular(cls);
    }
}
