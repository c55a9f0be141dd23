/*
 * Gives AbstractLazyIoList a plain LazyIoListBlock implementation, so the generic lazy list
 * machinery can be used for any element type. Each block factory ignores the outer reference it is
 * given. Serialization goes through DefaultIoListValue in both directions.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.DefaultIoListValue;

import java.io.ObjectStreamException;
import java.util.Collection;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DefaultIoList<E> extends AbstractLazyIoList<E> implements Replaceable
{

    private static final long serialVersionUID = 2032810994982556914L;

    public DefaultIoList()
    {
        super();
    }

    public DefaultIoList( Collection<? extends E> c )
    {
        super( c );
    }

    public DefaultIoList( int defaultBlockSize )
    {
        super( defaultBlockSize );
    }

    public DefaultIoList( Collection<? extends E> c, int defaultBlockSize )
    {
        // Sets the block size first, then adds the elements through the list's own addAll so they
        // are laid out with that size; the collection-only constructor instead hands c straight to
        // the superclass.
        super( defaultBlockSize );
        addAll( c );
    }

    @Override
    protected AbstractLazyIoListBlock<E> createBlock( LazyReference<AbstractLazyIoListBlock<E>> outer )
    {
        return LazyIoListBlock.createBlock();
    }

    @Override
    protected AbstractLazyIoListBlock<E> createBlock( LazyReference<AbstractLazyIoListBlock<E>> outer, int defaultBlockSize )
    {
        return LazyIoListBlock.createBlock( defaultBlockSize );
    }

    @Override
    protected AbstractLazyIoListBlock<E> createPerishableBlock( LazyReference<AbstractLazyIoListBlock<E>> outer )
    {
        // The perishable variant also discards the outer reference.
        return LazyIoListBlock.createPerishableBlock();
    }

    @Deprecated
    @Override
    public void restoreState( Object target ) throws ObjectStreamException
    {
        super.restoreStateLazyIoList( ( DefaultIoListValue )target );
    }

    @Deprecated
    @Override
    public Object writeReplace() throws ObjectStreamException
    {
        final DefaultIoListValue paint = new DefaultIoListValue();
        super.writeReplaceLazyIoList( paint );
        return paint;
    }
}
