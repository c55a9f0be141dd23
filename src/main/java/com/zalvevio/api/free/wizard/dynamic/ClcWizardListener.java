package com.zalvevio.api.free.wizard.dynamic;

/** Told what the user does with a wizard. */
public interface ClcWizardListener {

    void userFinishes();

    void userCancels();

    void stepChanged(ClcWizardStepModel step);
}
