package com.zalvevio.framework.general;

import com.zalvevio.api.clc.graphics.modes.MouseMode;

class WorkbenchManagerImplClosure12 implements ShiftAwareEventQueue.ShiftListener {
    final WorkbenchManagerImpl this$0;

    WorkbenchManagerImplClosure12(final WorkbenchManagerImpl this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void shiftChanged(final boolean b) {
        MouseMode.setZoomModeInversion(b);
    }
}
