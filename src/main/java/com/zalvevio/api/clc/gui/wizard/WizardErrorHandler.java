/*
 * Receives the InputError reports from widget updates and constraint checks.
 */
package com.zalvevio.api.clc.gui.wizard;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.free.algorithm.wizard.InputError;

/**
 * Declares no members of its own; Target supplies every method.
 */
public interface WizardErrorHandler extends Target<InputError>{
}
