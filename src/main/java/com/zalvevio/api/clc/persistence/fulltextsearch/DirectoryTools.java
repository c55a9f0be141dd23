/*
 * Opens a disk folder as a Lucene SimpleFSDirectory with a SimpleFSLockFactory; each call builds a
 * new directory object.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.SimpleFSDirectory;
import org.apache.lucene.store.SimpleFSLockFactory;

public final class DirectoryTools {

	/**
	 * The private constructor keeps this static helper from being instantiated.
	 */
	private DirectoryTools() {
	}
	
	static public FSDirectory getDirectory(File dir) throws IOException {
		FSDirectory directory = new SimpleFSDirectory(dir, new SimpleFSLockFactory());
		return directory;
	}
}
