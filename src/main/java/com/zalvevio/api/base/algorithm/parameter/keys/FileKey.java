package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Type-safe access to ClcUrl paramters, but operating on Files instead of ClcUrlWrappers.
 */
public abstract class FileKey extends ClcUrlKey {

    /**
     * Constructor just calls super.
     * 
     * @param interpreter
     * @param key
     * @param option
     * @param defaultValue
     */
    public FileKey(AlgoParametersInterpreter interpreter, String key, String option,
            String shortDescription, String longDescription, boolean isMandatory, String defaultValue) {
        super(interpreter, key, option, shortDescription, longDescription, isMandatory, defaultValue);
    }

    /**
     * Subclasses must make up their mind as to whether files are stored local or not.
     * 
     * @return true if files put are interpreted local to the application context.
     */
    public abstract boolean isLocal();

    /**
     * same as put(value==null ? null : pf.createClcUrl(value, isLocal())).
     * 
     * @param file
     */
    public void putFile(File file) {
        put((file == null ? null : pf.createClcUrl(file, isLocal())));
    }

    /**
     * Converts the values to ClcUrlBeans and delegates to {@link #putAll(List)}.
     * 
     * @param files
     */
    public void putFiles(List<File> files) {
        List<ClcUrlBean> urls = new ArrayList<ClcUrlBean>(files.size());
        for (File file : files) {
            urls.add(pf.createClcUrl(file, isLocal()));
        }
        putAll(urls);
    }

    /**
     * same as getFile(get()).
     */
    public File getFile() {
        return getFile(get());
    }

    private File getFile(ClcUrlBean bean) {
        if (bean == null) {
            return null;
        }
        try {
            return pf.getFileFromUrl(bean);
        } catch (InvalidClcUrlException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gets all values and converts them into files.
     */
    public List<File> getFiles() {
        List<File> files = new ArrayList<File>();
        for (ClcUrlBean bean : getAll()) {
            File file = getFile(bean);
            if (file != null) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Overriden to get a path-string.
     * {@inheritDoc}
     */
    @Override
    public String getString() {
        File file = getFile();
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Overriden to expect a path-string.
     * {@inheritDoc}
     */
    @Override
    public void putString(String string) {
        putFile(string == null ? null : new File(string));
    }
}
