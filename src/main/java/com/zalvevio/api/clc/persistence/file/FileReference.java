package com.zalvevio.api.clc.persistence.file;

import java.io.IOException;

/**
 * Interface for an object that knows enough to create access to a file-like
 * storage container.
 */
public interface FileReference
{
	/**
	 * Create a PackedFile that allows access to the file. 
	 */
	public PackedFile createFile()
	throws IOException;
}
