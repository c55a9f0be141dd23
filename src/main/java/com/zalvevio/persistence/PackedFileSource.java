/*
 * Supplies a PackedFile on request; obtaining it may fail with an IOException.
 */
package com.zalvevio.persistence;

import com.zalvevio.api.clc.persistence.file.PackedFile;

import java.io.IOException;

public interface PackedFileSource {

	public PackedFile getPackedFile() throws IOException;

}
