/*
 * Package-private callback that receives a wizard widget to act upon.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.clc.gui.wizard.WizardWidget;

interface WizardCallback {

	void handle(WizardWidget widget);
	
}
