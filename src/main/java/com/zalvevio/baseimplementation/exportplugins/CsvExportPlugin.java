package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.Tabular;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Exports tables as comma separated values (semicolons where the decimal separator is a comma).
 */
public class CsvExportPlugin extends ExportPlugin {

    @Override
    public boolean canExport(Class<?>[] classes) {
        if (classes == null || classes.length == 0) {
            return false;
        }
        for (Class<?> c : classes) {
            if (!Tabular.class.isAssignableFrom(c)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[] {"csv"}, "CSV (.csv)");
    }

    @Override
    public boolean doExport(ClcObject[] objects, BufferedOutputStream stream, Map<String, Object> properties) throws IOException, PersistenceException {
        DelimitedTextExporter exporter = new DelimitedTextExporter();
        for (ClcObject object : objects) {
            exporter.export(object, stream);
        }
        stream.close();
        return true;
    }

    public String getName() {
        return "CSV";
    }

    public String getClassKey() {
        return "csv_export_plugin";
    }

    public double getVersion() {
        return 1.0;
    }
}
