package com.zalvevio.baseimplementation;

import java.io.File;
import java.io.FilenameFilter;

class SuffixFileFilter0 implements FilenameFilter {
    final FileSettings fileSettings;
    private static final String suffix;

    SuffixFileFilter0(  final FileSettings fileSettings ) {
        this.fileSettings = fileSettings;
    }

    public boolean accept( final File file, final String str ) {
        return str.endsWith( suffix );
    }

    static {
        // decodes the stored suffix
        final char chars[] = "".toCharArray();
        for( int index = 0; index < chars.length; index++ ) {
            int key;
            switch( index%5 ) {
            case 0:
                key = 39;
                break;

            case 1:
                key = 49;
                break;

            case 2:
                key = 18;
                break;

            case 3:
                key = 38;
                break;

            default:
                key = 56;
                break;
            }
            chars[index] = (char)(chars[index]^key);
        }
        suffix = new String( chars ).intern();
    }
}
