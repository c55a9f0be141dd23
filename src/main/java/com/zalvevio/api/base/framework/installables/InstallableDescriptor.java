package com.zalvevio.api.base.framework.installables;

/** Describes an installed part of the program (a plug-in or a resource). */
public interface InstallableDescriptor {

    /** @return where the part comes in the order parts are loaded in; lower first */
    int getLoadOrder();
}
