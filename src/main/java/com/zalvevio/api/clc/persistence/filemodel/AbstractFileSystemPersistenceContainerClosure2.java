package com.zalvevio.api.clc.persistence.filemodel;

import com.zalvevio.api.free.datatypes.ClcObject;

class AbstractFileSystemPersistenceContainerClosure2 implements Runnable
{
    final AbstractFileSystemPersistenceContainer container;
    
    final ClcObject clcObject;
    
    AbstractFileSystemPersistenceContainerClosure2(final AbstractFileSystemPersistenceContainer container, final ClcObject clcObject) {
        this.container = container;
        this.clcObject = clcObject;
    }
    
    public void run() {
        this.clcObject.endEventBlock();
    }
}
