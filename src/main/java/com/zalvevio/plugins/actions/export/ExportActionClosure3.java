package com.zalvevio.plugins.actions.export;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;

class ExportActionClosure3 implements Runnable {
    final PersistenceException exception;
    final ExportAction exportAction;

    ExportActionClosure3(final ExportAction exportAction, final PersistenceException exception) {
        this.exportAction = exportAction;
        this.exception = exception;
    }
    
    @Override
    public void run() {
        ClcMessages.showError(this.exportAction.getManager().getMainFrame(), strings[0], strings[1], this.exception, BugSubmission.CLC_URL);
    }
    
    // The strings are stored XOR-encoded and decoded once when the class is loaded.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    private static final String[] strings;
    static {
        final String[] t = new String[2];
        t[0] = decode("");
        t[1] = decode("");
        strings = t;
    }
}
