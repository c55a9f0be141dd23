package com.zalvevio.framework.general;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WorkbenchManagerImplClosure0 extends WindowAdapter {
    final WorkbenchManagerImpl this$0;

    private static final String actionCommand;

    static {
        // Decodes the obfuscated string constant
        final char[] charArray = "".toCharArray();
        for (int n = 0; n < charArray.length; ++n) {
            char c2;
            switch (n % 5) {
                case 0: {
                    c2 = '\u007f';
                    break;
                }
                case 1: {
                    c2 = '&';
                    break;
                }
                case 2: {
                    c2 = '*';
                    break;
                }
                case 3: {
                    c2 = '2';
                    break;
                }
                default: {
                    c2 = '%';
                    break;
                }
            }
            charArray[n] = (char)(c2 ^ charArray[n]);
        }
        actionCommand = new String(charArray).intern();
    }

    WorkbenchManagerImplClosure0(final WorkbenchManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void windowClosing(final WindowEvent windowEvent) {
        this.this$0.getActionManager().getAction(WorkbenchManagerImplClosure0.actionCommand).actionPerformed(new ActionEvent(this.this$0.frame, 0, ""));
    }
}
