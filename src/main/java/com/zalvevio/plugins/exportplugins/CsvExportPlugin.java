/*
 * Exports tabular objects as CSV. canExport accepts a non-empty array whose elements are all one
 * class that TabularTools reports as tabular. doExport then writes each object in turn to the
 * shared stream with a fresh TabularCsvWriter and closes the stream when done.
 */
package com.zalvevio.plugins.exportplugins;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.TabularCsvWriter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Map;

public class CsvExportPlugin extends com.zalvevio.baseimplementation.exportplugins.CsvExportPlugin {
    
    @Override
    public boolean canExport(final Class<?>[] cs) {
        final Class<?>[] classes = cs;
        if (classes == null) {
            return false;
        }
        // An empty array falls through to false, so at least one class is required; for example
        // {A, A} with A tabular gives true, while {A, B} gives false even if B is tabular.
        if (classes.length != 0) {
            // All classes must be the same tabular class
            Class<?> cx = null;
            for (final Class<?> c : classes) {
                // Only the first element is tested with isTabular; every later element just has to
                // be the identical Class object.
                if (cx == null) {
                    final boolean b = TabularTools.isTabular(c);
                    if (!b) {
                        return b;
                    }
                    cx = c;
                    continue;
                }
                if (cx != c) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }//canExport()
    
    @Override
    public boolean doExport(final ClcObject[] clcos, final BufferedOutputStream bufferedOutputStream, final Map map) throws IOException, PersistenceException {
        final ClcObject[] objects = clcos;
        // Objects are written back to back in array order into the same stream, with no separator
        // added here.
        for (final ClcObject object : objects) {
            final TabularCsvWriter exporter = new TabularCsvWriter();
            try {
                exporter.write(object, bufferedOutputStream);
            }//try nested statement
            catch (final IOException ex) {
                throw ex;
            }//catch nested statement
        }//for nested statement
        // The stream is closed after the last object, so the caller must not write to it
        // afterwards.
        bufferedOutputStream.close();
        return true;
    }//doExport()
    
}
