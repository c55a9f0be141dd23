package com.zalvevio.algorithms.alignment;

/**
 * Shared switch read by the parameter evaluators of this package; 0 means normal operation.
 */
final class FlowGuard {

    /**
     * This is a package-wide static, so a change affects every evaluator that reads it.
     */
    static int guard = 0;

    private FlowGuard() {
    }
}
