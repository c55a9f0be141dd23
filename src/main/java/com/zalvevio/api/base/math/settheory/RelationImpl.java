package com.zalvevio.api.base.math.settheory;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.util.RelationImplValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Represents a binary Relation between two sets, the <i>domain</i> and the
 * <i>codomain</i>. An element pair <<a, b>> is in the relation if the
 * element <i>a</i> is in the domain and the element <i>b</i> is in the codomain and
 * there is a line between <i>a</i>and <i>b</i>. There is no lines between elements in the
 * domain or between elements in the codomain.<br/>
 * <br/>
 * The RelationImpl is intended to be a &quot;dense&quot; relation, using maps
 * with sets to store the each to each set relation of &quot;A &rarr; B&quot;.
 * 
 * @param <A> the domain
 * @param <B> the codomain, i.e. the image set
 */
public final class RelationImpl<A, B> implements Relation<A,B>, Replaceable
{
    private Set<A> domainSet;
    private Map<A, Set<B>> aToBs;
    private Map<B, Set<A>> bToAs;
    private Set<B> codomainSet;

    RelationImpl(Set<A> domain, Map<A, Set<B>> aToBs, Map<B, Set<A>> bToAs, Set<B> codomain)
    {
        domainSet = Collections.unmodifiableSet(domain);
        this.aToBs = Collections.unmodifiableMap(aToBs);
        this.bToAs = Collections.unmodifiableMap(bToAs);
        codomainSet = Collections.unmodifiableSet(codomain);
    }

    public Set<A> domain()
    {
        return domainSet;
    }

    public Set<B> codomain()
    {
        return codomainSet;
    }

    public Set<B> imageOf(A a)
    {
        return aToBs.get(a);
    }

    public Set<A> inverseImageOf(B b)
    {
        return bToAs.get(b);
    }

    public Map<A, Set<B>> map() {
        return aToBs;
    }

    public Map<B, Set<A>> inverseMap()
    {
        return bToAs;
    }

    public boolean relates(A a, B b)
    {
        boolean related = domainSet.contains(a);
        if(related)
        {
            related = aToBs.get(a).contains(b);
        }
        return related;
    }

    // Empty instance, filled in through restoreState
    @Deprecated
    public RelationImpl() 
    {
    }
    
    public void restoreState(Object state) throws ObjectStreamException
    {
        RelationImplValue value = (RelationImplValue)state;
        domainSet = value.as;
        aToBs = value.a2bs;
        bToAs = value.b2as;
        codomainSet = value.bs;
    }
    
    public Object writeReplace() throws ObjectStreamException {
        final RelationImplValue value = new RelationImplValue();
        value.as = domainSet;
        value.a2bs = aToBs;
        value.b2as = bToAs;
        value.bs = codomainSet;
        return value;
    }
}
