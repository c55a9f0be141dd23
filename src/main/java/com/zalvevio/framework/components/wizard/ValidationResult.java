package com.zalvevio.framework.components.wizard;

/** The input errors found when a wizard step is validated before it is left. */
class ValidationResult extends ErrorCollector {
}
