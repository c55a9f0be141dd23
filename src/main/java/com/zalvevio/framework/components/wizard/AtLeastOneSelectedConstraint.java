/*
 * Reports an inconsistent-input error through the wizard's error handler when its state is enabled
 * and none of its boolean keys is true. The factory builds it, the constructor keeps a private
 * copy of the keys, and the message is decoded once when the class loads.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKey;
import com.zalvevio.api.clc.gui.wizard.WizardConstraint;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.free.algorithm.wizard.InputError;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

/*
	Checks whether at least one of the given boolean options is selected.
	If not, an inconsistent input error is reported to the handler.
*/
class AtLeastOneSelectedConstraint implements WizardConstraint {
	/**
	 * A cloned copy of the constructor's array, so that later writes to the caller's array do not
	 * change which keys are checked.
	 */
	private final BooleanKey[] keys;
	/**
	 * The caller's array itself, kept as given without copying.
	 */
	final BooleanKey[] givenKeys;
	final WizardState state;
	final WizardWidgetFactory factory;

	private final static String message;

	AtLeastOneSelectedConstraint(WizardWidgetFactory factory, BooleanKey[] keys, final WizardState state) {
		this.factory = factory;
		this.givenKeys = keys;
		this.state = state;
		this.keys = givenKeys.clone();
	}

	@Override
	public void checkValidity(WizardErrorHandler handler) {
		if (!state.isEnabled()) return;
		// One true key is enough to pass; with an empty key array the loop never returns early, so
		// an enabled state always gets the error.
		for (BooleanKey key : keys) if (key.get()) return;
		handler.put(InputError.createInconsistentInputError(message, new Component[0]));
	}

	@Override
	public Set<String> getParameterKeys() {
		// Keys that share a unique key collapse into one entry of the set.
		final Set<String> result = new HashSet<>(keys.length);
		for (BooleanKey key : keys) result.add(key.getUniqueKey());
		return result;
	}

	static {
		// Runs once at class initialization through the factory's shared decode helper.
		message = WizardWidgetFactory.decode("", new int[]{32, 29, 116, 14, 34});
	}
}
