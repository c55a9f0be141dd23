package com.zalvevio.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class BClosure3 implements SequenceStore.EntryStreamProvider {
	final ZipFile zipFile;

	BClosure3(ZipFile file) {
		this.zipFile = file;
	}

	public InputStream openEntry(String string) {
		InputStream inputStream = null;
		ZipEntry zipEntry = this.zipFile.getEntry(string);
		try {
			inputStream = this.zipFile.getInputStream(zipEntry);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}
}
