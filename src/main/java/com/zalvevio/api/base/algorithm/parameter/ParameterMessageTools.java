package com.zalvevio.api.base.algorithm.parameter;

final class ParameterMessageTools {

    private ParameterMessageTools() {
    }

    /** Message for a value of the given type that was not made by the given factory. */
    static String getNotAuthenticString(Class<?> type, Class<?> factory) {
        // For example, types String and Foo give "String instances must be created by Foo".
        return type.getSimpleName() + " instances must be created by " + factory.getSimpleName();
    }
}
