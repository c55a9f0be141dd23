package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.PerishableReferencedObject;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.LazyIoListBlockValue;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One block of an AbstractLazyIoList, stored behind its own lazy reference. A block made with a
 * maximum size of -1 is perishable: it need not be stored when empty.
 */
public abstract class AbstractLazyIoListBlock<E> extends ArrayList<E> implements Replaceable, PerishableReferencedObject, SizeEstimateable {

    private static final long serialVersionUID = 1L;

    private int maxSize;

    /**
     * A negative maxSize gives an initial capacity of 0 and makes the block perishable.
     */
    protected AbstractLazyIoListBlock(int maxSize) {
        super(Math.max(maxSize, 0));
        this.maxSize = maxSize;
    }

    protected AbstractLazyIoListBlock() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isPerishable() {
        return maxSize < 0;
    }

    /** Called once all elements of a block that was read or filled have been added. */
    void contentsDeserialized() {
    }

    public boolean referenceIsEmpty() {
        return isEmpty();
    }

    public int getEstimatedSizeInBytes() {
        // Two object overheads plus, for each element, one reference and the element's own
        // estimate.
        int size = EstimateSize.OBJECT_OVERHEAD * 2;
        for (E e : this) {
            size += EstimateSize.REFERENCE + EstimateSize.of(e);
        }
        return size;
    }

    @SuppressWarnings("unchecked")
    protected final void restoreStateAbstractLazyIoListBlock(LazyIoListBlockValue value) {
        // Clears first, so restoring into a used block replaces its elements instead of appending
        // to them.
        clear();
        if (value.elements != null) {
            addAll((java.util.List<E>) Arrays.asList(value.elements));
        }
        maxSize = value.maxSize;
        // Runs after both the elements and maxSize are set.
        contentsDeserialized();
    }

    protected final void writeReplaceAbstractLazyIoListBlock(LazyIoListBlockValue value) {
        value.elements = toArray();
        value.maxSize = maxSize;
    }
}
