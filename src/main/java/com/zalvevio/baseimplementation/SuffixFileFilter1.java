package com.zalvevio.baseimplementation;

import java.io.File;
import java.io.FilenameFilter;

class SuffixFileFilter1 implements FilenameFilter {
    final FileSettings fileSettings;
    private static final String suffix;

    SuffixFileFilter1(  final FileSettings fileSettings ) {
        this.fileSettings = fileSettings;
    }

    public boolean accept( final File file, final String s ) {
        return s.endsWith( suffix );
    }

    static {
        // decodes the stored suffix
        final char chars[] = "".toCharArray();
        for( int index = 0; index < chars.length; index++ ) {
            int key;
            switch( index%5 ) {
            case 0:
                key = 33;
                break;

            case 1:
                key = 5;
                break;

            case 2:
                key = 50;
                break;

            case 3:
                key = 49;
                break;

            default:
                key = 34;
                break;
            }
            chars[index] = (char)(chars[index]^key);
        }
        suffix = new String( chars ).intern();
    }
}
