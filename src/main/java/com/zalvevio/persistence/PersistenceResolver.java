package com.zalvevio.persistence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.ResolverIF;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Resolver that provides no replacing objects and ignores registered resolvables.
 */
public class PersistenceResolver implements ResolverIF {

    /**
     * Always returns null, never an empty result, so callers must handle null for every class.
     */
    public Replaceable getReplacingObjects(Class objectClass) {
        return null;
    }

    /**
     * Deliberately empty, so registered resolvables are dropped and never resolved later.
     */
    public void registerResolvable(Resolvable res) {
    }
}
