package com.zalvevio.api.base.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * contains the methods needed to register, and handle the 
 * register. Deals with null handler and inheritance
 * of handlers based on the default implementation of
 * equals of Class
 */
public abstract class ExceptionHandlerRegister implements ExceptionHandler {
    private final Map exceptionHandlers = new HashMap();
    private static final String nullHandlerMessage;
    static {
        char[] nullHandlerMsgChars = "".toCharArray();
        for(int i = 0; i < nullHandlerMsgChars.length; i++) {
            switch(i%0x5) {
                case 0x1: nullHandlerMsgChars[i] ^= 0x34; break;
                case 0x0: nullHandlerMsgChars[i] ^= 0x46; break;
                case 0x3: nullHandlerMsgChars[i] ^= 0x3b; break;
                case 0x2: nullHandlerMsgChars[i] ^= 0x66; break;
                default: nullHandlerMsgChars[i] ^= 0x32;
            }
        }
        nullHandlerMessage = new String(nullHandlerMsgChars).intern();
    }
    
    public final void handleException(Exception e) {
        ExceptionHandler handler = getHandler(e.getClass());
        handler.handleException(e);
    }

    /**
     * register the handler as the responsible handler of class c
     * and its subclasses, except if there is a more specific handler
     * registered for that subclass
     */
    public final synchronized void registerHandler(Class c, ExceptionHandler handler) {
        if(handler == null) throw new NullPointerException(nullHandlerMessage);
        exceptionHandlers.put(c, handler);
    }

    public final synchronized ExceptionHandler getHandler(Class c) {
        ExceptionHandler h = null;
        while(h == null && c != null) {
            h = (ExceptionHandler)exceptionHandlers.get(c);
            c = c.getSuperclass();
        }
        if(h == null) h = getDefaultExceptionHandler();
        return h;
    }

    /**
     * return the default handler, always return something not null
     */
    protected abstract ExceptionHandler getDefaultExceptionHandler();
}
