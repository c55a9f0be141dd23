/*
 * Keeps the parsed layout of one packed file in static fields, so reopening the same unmodified
 * file can skip re-reading it. set records the path, the modification time, the PackedFileImpl's
 * state and its file position. get copies these back only when both path and lastModified match,
 * and returns whether it did. The collections are shared by reference between cache and file
 * objects.
 */
package com.zalvevio.api.clc.persistence.file;

import java.io.IOException;
import java.util.Map;
import java.util.SortedSet;

/**
 * Caches some info on access a given file.
 * 
 * Normally used from PackedFileImpl
 * @see PackedFileImpl
 *
 */
class FileInfoCache {
	static String absolutePath;
	static long lastModified;
	static long version;
	static SortedSet jumps;
	static SortedSet emptyRegions;
	static Map entries;
	static long fileEnd;
	static long fileOffSet;
	
	public synchronized static boolean get(PackedFileImpl pf) throws IOException {

		// A hit needs the same absolute path and an unchanged lastModified; any other file leaves
		// the cache untouched until set is called.
		boolean sameFile = pf.fileSrc.getAbsolutePath().equals( absolutePath );
		
		if( sameFile ) {
			// check if file is changed.
			sameFile = pf.fileSrc.lastModified() == lastModified;
		}
		if( sameFile ) {
			//init
			pf.version = version;
			pf.jumps = jumps;
			pf.emptyRegions = emptyRegions;
			pf.entries = entries;
			pf.fileEnd = fileEnd;
			// Restores the file pointer that set saved.
			pf.file.seek(fileOffSet);
		}	
		
		return sameFile;
	}
	
	public synchronized static void set(PackedFileImpl pf) throws IOException {
		absolutePath = pf.fileSrc.getAbsolutePath();
		lastModified = pf.fileSrc.lastModified();
		version = pf.version;
		jumps = pf.jumps;
		emptyRegions = pf.emptyRegions;
		entries = pf.entries;
		fileEnd = pf.fileEnd;
		fileOffSet = pf.file.getFilePointer();
	}
}
