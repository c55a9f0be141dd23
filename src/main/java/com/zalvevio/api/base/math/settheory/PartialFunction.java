package com.zalvevio.api.base.math.settheory;

/** A relation in which each element of the domain relates to at most one element of the codomain. */
public interface PartialFunction<A, B> extends Relation<A, B> {

    /** @return the element a maps to, or null if it maps to none */
    B of(A a);
}
