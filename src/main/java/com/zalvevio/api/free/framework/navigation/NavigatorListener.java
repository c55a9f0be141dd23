/*
 * Hears when the navigator's current objects, or their types, change from one set to another.
 */
package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.free.datatypes.ClcObject;

public interface NavigatorListener {

    void currentObjectTypesChanged(Class[] from, Class[] to);

    void currentObjectsChanged(ClcObject[] from, ClcObject[] to);
}
