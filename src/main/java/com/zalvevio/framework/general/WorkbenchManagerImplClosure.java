package com.zalvevio.framework.general;

import com.zalvevio.framework.components.SplashWindow;

import java.awt.event.KeyEvent;

class WorkbenchManagerImplClosure extends ShiftAwareEventQueue {
    private static final String logMessage;

    static {
        // Decodes the obfuscated string constant
        final char[] charArray = "".toCharArray();
        for (int n = 0; n < charArray.length; ++n) {
            char c2;
            switch (n % 5) {
                case 0: {
                    c2 = '}';
                    break;
                }
                case 1: {
                    c2 = 'x';
                    break;
                }
                case 2: {
                    c2 = '\u0001';
                    break;
                }
                case 3: {
                    c2 = '\\';
                    break;
                }
                default: {
                    c2 = 'X';
                    break;
                }
            }
            charArray[n] = (char)(c2 ^ charArray[n]);
        }
        logMessage = new String(charArray).intern();
    }

    /**
     * 捕捉由splash screen触发的键事件
     **/
    @Override
    protected void processKeyEvent(final KeyEvent keyEvent) {
        final boolean b = keyEvent.getSource() instanceof SplashWindow;
        if (ResolverRegistrator.registrationCount == 0) {
            if (!b) {
                return;
            }
            WorkbenchManagerImpl.splashKeyPressed = true;
        }
        System.out.println(WorkbenchManagerImplClosure.logMessage);
    }
}
