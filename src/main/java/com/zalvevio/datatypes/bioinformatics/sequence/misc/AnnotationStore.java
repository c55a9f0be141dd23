/*
 * Contract for reading and writing single annotation values on a ClcObject. Each value is
 * addressed by annotation name, position and value class, storage failures surface as
 * PersistenceException, and the backing file can be queried.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.misc;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.File;

/**
 * Implemented by objects that handle serialization of {@link com.zalvevio.api.free.datatypes.ClcObject}s and their annotations.
 */
public interface AnnotationStore {

  public Object getValue(final ClcObject sequence, final String annotationName, final int position, final Class valueClass)
    throws PersistenceException;

  public void setValue(final ClcObject sequence, final String annotationName, final int position, final Class valueClass, final Object value)
    throws PersistenceException;

  public File getStorageFile();

}
