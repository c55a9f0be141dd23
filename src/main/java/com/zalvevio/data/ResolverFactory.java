package com.zalvevio.data;

/**
 * Holds the resolver that reading streams use. Unless one is installed with setResolver, the
 * workbench's own resolver (com.zalvevio.baseimplementation.Resolver) is created on first use.
 */
public final class ResolverFactory {

    private static final String DEFAULT_RESOLVER = "com.zalvevio.baseimplementation.Resolver";

    private static ResolverIF resolver;

    private ResolverFactory() {
    }

    /**
     * Synchronized, so concurrent first calls create only one default resolver.
     */
    public static synchronized ResolverIF getResolver() {
        if (resolver == null) {
            try {
                // Loading by name needs no compile-time link to that class, but the class must
                // have a no-argument constructor.
                resolver = (ResolverIF) Class.forName(DEFAULT_RESOLVER).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("No resolver available: " + e, e);
            }
        }
        return resolver;
    }

    /**
     * Setting null makes the next getResolver create the default again.
     */
    public static synchronized void setResolver(ResolverIF newResolver) {
        resolver = newResolver;
    }
}
