package com.zalvevio.framework.general;

import com.zalvevio.framework.components.SplashWindow;

class WorkbenchManagerImplClosure16 implements Runnable {
    final /* synthetic */ WorkbenchManagerImpl val$manager;
    final /* synthetic */ SplashWindow val$splash;

    WorkbenchManagerImplClosure16(final WorkbenchManagerImpl val$manager, final SplashWindow val$splash) {
        this.val$manager = val$manager;
        this.val$splash = val$splash;
    }

    @Override
    public void run() {
        WorkbenchManagerImpl.access$400(this.val$manager, this.val$splash);
    }
}
