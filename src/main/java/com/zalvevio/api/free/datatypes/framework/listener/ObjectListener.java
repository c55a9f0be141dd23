/*
 * Receives ObjectEvents fired for a ClcObject.
 */
package com.zalvevio.api.free.datatypes.framework.listener;

import java.util.EventListener;

public interface ObjectListener extends EventListener {

    public void eventOccurred(ObjectEvent event);
}
