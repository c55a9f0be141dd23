package com.zalvevio.api.base.framework;

import com.zalvevio.api.base.session.ApplicationContext;

/** A plug-in of the program, known by its class key. */
public interface ClcPlugin extends Identifiable {

    String getName();

    double getVersion();

    /** Called once when the program loads the plug-in. */
    void init(ApplicationContext context);
}
