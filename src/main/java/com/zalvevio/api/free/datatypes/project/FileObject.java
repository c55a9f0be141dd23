/*
 * Stands for an external file kept as it is. The name comes from the file, and the type comes from
 * the name's suffix. Serialization goes through a CLCObjectImplValue.
 */
package com.zalvevio.api.free.datatypes.project;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.io.File;
import java.io.ObjectStreamException;

/**
 * An external file kept in a data location as it is (not imported); its type is its suffix.
 */
public class FileObject extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;

    /**
     * This field is transient, so an object rebuilt through restoreState or the no-argument
     * constructor has a null file.
     */
    private transient File file;

    public FileObject() {
    }

    public FileObject(File file) {
        this.file = file;
        setName_withoutNotification(file.getName());
    }

    public File getFile() {
        return file;
    }

    /**
     * Returns the lower-cased text after the last dot, so "Data.TAR.GZ" gives "gz". A null name or
     * a name without a dot gives "".
     */
    public String getFileType() {
        String name = getName() == null ? "" : getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    @Override
    public String getClassKey() {
        return "file";
    }

    /**
     * Streams write the CLCObjectImplValue instead of this object, and restoreState reads one
     * back.
     */
    public Object writeReplace() throws ObjectStreamException {
        CLCObjectImplValue value = new CLCObjectImplValue();
        writeReplaceClcObject(value);
        return value;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        restoreStateClcObject((CLCObjectImplValue) value);
    }
}
