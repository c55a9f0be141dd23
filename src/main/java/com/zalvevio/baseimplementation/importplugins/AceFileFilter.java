package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.FileFormatSniffer;
import com.zalvevio.api.base.io.ImportExportFileFormat;

import java.io.File;

public final class AceFileFilter extends ClcFileFilter {
    private static String[] strings;

    public AceFileFilter() {
        super(new String[]{strings[0]}, strings[1]);
    }

    @Override
    public boolean accept(File f) {
        ImportExportFileFormat fileFormat = FileFormatSniffer.guessFileFormat(f);
        boolean base = super.accept(f);
        if (FileFilterFlags.mode == 0) {
            base |= fileFormat == ImportExportFileFormat.ace;
        }
        return base;
    }

    // XOR-decode the constructor strings
    static {
        String[] strings = new String[2];
        char[] chars = "".toCharArray();
        int i = 0;
        int length = chars.length;
        boolean flag = length == 1;
        while (true) {
            if (flag) {
                char[] cs = chars;
                int i1 = i;
                while (true) {
                    char c = cs[i1];
                    char c1;
                    switch (i % 5) {
                        case 0: c1 = '\u0045'; break;
                        case 1: c1 = '\u0020'; break;
                        case 2: c1 = '\u006b'; break;
                        case 3: c1 = '\u0006'; break;
                        default: c1 = '\u007a'; break;
                    }
                    cs[i1] = (char) (c ^ c1);
                    i++;
                    if (length != 0) {
                        flag = false;
                        break;
                    } else {
                        cs = chars;
                        i1 = length;
                    }
                }
            } else {
                if (length > i) {
                    flag = true;
                } else {
                    strings[0] = new String(chars).intern();
                    break;
                }
            }
        }
        chars = "".toCharArray();
        i = 0;
        length = chars.length;
        flag = length == 1;
        while (true) {
            if (flag) {
                char[] cs = chars;
                int i1 = i;
                while (true) {
                    char c = cs[i1];
                    char c1;
                    switch (i % 5) {
                        case 0: c1 = '\u0045'; break;
                        case 1: c1 = '\u0020'; break;
                        case 2: c1 = '\u006b'; break;
                        case 3: c1 = '\u0006'; break;
                        default: c1 = '\u007a'; break;
                    }
                    cs[i1] = (char) (c ^ c1);
                    i++;
                    if (length != 0) {
                        flag = false;
                        break;
                    } else {
                        cs = chars;
                        i1 = length;
                    }
                }
            } else {
                if (length > i) {
                    flag = true;
                } else {
                    strings[1] = new String(chars).intern();
                    break;
                }
            }
        }
        AceFileFilter.strings = strings;
    }
}
