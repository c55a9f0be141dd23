package com.zalvevio.framework.general;

import com.zalvevio.framework.components.SplashWindow;

class WorkbenchManagerImplClosure17 implements Runnable {
    final /* synthetic */ String[] val$arguments;
    final /* synthetic */ WorkbenchManagerImpl val$manager;
    final /* synthetic */ SplashWindow val$splash;

    WorkbenchManagerImplClosure17(final WorkbenchManagerImpl val$manager, final SplashWindow val$splash, final String[] val$arguments) {
        this.val$manager = val$manager;
        this.val$splash = val$splash;
        this.val$arguments = val$arguments;
    }

    @Override
    public void run() {
        WorkbenchManagerImpl.access$500(this.val$manager, this.val$splash, this.val$arguments);
    }
}
