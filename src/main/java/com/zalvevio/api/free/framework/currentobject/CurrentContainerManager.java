/*
 * Holds the one current objects container and lets listeners register to hear when it is replaced.
 */
package com.zalvevio.api.free.framework.currentobject;

public interface CurrentContainerManager {

    void addContainerListner(CurrentContainerListener listener);

    void removeContainerListener(CurrentContainerListener listener);

    void setCurrentContainer(CurrentObjectsContainer container);

    CurrentObjectsContainer getCurrentContainer();
}
