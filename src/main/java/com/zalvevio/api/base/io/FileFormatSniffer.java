package com.zalvevio.api.base.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/** Guesses the format of a file from its first non-empty line. */
public final class FileFormatSniffer {

    private FileFormatSniffer() {
    }

    /** @return the format of the file, or null if it is not known or cannot be read */
    public static ImportExportFileFormat guessFileFormat(File file) {
        // Set only once the stream opens, so a file that cannot be opened leaves nothing to close.
        BufferedReader reader = null;
        try {
            // ISO-8859-1 maps every byte to a character, so binary or differently encoded files
            // read without decoding errors.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "ISO-8859-1"));
            String line;
            // Skips lines that are empty or only whitespace; an empty file leaves line null.
            while ((line = reader.readLine()) != null && line.trim().length() == 0) {
            }
            if (line == null) return null;
            // The test uses the untrimmed line, so a marker after leading spaces is not
            // recognised.
            if (line.startsWith(">")) return ImportExportFileFormat.fasta;
            if (line.startsWith("AS ")) return ImportExportFileFormat.ace;
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
