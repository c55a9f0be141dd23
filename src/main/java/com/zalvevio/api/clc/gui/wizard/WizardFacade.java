package com.zalvevio.api.clc.gui.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

public abstract class WizardFacade {
    private static final char[] STRING_KEY = {79, 24, 123, 71, 73};
    private static final String[] strings = {
        decode(""),
        decode(""),
    };
    private static WizardFacade instance = createInstance();

    /**
     * Reverses the XOR encoding of the embedded strings.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= STRING_KEY[i % STRING_KEY.length];
        }
        return new String(chars).intern();
    }

    private static WizardFacade createInstance() {
        try {
            Class<?> factoryWidget = Class.forName(strings[0]);
            return (WizardFacade) factoryWidget.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            // the masked name does not resolve; the program's start installs the instance
            return null;
        }
        throw new AssertionError(strings[1]);
    }
    public static final WizardFacade getInstance() {
        return instance;
    }

    /** Installs the implementation; the program's start calls this. */
    public static void setInstance(WizardFacade facade) {
        instance = facade;
    }

    /**
     * Create a new <b>WizardBuilder</b>.
     * @param algoParameters The parameters to change
     * @param model The model backing the wizard
     * @param ignoredKeys <b>Keys</b> used but that are not listed in the wizard.
     * @return The <b>wizard builder</b>.
     */
    public abstract WizardBuilder createWizardBuilder(AlgoParameters algoParameters, ClcWizardStepModel model, String... ignoredKeys);
    /**
     * Create a new WizardSaveStepBuilder.
     * @param algoParameters The parameters to change
     * @param ignoredKeys <b>Keys</b> used but that are not listed in the wizard.
     * @return The save <b>step builder</b>.
     */
    public abstract WizardSaveStepBuilder createSaveStepBuilder(AlgoParameters algoParameters, String... ignoredKeys);
    /**
     * @return The current factory for widget contents.
     */
    public abstract WizardContentsFactory getWidgetContentsFactory();
}
