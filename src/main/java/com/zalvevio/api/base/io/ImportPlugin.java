package com.zalvevio.api.base.io;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This is the parent class of all plugins for importing files into a collection
 * of data objects.
 */

public abstract class ImportPlugin implements ClcPlugin {

    /** Shared switch read by the import/export plugin classes; 0 means normal operation. */
    public static int flag = 0;

    private static final String UNSUPPORTED_TEXT = decode("");

    private ApplicationContext applicationContext;
    private ClcFileFilter filter = null;

    /**
     * Reverses the XOR encoding of a stored text.
     */
    private static String decode(String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void init(final ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }


    /**
     * Returns the application context
     *
     * @return The application context.
     */
    public ApplicationContext getApplicationContext() {
        return this.applicationContext;
    }

    public boolean useCustomProgressMeasuring() {
        return false;
    }

    protected abstract ClcFileFilter createFileFilter();

    /**
     * The import format that files are imported from.
     *
     * @return The import format.
     */
    public final ClcFileFilter getImportFormat() {
        if (this.filter == null) {
            this.filter = createFileFilter();
        }
        return this.filter;
    }

    /**
     * Imports objects from the given stream.
     *
     * @param url                     The stream that should be parsed.
     * @param suggestedParentName     A parent name that should be used for the resulting
     *                                objects.
     * @param activity                The activity that handles progress monitoring.
     * @return The imported objects.
     * @throws IOException          In case of IO errors.
     * @throws ParseException       If the importer is unable to parse the contents given.
     * @throws PersistenceException On persistence errors.
     */
    public ClcObject[] doImport(BufferedInputStream url, String suggestedParentName, Activity activity) throws IOException, ParseException, PersistenceException {
        return doImport(url, suggestedParentName, new ProgressMeasurer(activity));
    }

    @Deprecated
    public ClcObject[] doImport(BufferedInputStream url, String suggestedParentName, ProgressMeasurer progressMeasurer) throws IOException, ParseException, PersistenceException {
        throw new UnsupportedOperationException(UNSUPPORTED_TEXT);
    }

    public ClcObject[] doImport(BufferedInputStream url, String suggestedParentName, Map importContext, Activity activity) throws IOException, ParseException, PersistenceException {
        return doImport(url, suggestedParentName, activity);
    }

    public final ClcObject[] doImport(File file, String suggestedParentName, Class classFilter, Map importContext, Activity activity) throws IOException, PersistenceException, ParseException {
        final ClcObject[] objects;
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
            objects = doImport(in, suggestedParentName, importContext, activity);
        }
        if (objects == null)
            return new ClcObject[0];
        final List<ClcObject> filterObjects = new ArrayList<ClcObject>();
        for (ClcObject object : objects) {
            if (object.getClass() != classFilter) {
                filterObjects.add(object);
            }
        }
        final ClcObject[] filterArray = new ClcObject[filterObjects.size()];
        int p = 0;
        for (ClcObject fo : filterObjects) {
            filterArray[p++] = fo;
        }
        return filterArray;
    }
}
