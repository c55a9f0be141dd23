package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Iterator;

/**
 * Reads the files exported from a vector database folder with the workbench's import plugins and
 * sorts the elements into three groups: nucleotide molecules longer than an oligo, protein
 * molecules, and oligos. A file that no plugin can read is reported by its name in place of
 * an element.
 */
public class VectorDBParser {
    /** Nucleotide sequences up to this length count as oligos. */
    public static final int OLIGO_MAX_LENGTH = 100;

    private final List<Object> molecules = new ArrayList<Object>();
    private final List<Object> proteins = new ArrayList<Object>();
    private final List<Object> oligos = new ArrayList<Object>();
    private int totalCount;

    public VectorDBParser(ApplicationContext context, File database) {
        // A plain file is read as a one-file database. listFiles returns null on an I/O error,
        // which is treated as no files.
        File[] files = database.isDirectory() ? database.listFiles() : new File[] {database};
        if (files == null) {
            files = new File[0];
        }
        // Sorting by path makes the group order repeatable, since listFiles guarantees no order.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are read recursively, and their elements are appended at the folder's
                // place in sorted order.
                VectorDBParser sub = new VectorDBParser(context, file);
                molecules.addAll(sub.molecules);
                proteins.addAll(sub.proteins);
                oligos.addAll(sub.oligos);
            } else if (!file.isHidden()) {
                read(context, file);
            }
        }
        // The total is counted once here, so objects passed to add() after construction are not
        // included.
        totalCount = molecules.size() + proteins.size() + oligos.size();
    }

    private void read(ApplicationContext context, File file) {
        // Plugins are tried in the manager's order, and the first one that yields at least one
        // object wins.
        List<ImportPlugin> plugins = context.getImportPluginManager().findSuitablePlugins(context, new File[] {file});
        for (ImportPlugin plugin : plugins) {
            try {
                // Each plugin gets a fresh stream, because an earlier failed attempt may have
                // consumed the previous one.
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
                ClcObject[] objects;
                try {
                    objects = plugin.doImport(in, file.getName(), new java.util.HashMap<Object, Object>(), new ProgressMeasurer());
                } finally {
                    in.close();
                }
                if (objects == null || objects.length == 0) {
                    // An empty result counts as unreadable and passes the file to the next plugin.
                    continue;
                }
                for (ClcObject object : objects) {
                    add(object);
                }
                return;
            } catch (Exception e) {
                // the next plugin may read it
            }
        }
        // This is reached only when no plugin gave objects. The file name, a String, then stands
        // in the first group.
        molecules.add(file.getName());
    }

    void add(ClcObject object) {
        if (object instanceof ProteinSequence) {
            proteins.add(object);
        } else if (object instanceof Sequence && ((Sequence) object).getLength() <= OLIGO_MAX_LENGTH) {
            oligos.add(object);
        } else {
            molecules.add(object);
        }
    }

    /** The nucleotide molecules and the names of files that could not be read. */
    public Iterator getFirstGroup() {
        return molecules.iterator();
    }

    /** The protein molecules. */
    public Iterator getSecondGroup() {
        return proteins.iterator();
    }

    /** The oligos. */
    public Iterator getThirdGroup() {
        return oligos.iterator();
    }

    public int getTotalCount() {
        return totalCount;
    }
}
