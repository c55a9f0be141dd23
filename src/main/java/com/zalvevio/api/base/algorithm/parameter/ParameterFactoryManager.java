/*
 * Holds one ParameterFactoryImpl, made when the class loads, and returns that same instance to
 * every caller.
 */
package com.zalvevio.api.base.algorithm.parameter;

public final class ParameterFactoryManager {

    private static final ParameterFactory FACTORY = new ParameterFactoryImpl();

    private ParameterFactoryManager() {
    }

    public static ParameterFactory getParameterFactory() {
        return FACTORY;
    }
}
