package com.zalvevio.api.base.framework;

/** Something known by a class key. */
public interface Identifiable {

    String getClassKey();
}
