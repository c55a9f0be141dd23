/*
 * Tells a listener which objects container has replaced which as the current one.
 */
package com.zalvevio.api.free.framework.currentobject;

public interface CurrentContainerListener {

    void currentContainerChanged(CurrentObjectsContainer oldContainer, CurrentObjectsContainer newContainer);
}
