/*
 * Checks the archive and checksum helpers in `FileUtil` against files written with the JDK's own
 * zip, gzip and CRC32 classes. All files go in a temporary folder.
 */
package com.zalvevio.api.base.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class FileUtilTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * These bytes come from the default charset, but the text is ASCII only, so they are the same
     * on any platform.
     */
    private static final byte[] CONTENT = ">seq\nACGT\n".getBytes();

    @Test
    public void unzipsIntoSubfolders() throws IOException {
        File zip = folder.newFile("data.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("sub/seq.fa"));
        out.write(CONTENT);
        out.closeEntry();
        // Closing the stream writes the zip's central directory, which must exist before the file
        // can be read back.
        out.close();
        // This target does not exist yet. After unzipping, the entry's subfolder "sub" must exist
        // under it.
        File target = new File(folder.getRoot(), "unzipped");
        FileUtil.openZipFile(zip, target);
        assertArrayEquals(CONTENT, FileUtil.readFileContent(new File(target, "sub" + File.separator + "seq.fa")));
    }

    @Test
    public void gunzipsToTheNameWithoutExtension() throws IOException {
        File gz = folder.newFile("seq.fa.gz");
        GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz));
        out.write(CONTENT);
        out.close();
        // The gzip file's name, minus ".gz", gives the name of the output file.
        File result = FileUtil.openGzipFile(gz, new File(folder.getRoot(), "out"));
        assertEquals("seq.fa", result.getName());
        assertArrayEquals(CONTENT, FileUtil.readFileContent(result));
    }

    @Test
    public void checkSumIsTheCrc32OfTheContent() throws IOException {
        File f = folder.newFile("a.txt");
        FileOutputStream out = new FileOutputStream(f);
        out.write(CONTENT);
        out.close();
        // The expected value is computed with `java.util.zip.CRC32` over the same bytes that were
        // written to the file.
        CRC32 crc = new CRC32();
        crc.update(CONTENT);
        assertEquals(crc.getValue(), FileUtil.checkSum(f));
    }
}
