/*
 * doImport decodes the stream as UTF-8 and reads every line, blank ones included, into a
 * one-column table whose single column is named Text; no line is parsed or split.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Imports any text file as a table of its lines; the import of last resort.
 */
public class TextImportPlugin extends ImportPlugin {

    @Override
    protected ClcFileFilter createFileFilter() {
        return new ClcFileFilter(new String[] {""}, "Text (all files)");
    }

    @Override
    public ClcObject[] doImport(BufferedInputStream in, String location, ProgressMeasurer progress) throws IOException, ParseException, PersistenceException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        List<String> lines = new ArrayList<String>();
        String line;
        // An empty file gives a table with zero rows rather than an error.
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
        Serializable[][] data = new Serializable[lines.size()][1];
        for (int i = 0; i < lines.size(); i++) {
            // Each row holds one line without its line terminator.
            data[i][0] = lines.get(i);
        }
        // The table takes the last path element of the location as its name, or Text when there is
        // none.
        String name = location == null ? "Text" : new java.io.File(location).getName();
        return new ClcObject[] {new GeneralClcTabular(name, new String[] {"Text"}, "", data)};
    }

    public String getName() {
        return "Text";
    }

    public String getClassKey() {
        return "text_import_plugin";
    }

    public double getVersion() {
        return 1.0;
    }
}
