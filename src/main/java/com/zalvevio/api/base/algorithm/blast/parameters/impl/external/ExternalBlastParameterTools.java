package com.zalvevio.api.base.algorithm.blast.parameters.impl.external;

/**
 * Joins the values that two parameter helpers give for the same server field.
 */
final class ExternalBlastParameterTools {

    private ExternalBlastParameterTools() {
    }

    /**
     * Null counts as absent, and two nulls give null. Values join with no separator.
     */
    static String append(String value, String more) {
        if (value == null) {
            return more;
        }
        if (more == null) {
            return value;
        }
        return value + more;
    }
}
