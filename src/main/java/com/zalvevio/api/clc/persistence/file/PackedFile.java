package com.zalvevio.api.clc.persistence.file;

import java.io.IOException;

/**
* An interface to a random access file holding objects.
* The basic unit is an object. All objects are given an integer object ID.
*/
public interface PackedFile
{
	/**
	 * Ids come from addObject or allocateNewId.
	 */
	public Object readObject(int objectId)
	throws IOException, ClassNotFoundException;

	public byte[] readByteArray(int objectId)
	throws IOException;

	/**
	 * Read the file flags of an object.
	 */
	public int readFlags(int objectId)
	throws IOException;
	
	/**
	* Append an object to the file.
	*/
	public int addObject(Object obj)
	throws IOException;

	/**
	 * Reserves an id without writing an object to it.
	 */
	public int allocateNewId();

	/**
	* Overwrite an existing object.
	*/
	public void overWriteObject(int objectId, Object obj)
	throws IOException;

	public void overWriteByteArray(int objectId, byte[] data)
	throws IOException;

	public void deleteObject(int objectId)
	throws IOException;

	/**
	 * The main object is stored under id 0, the root from which reachability is measured.
	 */
	public Object readMainObject()
	throws IOException, ClassNotFoundException;
	public void writeMainObject(Object obj)
	throws IOException;

	/**
	 * Compacts the file, so deleted space is reclaimed.
	 */
	public void rearrange()
	throws IOException, ClassNotFoundException;

	public void close()
	throws IOException;
}
