package com.zalvevio.api.free.wizard.dynamic;

/** A wizard listener that does nothing; subclasses override what they need. */
public class ClcWizardListenerAdapter implements ClcWizardListener {

    public void userFinishes() {
    }

    public void userCancels() {
    }

    public void stepChanged(ClcWizardStepModel step) {
    }
}
