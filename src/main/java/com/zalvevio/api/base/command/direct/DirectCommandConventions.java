/*
 * Builds string identifiers for direct server commands from the name of the interface that
 * declares them plus a method name. It also recovers the interface part from such an identifier by
 * cutting it at a delimiter.
 */
package com.zalvevio.api.base.command.direct;

import java.lang.reflect.Method;

/**
 * This class is spesificly about question regarding the connection between
 * the server and the application
 */
public class DirectCommandConventions {
    private static final String notInterfaceMessage;
    static {
        char[] notInterfaceChars = "".toCharArray();
        for(int i = 0; i < notInterfaceChars.length; i++) {
            switch(i%0x5) {
                case 0x1: notInterfaceChars[i] ^= 0x3a; break;
                case 0x0: notInterfaceChars[i] ^= 0x4; break;
                case 0x3: notInterfaceChars[i] ^= 0x67; break;
                case 0x2: notInterfaceChars[i] ^= 0x46; break;
                default: notInterfaceChars[i] ^= 0x1c;
            }
        }
        notInterfaceMessage = new String(notInterfaceChars).intern();
    }
    
    public static String createDirectCommandIdFrom(Class<? extends DirectServerCommand> directServerCommandInterface, Method m) throws IllegalArgumentException {
        return createDirectCommandIdFrom(directServerCommandInterface, m.getName());
    }

    public static String createDirectCommandIdFrom(Class<? extends DirectServerCommand> directServerCommandInterface, String name) throws IllegalArgumentException {
        // Only interfaces are accepted. A class argument throws IllegalArgumentException with the
        // class name in the message, and the Method overload goes through the same check.
        if(!directServerCommandInterface.isInterface()) {
            throw new IllegalArgumentException(directServerCommandInterface.getName() + notInterfaceMessage);
        }
        return directServerCommandInterface.getName() + "" + name;
    }

    public static String getInterfaceDefiningDirectServerCommandsFrom(String id, String delimiter) {
        // Keeps the text before the last delimiter; for example, id "a.B#run" with "#" gives
        // "a.B". If the delimiter is absent, lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        return id.substring(0,id.lastIndexOf(delimiter));
    }
}
