package com.zalvevio.framework.general;

import com.zalvevio.api.free.util.MemoryUtil;

class WorkbenchManagerImplClosure22 extends Thread {
    final WorkbenchManagerImpl val$manager;
    private static final String memoryHandlerKey;

    static {
        // Decodes the obfuscated string constant
        final char[] charArray = "".toCharArray();
        for (int n = 0; n < charArray.length; ++n) {
            char c2;
            switch (n % 5) {
                case 0: {
                    c2 = '\u0001';
                    break;
                }
                case 1: {
                    c2 = '\r';
                    break;
                }
                case 2: {
                    c2 = 'D';
                    break;
                }
                case 3: {
                    c2 = 'A';
                    break;
                }
                default: {
                    c2 = 'k';
                    break;
                }
            }
            charArray[n] = (char)(c2 ^ charArray[n]);
        }
        memoryHandlerKey = new String(charArray).intern();
    }

    WorkbenchManagerImplClosure22(final WorkbenchManagerImpl val$manager) {
        this.val$manager = val$manager;
    }

    @Override
    public void run() {
        MemoryUtil.createMemoryHandler(this.val$manager, WorkbenchManagerImplClosure22.memoryHandlerKey);
    }
}
