/*
 * Finds and creates a per-user data folder. It reads a system property as the base path, appends
 * one segment, or two on pre-Vista Windows, creates the folder and any missing parents if absent,
 * and returns the absolute path. The path segments come from the static string table built by
 * weaveString when the class initializes.
 */
package com.zalvevio.plugins.blast;

import com.zalvevio.api.base.tools.Platform;

import java.io.File;

public final class BlastDataDirectory {

private BlastDataDirectory() {
    }

    public static String getDataDirectory() {
                File ret;
        String folder = System.getProperty(lookupStrings[0]);
        File pathDir = new File(folder);
        String fs = Platform.getFileSeparator();
        if(Platform.getCurrentPlatform() == Platform.WINDOWS) {
            // On Vista the folder sits directly under the base path, while older Windows adds an
            // extra segment between the base and the folder.
            if(Platform.isWindowsVista()) {
                ret = new File(folder +  fs + lookupStrings[1]);
            } else {
                ret = new File(folder + fs + lookupStrings[2] + fs +lookupStrings[1]);
            }
            if(!ret.exists()) {
                // mkdirs also creates any missing parent folders, so the returned path can exist
                // even when only the base path existed before.
                ret.mkdirs();
            }
            return ret.getAbsolutePath();
        } else {
            ret = new File(folder+fs+lookupStrings[1]);
            if(!ret.exists()) {
                ret.mkdirs();
            }
            return ret.getAbsolutePath();
        }
    }

    private static final String[] lookupStrings = new String[] {
        weaveString(""),
            weaveString(""),
            weaveString(""),
    };

    // XOR-decodes a string table entry
    private static String weaveString(String constString) {
        final char[] chars = constString.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            // The key repeats every five characters, so for example position 7 gives 7 % 5 = 2 and
            // is XORed with 61; running the same method twice restores the input.
            switch(pos % 5) {
            case 0:
                chars[pos] ^= 68;
                break;
            case 2:
                chars[pos] ^= 61;
                break;
            case 1:
                chars[pos] ^= 6;
                break;
            case 3:
                chars[pos] ^= 62;
                break;
            default:
                chars[pos] ^= 19;
                break;
            }
        }
        // Interning makes equal decoded results share one String instance.
        return new String(chars).intern();
    }

}
