package com.zalvevio.framework.general;

import com.zalvevio.api.base.process.FrontMostProcessObserver;

class WorkbenchManagerImplClosure19 implements FrontMostProcessObserver {
    final WorkbenchManagerImpl this$0;

    WorkbenchManagerImplClosure19(final WorkbenchManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void resetFrontMostStatus() {
        this.this$0.getMainFrame().resetStatusPanel();
    }

    @Override
    public void setFrontmostProgress(final int n, final String s) {
        this.this$0.getMainFrame().setProgress(n, s);
    }
}
