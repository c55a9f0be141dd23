package com.zalvevio;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.baseimplementation.exportplugins.DelimitedTextExporter;

import java.io.BufferedOutputStream;
import java.io.IOException;

/**
 * Writes the table of any tabular object (see {@link TabularTools}) as comma separated values,
 * through the delimited text exporter.
 */
public class TabularCsvWriter extends DelimitedTextExporter {

    /**
     * Export failures reach the caller as IOException with the PersistenceException kept as the
     * cause, so callers handle only stream errors.
     */
    public void write(ClcObject object, BufferedOutputStream out) throws IOException {
        try {
            export(object, out);
        } catch (PersistenceException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * The table model comes from TabularTools, so any object it can read as a table is written.
     */
    @Override
    protected ClcTableModel toTableModel(ClcObject object) throws PersistenceException {
        return TabularTools.getTableModel(object);
    }
}
