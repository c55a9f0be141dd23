package com.zalvevio.framework.general;

import com.zalvevio.api.base.exception.ExceptionHandler;
import com.zalvevio.api.base.plugin.NotInstalledException;
import com.zalvevio.api.free.gui.dialog.ClcExceptionHandler;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;

class WorkbenchManagerImplClosure20 implements ExceptionHandler {
    final WorkbenchManagerImpl this$0;
    private final GuiExceptionHandler dialogHandler;

    private static final String dialogTitle;

    static {
        // Decodes the obfuscated string constant
        final char[] charArray = "".toCharArray();
        for (int n = 0; n < charArray.length; ++n) {
            char c2;
            switch (n % 5) {
                case 0: {
                    c2 = '$';
                    break;
                }
                case 1: {
                    c2 = '<';
                    break;
                }
                case 2: {
                    c2 = '=';
                    break;
                }
                case 3: {
                    c2 = 'k';
                    break;
                }
                default: {
                    c2 = '`';
                    break;
                }
            }
            charArray[n] = (char)(c2 ^ charArray[n]);
        }
        dialogTitle = new String(charArray).intern();
    }

    WorkbenchManagerImplClosure20(final WorkbenchManagerImpl this$0) {
        this.this$0 = this$0;
        this.dialogHandler = new ClcExceptionHandler(null, null, null, null, true);
    }

    @Override
    public void handleException(final Exception ex) {
        this.dialogHandler.showOperationFailedDialog(this.this$0.frame, (NotInstalledException)ex, WorkbenchManagerImplClosure20.dialogTitle, ex.getMessage());
    }
}
