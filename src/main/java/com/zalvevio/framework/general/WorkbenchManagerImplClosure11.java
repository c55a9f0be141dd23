package com.zalvevio.framework.general;

import com.zalvevio.framework.FileOpener;

class WorkbenchManagerImplClosure11 implements Runnable {
    final WorkbenchManagerImpl this$0;
    final String[] val$files;
    private static final String logPrefix;

    static {
        // Decodes the obfuscated string constant
        final char[] charArray = "".toCharArray();
        for (int n = 0; n < charArray.length; ++n) {
            char c2;
            switch (n % 5) {
                case 0: {
                    c2 = '8';
                    break;
                }
                case 1: {
                    c2 = '>';
                    break;
                }
                case 2: {
                    c2 = 'C';
                    break;
                }
                case 3: {
                    c2 = 'l';
                    break;
                }
                default: {
                    c2 = 'W';
                    break;
                }
            }
            charArray[n] = (char)(c2 ^ charArray[n]);
        }
        logPrefix = new String(charArray).intern();
    }

    WorkbenchManagerImplClosure11(final WorkbenchManagerImpl this$0, final String[] val$files) {
        this.this$0 = this$0;
        this.val$files = val$files;
    }

    @Override
    public void run() {
        final int registrationCount = ResolverRegistrator.registrationCount;
        for (int i = 0; i < val$files.length; ++i) {
            System.out.println(WorkbenchManagerImplClosure11.logPrefix + val$files[i]);
            try {
                FileOpener.open(val$files[i]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (registrationCount != 0) {
                break;
            }
        }
    }
}
