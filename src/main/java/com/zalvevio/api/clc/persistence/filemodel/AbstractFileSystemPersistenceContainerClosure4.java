package com.zalvevio.api.clc.persistence.filemodel;

import com.zalvevio.api.free.datatypes.ClcObject;

class AbstractFileSystemPersistenceContainerClosure4 implements Runnable
{
    final AbstractFileSystemPersistenceContainer container;
    
    final ClcObject childObject;
    
    AbstractFileSystemPersistenceContainerClosure4(final AbstractFileSystemPersistenceContainer container, final ClcObject childObject) {
        this.container = container;
        this.childObject = childObject;
    }
    
    public void run() {
        this.childObject.endEventBlock();
    }
}
