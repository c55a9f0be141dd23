package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.Replaceable;

/** Describes the values a parameter may take. */
public interface ParameterValueDefinition extends Replaceable {

    /**
     * Text shown for the allowed values, such as "[1;10]" for an inclusive integer range.
     */
    String getDefinition();
}
