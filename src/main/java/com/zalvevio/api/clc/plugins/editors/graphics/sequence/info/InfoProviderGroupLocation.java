package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A place in the editors where groups of info providers are shown. A location may stand for
 * several others, which it then includes.
 */
public final class InfoProviderGroupLocation {

    private final String name;
    private final List<InfoProviderGroupLocation> members;

    public InfoProviderGroupLocation(String name) {
        this.name = name;
        this.members = Collections.emptyList();
    }

    public InfoProviderGroupLocation(String name, InfoProviderGroupLocation... members) {
        this.name = name;
        this.members = Collections.unmodifiableList(Arrays.asList(members));
    }

    public String getName() {
        return name;
    }

    /** True for this location and for each location it stands for. */
    public boolean includes(InfoProviderGroupLocation location) {
        // Identity, not name: two locations with the same name are distinct.
        if (location == this) {
            return true;
        }
        // Members exist before the location that holds them, so no cycle can form and the
        // recursion ends.
        for (InfoProviderGroupLocation member : members) {
            if (member.includes(location)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return name;
    }
}
