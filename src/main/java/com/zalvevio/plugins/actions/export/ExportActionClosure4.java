package com.zalvevio.plugins.actions.export;

import com.zalvevio.api.free.gui.dialog.ClcDialog;

class ExportActionClosure4 implements Runnable {
    final ClcDialog memError;
    final ExportAction exportAction;

    ExportActionClosure4(final ExportAction exportAction, final ClcDialog memError) {
        this.exportAction = exportAction;
        this.memError = memError;
    }
    
    @Override
    public void run() {
        this.memError.setVisible(true);
        System.gc();
        System.out.println(logText);
    }
    
    // The text is stored XOR-encoded and decoded once when the class is loaded.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    private static final String logText;
    static {
        logText = decode("");
    }
}
