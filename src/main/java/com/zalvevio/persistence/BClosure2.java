package com.zalvevio.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class BClosure2 implements SequenceStore.EntryStreamProvider {
	final ZipFile zipFile;
	private static final String ENTRY_PREFIX = unmask("");

	BClosure2(ZipFile file) {
		this.zipFile = file;
	}

	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 50;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 25;
					break;
				default:
					key = 8;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public InputStream openEntry(String string) {
		InputStream inputStream = null;
		string = ENTRY_PREFIX + string;
		ZipEntry zipEntry = this.zipFile.getEntry(string);
		if (zipEntry != null) {
			try {
				inputStream = this.zipFile.getInputStream(zipEntry);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return inputStream;
	}
}
