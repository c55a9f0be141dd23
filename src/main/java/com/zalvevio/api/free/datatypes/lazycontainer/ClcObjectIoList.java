/*
 * A lazily stored list whose blocks are made as ClcObjectLazyIoListBlock, each given a
 * ClcObjectReplacer built from the current container and strategy. When a block is filled or
 * checked out, the replacer sets the container on the ClcObject that each entry is or holds.
 * container and strategy are not part of the stored value, so a restored list needs
 * setTransientContext before its blocks can be tied to a container.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.data.bioinformatics.lazycontainer.ClcObjectIoListValue;

import java.io.ObjectStreamException;

/**
 * A lazily stored list whose entries are, or hold, ClcObjects contained in one ClcObject (the
 * container); the entries of loaded blocks are put into the container.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public final class ClcObjectIoList<E> extends AbstractLazyIoList<E> {

    private static final long serialVersionUID = 1L;

    // Not written by writeReplace, so it is null after restoreState until setTransientContext is
    // called.
    private transient ClcObject container;

    private transient BlockAccessStrategy strategy;

    /** For restoring from a stored value. */
    public ClcObjectIoList() {
    }

    public ClcObjectIoList(ClcObject container, BlockAccessStrategy strategy) {
        this(container, strategy, DEFAULT_BLOCK_SIZE);
    }

    public ClcObjectIoList(ClcObject container, BlockAccessStrategy strategy, int blockSize) {
        super(blockSize);
        this.container = container;
        this.strategy = strategy;
    }

    // Affects only blocks made or checked out from now on; afterCheckOut reattaches older blocks
    // whose container differs.
    public void setTransientContext(ClcObject container, BlockAccessStrategy strategy) {
        this.container = container;
        this.strategy = strategy;
    }

    public ClcObject getContainer() {
        return container;
    }

    // Each call makes a new replacer that keeps the container and strategy of that moment.
    private ClcObjectReplacer replacer() {
        return new ClcObjectReplacer(container, strategy);
    }

    @Override
    protected AbstractLazyIoListBlock<E> createBlock(LazyReference<AbstractLazyIoListBlock<E>> outer) {
        return (AbstractLazyIoListBlock) ClcObjectLazyIoListBlock.createBlock((LazyReference) outer, replacer(), container);
    }

    @Override
    protected AbstractLazyIoListBlock<E> createBlock(LazyReference<AbstractLazyIoListBlock<E>> outer, int blockSize) {
        return (AbstractLazyIoListBlock) ClcObjectLazyIoListBlock.createBlock((LazyReference) outer, replacer(), container, blockSize);
    }

    @Override
    protected AbstractLazyIoListBlock<E> createPerishableBlock(LazyReference<AbstractLazyIoListBlock<E>> outer) {
        // Perishable blocks get a replacer but no container object, unlike the other two
        // factories.
        return (AbstractLazyIoListBlock) ClcObjectLazyIoListBlock.createPerishableBlock((LazyReference) outer, replacer());
    }

    @Override
    protected void blockFilled(AbstractLazyIoListBlock<E> block) {
        // Uses the block's own replacer rather than a new one, so entries go to the container the
        // block was made for; entries that hold no ClcObject, or whose object is the container
        // itself, are left alone.
        ClcObjectReplacer replacer = ((ClcObjectLazyIoListBlock) block).getReplacer();
        for (Object entry : block) {
            replacer.adopt(entry);
        }
    }

    @Override
    protected void afterCheckOut(AbstractLazyIoListBlock<E> block) {
        if (block instanceof ClcObjectLazyIoListBlock) {
            ClcObjectLazyIoListBlock b = (ClcObjectLazyIoListBlock) block;
            // A block made with no replacer, or under another container, gets a fresh replacer and
            // the current container, and all of its entries are adopted again; blocks of any other
            // class are left as they are.
            if (b.getReplacer() == null || b.getContainerObject() != container) {
                ClcObjectReplacer replacer = replacer();
                b.setReplacer(replacer);
                b.setContainerObject(container);
                for (Object entry : b) {
                    replacer.adopt(entry);
                }
            }
        }
    }

    @Deprecated
    public void restoreState(Object value) throws ObjectStreamException {
        super.restoreStateLazyIoList((ClcObjectIoListValue) value);
    }

    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        ClcObjectIoListValue value = new ClcObjectIoListValue();
        super.writeReplaceLazyIoList(value);
        return value;
    }
}
