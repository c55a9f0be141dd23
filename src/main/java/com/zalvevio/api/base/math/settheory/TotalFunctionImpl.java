/*
 * A partial function that demands an image for every domain element when it is built, and that is
 * serialized through TotalFunctionImplValue instead of the parent's value object.
 */
package com.zalvevio.api.base.math.settheory;

import com.zalvevio.data.util.PartialFunctionImplValue;
import com.zalvevio.data.util.TotalFunctionImplValue;

import java.io.ObjectStreamException;
import java.util.Map;
import java.util.Set;

/** A function that maps every element of its domain. */
public class TotalFunctionImpl<A, B> extends PartialFunctionImpl<A, B> {

    TotalFunctionImpl(Set<A> domain, Map<A, B> as, Set<B> bs) {
        super(domain, as, bs);
        // The check runs after super has stored the maps. An empty domain passes. A domain element
        // mapped to null fails just as an absent one does, because get returns null for both.
        for (A a : domain) {
            if (as.get(a) == null) throw new IllegalArgumentException("No image of " + a);
        }
    }

    @Deprecated
    public TotalFunctionImpl() {
    }

    @Override
    public void restoreState(Object state) throws ObjectStreamException {
        // The same four fields are copied here and in writeReplace, so the two methods must stay
        // in step or a round trip loses data.
        TotalFunctionImplValue value = (TotalFunctionImplValue) state;
        PartialFunctionImplValue partial = new PartialFunctionImplValue();
        partial.as = value.as;
        partial.a2b = value.a2b;
        partial.b2as = value.b2as;
        partial.bs = value.bs;
        restoreStatePartialFunctionImpl(partial);
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        PartialFunctionImplValue partial = new PartialFunctionImplValue();
        writeReplacePartialFunctionImpl(partial);
        TotalFunctionImplValue value = new TotalFunctionImplValue();
        value.as = partial.as;
        value.a2b = partial.a2b;
        value.b2as = partial.b2as;
        value.bs = partial.bs;
        return value;
    }
}
