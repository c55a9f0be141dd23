/*
 * Checks that copying a stream into a file keeps the line breaks.
 */
package com.zalvevio.api.clc.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class StreamUtilTest {

    @Test
    public void writeStreamKeepsEachLineOnItsOwnLine() throws Exception {
        File file = File.createTempFile("streamutil", ".txt");
        file.deleteOnExit();
        // join waits for the write to finish before the file is read. The trailing newline must
        // not produce an empty third line.
        StreamUtil.writeStream(new ByteArrayInputStream("first\nsecond\n".getBytes()), file).join();
        assertEquals(Arrays.asList("first", "second"), Files.readAllLines(file.toPath()));
    }
}
