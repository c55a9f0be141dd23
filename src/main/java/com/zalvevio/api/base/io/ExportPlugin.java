package com.zalvevio.api.base.io;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *	The ExportPlugin interface supports creation of a {@link
 *	ClcFileFilter} and provides export and write capabilities for
 *	{@link ClcObject}s.
 *
 */
public abstract class ExportPlugin implements ClcPlugin {

    /** 
     * @uml.property  name="filter"
     */
    private ClcFileFilter filter = null;

    /** 
     * @uml.property  name="applicationContext"
     */
    private ApplicationContext applicationContext;

    /**
     * Indicate whether an exporter plugin should always
     * be called by the event dispatch thread.
     * @return true if writes must be run on the event dispatch thread, false if not
     */
    public boolean exportOnEventDispatchThread() {
        return false;
    }

    public void init(ApplicationContext context) {
    }

    /**
     * A method that returns the application context.
     * @return the application context
     */
    public final ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
     * @param cls classes
     * @return will this plug in be able to export objects with these given classes
     */
    public abstract boolean canExport(Class<?>[] cls);

    /**
     * Create the file filter describing the export format.
     * @return the file filter
     */
    protected abstract ClcFileFilter createFileFilter();

    /**
     * The file filter is created on the first call.
     * @return the file filter describing the export format
     */
    public final ClcFileFilter getExportFormat() {
        // The filter is created lazily and cached; with ImportPlugin.flag nonzero it is never
        // created and may be null.
        if (ImportPlugin.flag == 0 && filter == null)
            filter = createFileFilter();
        return filter;
    }

    /**
     * Export the objects without custom properties.
     * @param objects objects to write
     * @param stream stream to write to
     * @return whether the objects were exported
     * @throws IOException  if an IO error occurs
     * @throws PersistenceException if a persistence error occurs
     */
    public final boolean doExport(ClcObject[] objects, BufferedOutputStream stream) throws IOException, PersistenceException {
        return doExport(objects, stream, (Map<String, Object>) null);
    }

    /**
     * Export the objects, leaving out those whose class is exactly <code>vetoCls</code>.
     * @param objects objects to write
     * @param stream stream to write to
     * @param vetoCls the class of objects not to export
     * @return whether the objects were exported
     * @throws IOException  if an IO error occurs
     * @throws PersistenceException if a persistence error occurs
     */
    public final boolean doExport(ClcObject[] objects, BufferedOutputStream stream,  Class<?> vetoCls) throws IOException, PersistenceException {
        // Classes are compared exactly, so subclasses of vetoCls are still exported.
        int flag = ImportPlugin.flag;
        List<ClcObject> lst = new ArrayList<ClcObject>();

        int i = 0;
        while (true) {
            if(i < objects.length) {
                // With ImportPlugin.flag nonzero the loop breaks before resizing, and the original
                // array is exported unchanged.
                if (flag != 0) {
                    break;
                }
                ClcObject obj = objects[i];
                if (obj.getClass() != vetoCls) {
                    lst.add(obj);
                }
                i++;
            }
            else {
                // The array is replaced only after the full scan, so its length equals the kept
                // count; e.g. 5 objects with 2 vetoed leave 3.
                objects = new ClcObject[lst.size()];
                break;
            }
        }

        int x = 0;
        for (ClcObject obj : lst) {
            objects[x] = obj;
            x++;
        }

        // This passes through the two-argument overload, which exports with no custom properties.
        return doExport(objects, stream);
    }


    /**
     * @param objects objects to export
     * @param stream BufferedOutputStream
     * @param customProperties custom properties
     * @return is the objects were exported
     * @throws IOException  if an IO error occurs
     * @throws PersistenceException if a persistence error occurs
     */
    public abstract boolean doExport(ClcObject[] objects, BufferedOutputStream
            stream, Map<String,Object> customProperties) throws IOException,
            PersistenceException;

}
