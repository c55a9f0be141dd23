package com.zalvevio.api.free.actions.framework;

/** A ClcAction for actions that editors and dialogs make for themselves: applies to everything, version 1. */
public abstract class DefaultClcAction extends ClcAction {
    private static final long serialVersionUID = 1L;

    public double getVersion() {
        return 1.0;
    }

    /**
     * True for any argument, even an empty or null array.
     */
    public boolean appliesTo(Class<?>[] classes) {
        return true;
    }
}
