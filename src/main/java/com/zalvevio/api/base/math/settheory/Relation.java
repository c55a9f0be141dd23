package com.zalvevio.api.base.math.settheory;

import java.util.Map;
import java.util.Set;

/** A binary relation between a domain and a codomain. */
public interface Relation<A, B> {

    Set<A> domain();

    Set<B> codomain();

    /** @return the elements of the codomain that a relates to */
    Set<B> imageOf(A a);

    /** @return the elements of the domain that relate to b */
    Set<A> inverseImageOf(B b);

    Map<A, Set<B>> map();

    Map<B, Set<A>> inverseMap();

    /**
     * True when b is among the elements imageOf(a) returns.
     */
    boolean relates(A a, B b);
}
