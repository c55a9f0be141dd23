package com.zalvevio.persistence;

import com.zalvevio.api.base.persistence.PersistenceException;

import java.io.File;

/**
 * Implemented by persistence objects that need to run conversion of persistence file
 * formats. See {@link #convertFile(File, File)} for details.
 */
public interface FilePersistenceConverter {

    /**
     * Convert the file formatting.
     * @param oldFile the file to convert
     * @param newFile the new file that is assembled when returning from this method.
     */
    public void convertFile(File oldFile, File newFile) throws PersistenceException;

}
