/*
 * Holds one block of a lazily loaded list whose elements are ClcObjectComponent values, and
 * exposes that block as a container of ClcObject instances. The three factory methods and the
 * private constructor set the replacer, the owning container object and the checkOuter reference.
 * These fields are transient and are not written by serialization; the public no-arg constructor
 * leaves them null until the setters are called. getContainedObjects and getContainedObjectById go
 * through the elements in list order and descend one call into any ClcObjectContainer element.
 * writeReplace always emits the Value2 form, while restoreState accepts all three value forms.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectComponent;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;
import com.zalvevio.api.free.datatypes.ClcObjectRepresentationContainer;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectLazyIoListBlockValue;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectLazyIoListBlockValue2;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectLazyIoListBlockValue3;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class ClcObjectLazyIoListBlock<E extends ClcObjectComponent> extends AbstractLazyIoListBlock<E> implements Replaceable, ClcObjectRepresentationContainer
{

    private static final long serialVersionUID = -8768816910589931519L;

    private transient ClcObjectReplacer replacer;
    private transient ClcObject container;
    private transient LazyReference<AbstractLazyIoListBlock<E>> checkOuter;

    final LazyReference<AbstractLazyIoListBlock<E>> getCheckOuter()
    {
        return checkOuter;
    }

    final void setCheckOuter( final LazyReference<AbstractLazyIoListBlock<E>> outer )
    {
        this.checkOuter = outer;
    }

    // Clears checkOuter, so getCheckOuter returns null from then on until setCheckOuter is called
    // again.
    void contentsDeserialized()
    {
        checkOuter = null;
    }

    ClcObjectReplacer getReplacer()
    {
        return replacer;
    }

    void setReplacer( final ClcObjectReplacer replacer )
    {
        this.replacer = replacer;
    }

    @Override
    public void setContainerObject( final ClcObject obj )
    {
        container = obj;
    }

    @Override
    public ClcObject getContainerObject()
    {
        return container;
    }

    @Override
    public void updateRepresentationIds()
    {
        // Only ClcObjectPlaceHolder elements get their id refreshed; all other elements are left
        // as they are.
        for( int i = 0, size = size(); i < size; i++ ) {
            final Object obj = get( i );
            if( obj instanceof ClcObjectPlaceHolder ) {
                final ClcObjectPlaceHolder ph = ( ClcObjectPlaceHolder )obj;
                ph.updateId();
            }
        }
    }

    @Override
    public List<ClcObject> getContainedObjects()
    {
        // Checks whether every element is already a ClcObject; an empty block counts as true and
        // gets the unmodifiable view.
        boolean noPlaceHolders = true;
        for( int i = 0, size = size(); i < size; i++ ) {
            if( !( get( i ) instanceof ClcObject ) ) {
                noPlaceHolders = false;
                break;
            }
        }
        if( noPlaceHolders ) {
            // Returns a read-only view backed by this block rather than a copy, so later changes
            // to the block show through it.
            return Collections.unmodifiableList( ( List )this );
        } else {
            // Builds a flat list: ClcObject elements are added directly and containers contribute
            // their own contained objects. Elements that are neither are skipped, so the result
            // can be shorter than size().
            final List<ClcObject> result = new ArrayList<ClcObject>( size() );
            for( int i = 0, size = size(); i < size; i++ ) {
                addClcObjects( result, get( i ) );
            }
            return result;
        }
    }

    @Override
    public ClcObject getContainedObjectById( final String id )
    {
        // Returns the first match in list order, checking each nested container fully before
        // moving to the next element. It returns null when nothing matches, including on an empty
        // block. Every element must be a ClcObjectComponent or the cast fails.
        for( int i = 0, size = size(); i < size; i++ ) {
            final ClcObjectComponent obj = ( ClcObjectComponent )get( i );
            if( obj instanceof ClcObject ) {
                final ClcObject clcObj = ( ClcObject )obj;
                if( clcObj.getId().equals( id ) ) {
                    return clcObj;
                }
            } else if( obj instanceof ClcObjectContainer ) {
                final ClcObject found = ( ( ClcObjectContainer )obj ).getContainedObjectById( id );
                if( found != null ) {
                    return found;
                }
            }
        }
        return null;
    }

    private void addClcObjects( final List<ClcObject> result, final Object object )
    {
        if( object instanceof ClcObject ) {
            result.add( ( ClcObject )object );
        } else if( object instanceof ClcObjectContainer ) {
            result.addAll( ( ( ClcObjectContainer )object ).getContainedObjects() );
        }
    }

    public static <T extends ClcObjectComponent> ClcObjectLazyIoListBlock<T> createBlock(
            LazyReference<AbstractLazyIoListBlock<T>> outer,
            ClcObjectReplacer replacer, ClcObject container, int initialCapacity )
    {
        return new ClcObjectLazyIoListBlock<T>( outer, replacer, container, initialCapacity );
    }

    public static <T extends ClcObjectComponent> ClcObjectLazyIoListBlock<T> createBlock(
            LazyReference<AbstractLazyIoListBlock<T>> outer,
            ClcObjectReplacer replacer, ClcObject container )
    {
        // Same as the four-argument factory, with an initial capacity of 10.
        return new ClcObjectLazyIoListBlock<T>( outer, replacer, container, 10 );
    }

    public static <T extends ClcObjectComponent> ClcObjectLazyIoListBlock<T> createPerishableBlock(
            LazyReference<AbstractLazyIoListBlock<T>> outer,
            ClcObjectReplacer replacer )
    {
        // Passes no container and -1 as the capacity; how the superclass treats -1 decides the
        // block's sizing.
        return new ClcObjectLazyIoListBlock<T>( outer, replacer, null, -1 );
    }

    private ClcObjectLazyIoListBlock( LazyReference<AbstractLazyIoListBlock<E>> outer,
                                      ClcObjectReplacer replacer, ClcObject container, int initialCapacity )
    {
        super( initialCapacity );
        this.replacer = replacer;
        this.container = container;
        this.checkOuter = outer;
    }

    public ClcObjectLazyIoListBlock()
    {
        super();
    }

    @Override
    public void restoreState( Object target ) throws ObjectStreamException
    {
        // Value and Value2 are matched explicitly; any other target is cast to Value3, so an
        // unrelated type raises ClassCastException.
        if( target instanceof ClcObjectLazyIoListBlockValue ) {
            super.restoreStateAbstractLazyIoListBlock( ( ClcObjectLazyIoListBlockValue )target );
        } else if( target instanceof ClcObjectLazyIoListBlockValue2 ) {
            super.restoreStateAbstractLazyIoListBlock( ( ClcObjectLazyIoListBlockValue2 )target );
        } else {
            super.restoreStateAbstractLazyIoListBlock( ( ClcObjectLazyIoListBlockValue3 )target );
        }
    }

    @Override
    public Object writeReplace() throws ObjectStreamException
    {
        // Always serializes as the Value2 form, whichever form the block was restored from.
        ClcObjectLazyIoListBlockValue2 paint = new com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectLazyIoListBlockValue2();
        super.writeReplaceAbstractLazyIoListBlock( paint );
        return paint;
    }

}
