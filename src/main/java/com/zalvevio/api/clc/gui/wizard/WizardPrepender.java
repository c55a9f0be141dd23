package com.zalvevio.api.clc.gui.wizard;

public interface WizardPrepender {
    /**
     * To be implemented to inject content to a wizard.
     * @param wizardBuilder The builder to prepend content to.
     * @param factory The ui factory for widgets.
     */
    public void prepend(WizardBuilder wizardBuilder, WizardContentsFactory factory);
}
