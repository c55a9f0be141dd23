/*
 * On init, registers with the resolver a Resolvable that forwards both of its methods to the
 * subclass's getValueObjectClass and createReplaceable, so a subclass supplies only those two.
 */
package com.zalvevio.api.base.clcobject;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.ResolverFactory;
import com.zalvevio.data.persistence.Resolvable;

public abstract class ClcObjectPlugin implements ClcPlugin {
    private static final String errorMessage;
    static {
        // The message printed on a failed registration is built by XORing each character with a
        // value chosen by its index modulo 5.
        char[] errorMsgChars = "".toCharArray();
        for(int i = 0; i < errorMsgChars.length; i++) {
            switch(i%0x5) {
                case 0x1: errorMsgChars[i] ^= 0x65; break;
                case 0x0: errorMsgChars[i] ^= 0x1; break;
                case 0x3: errorMsgChars[i] ^= 0x38; break;
                case 0x2: errorMsgChars[i] ^= 0x66; break;
                default: errorMsgChars[i] ^= 0x44;
            }
        }
        errorMessage = new String(errorMsgChars).intern();
    }
    
    public void init(ApplicationContext context) {
        try {
            ResolverFactory.getResolver().registerResolvable(new Resolvable() {
                public Class<?> getValueObjectClass() {
                    return ClcObjectPlugin.this.getValueObjectClass();
                }
                public Replaceable getReplaceable() {
                    // Calls createReplaceable anew on each request instead of caching a result.
                    return ClcObjectPlugin.this.createReplaceable();
                }
            });
        } catch (Exception e) {
            // Any exception from getting the resolver or from registering is reported on standard
            // error and not rethrown, so init returns normally.
            System.err.println(errorMessage);
        }
    }
    public abstract Class<?> getValueObjectClass();
    public abstract Replaceable createReplaceable();
}
