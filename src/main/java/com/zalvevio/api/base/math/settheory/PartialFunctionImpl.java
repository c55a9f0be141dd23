package com.zalvevio.api.base.math.settheory;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.util.PartialFunctionImplValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A partial function from a set A to a set B.
 * @param <A> the domain type
 * @param <B> the codomain type
 */
public class PartialFunctionImpl<A,B> implements PartialFunction<A,B>, Replaceable
{
    private Set<A> domainSet;
    private Map<A,B> aToB;
    private transient Map<A,Set<B>> aToBs;
    private Map<B,Set<A>> bToAs;
    private Set<B> codomainSet;

    public static boolean flag = false;
    // Message fragments for the codomain check, decoded at class load
    private static final String[] messages;

    static {
        char[] data;
        int key;
        String[] strings = new String[3];
        String newString;
        char[] bytes0 = "".toCharArray();
        int n = bytes0.length;
        int i = 0;
        data = bytes0;
        while (n > i) {
            char c = data[i];
            switch (i % 5) {
                case 0: {
                    key = 48;
                    break;
                }
                case 1: {
                    key = 85;
                    break;
                }
                case 2: {
                    key = 8;
                    break;
                }
                case 3: {
                    key = 12;
                    break;
                }
                default: {
                    key = 56;
                }
            }
            data[i] = (char)(c ^ key);
            ++i;
        }
        newString = new String(data);
        newString = newString.intern();
        strings[0] = newString;
        char[] bytes1 = "".toCharArray();
        n = bytes1.length;
        i = 0;
        data = bytes1;
        while (n > i) {
            char c = data[i];
            switch (i % 5) {
                case 0: {
                    key = 48;
                    break;
                }
                case 1: {
                    key = 85;
                    break;
                }
                case 2: {
                    key = 8;
                    break;
                }
                case 3: {
                    key = 12;
                    break;
                }
                default: {
                    key = 56;
                }
            }
            data[i] = (char)(c ^ key);
            ++i;
        }
        newString = new String(data);
        newString = newString.intern();
        strings[1] = newString;
        char[] bytes2 = "".toCharArray();
        n = bytes2.length;
        i = 0;
        data = bytes2;
        while (n > i) {
            char c = data[i];
            switch (i % 5) {
                case 0: {
                    key = 48;
                    break;
                }
                case 1: {
                    key = 85;
                    break;
                }
                case 2: {
                    key = 8;
                    break;
                }
                case 3: {
                    key = 12;
                    break;
                }
                default: {
                    key = 56;
                }
            }
            data[i] = (char)(c ^ key);
            ++i;
        }
        newString = new String(data);
        newString = newString.intern();
        strings[2] = newString;
        messages = strings;
    }


    PartialFunctionImpl(Set<A> domain, Map<A, B> as, Set<B> bs)
    {
        this.domainSet = new LinkedHashSet<A>(domain);
        domainSet = Collections.unmodifiableSet(domainSet);
        this.codomainSet = new LinkedHashSet<B>(bs);
        codomainSet = Collections.unmodifiableSet(codomainSet);
        this.aToB = new LinkedHashMap<A,B>(as.size());
        final Map<B, Set<A>> bToAMap = new LinkedHashMap<B, Set<A>>(codomainSet.size());
        for(B b : codomainSet)
        {
            bToAMap.put(b, new LinkedHashSet<A>(1));
        }
        for(A a : domainSet)
        {
            final B b = as.get(a);
            if (b != null)
            {
                if (!bs.contains(b))
                {
                    throw new IllegalArgumentException(messages[0] + a + messages[1] + b + messages[2]);
                }
                aToB.put(a, b);
                bToAMap.get(b).add(a);
            }
        }
        this.aToB = Collections.unmodifiableMap(aToB);
        this.bToAs = Collections.unmodifiableMap(bToAMap);
    }

    public Set<A> domain()
    {
        return domainSet;
    }

    /**
     * Returns all members in the set B.
     * @return a Set<B>, element set of codomain of f
     * 
     */
    public Set<B> codomain()
    {
        return codomainSet;
    }

    /**
     * Returns f(a), the image or member at f<.begin>a<.end> of the Function f.
     * @param a an element in set A 
     * @return an element in set B
     * 
     */
    public B of(A a)
    {
        return aToB.get(a);
    }
    
    public Set<B> imageOf(A a)
    {
        final B b = aToB.get(a);
        return (b != null) ?
                Collections.singleton(b) :
                Collections.<B>emptySet();
    }

    /**
     * Return true if a and b are in a relation of this.
     * @param a an element in A
     * @param b an element in B
     * @return true if a and b are in a relation defined by this.
     * 
     */
    public boolean relates(A a, B b)
    {
        boolean related = false;
        final B shouldBeB = aToB.get(a);
        if (shouldBeB != null)
        {
            related = shouldBeB.equals(b);
        }
        return related;
    }

    /**
     * Returns the (complete) inverse image of b; that is f<.begin>^-1({b})<.end> 
     * of the Function f.
     * @param b an element in set B 
     * @return the set of elements in set A mapped to b
     * 
     */
    public Set<A> inverseImageOf(B b) {
        return bToAs.get(b);
    }

    /**
     * Returns the mapping of domain elements to their image, built on first use.
     * @return a mapping &hellip;&lt;.begin;a --&gt; f(a)&lt;.end;&hellip;
     */
    public Map<A, Set<B>> map() {
        if (aToBs == null) {
            aToBs = new LinkedHashMap<A,Set<B>>(aToB.size());
            for (Map.Entry<A,B> a : aToB.entrySet())
            {
                aToBs.put(a.getKey(), Collections.singleton(a.getValue()));
            }
        }
        return aToBs;
    }

    /**
     * Returns immutable mapping of codomain elements to their inverse images.
     * @return a mapping &hellip;&lt;.begin;b --&gt; f<.begin>^-1<.end>({b})&lt;.end;&hellip;
     */
    public Map<B, Set<A>> inverseMap()
    {
        return bToAs;
    }

    // Empty instance, filled in through restoreState
    @Deprecated
    public PartialFunctionImpl()
    {
    }
    
    protected final void restoreStatePartialFunctionImpl(final PartialFunctionImplValue value)
    {
        domainSet = value.as;
        aToB = value.a2b;
        bToAs = value.b2as;
        codomainSet = value.bs;
    }
    
    protected final void writeReplacePartialFunctionImpl(final PartialFunctionImplValue value)
    {
        value.as = domainSet;
        value.a2b = aToB;
        value.b2as = bToAs;
        value.bs = codomainSet;
    }


    // Implementation of Replaceable
    //

    /**{@inheritDoc}*/
    @Override
    public void restoreState(Object state) throws ObjectStreamException
    {
        restoreStatePartialFunctionImpl((PartialFunctionImplValue)state);
    }

    /**{@inheritDoc}*/
    @Override
    public Object writeReplace() throws ObjectStreamException
    {
        final PartialFunctionImplValue value = new PartialFunctionImplValue();
        writeReplacePartialFunctionImpl(value);
        return value;
    }
}
