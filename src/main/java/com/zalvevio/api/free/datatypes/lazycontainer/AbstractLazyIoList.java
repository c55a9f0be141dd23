/*
 * A list stored as blocks, each behind its own lazy reference, with a parallel list of block
 * sizes. get maps an index to a block and a position in it by walking the sizes. Every change goes
 * through replace: it loads the affected blocks, splices in the new elements and rebuilds those
 * blocks as fresh references of at most the maximum block size. filter, modifyAll, reverse, sort
 * and clear all end in replace. Saving records each block's size and ids, and inlines blocks not
 * yet stored or changed. Restoring rebuilds references from those ids.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.DefaultIoListValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.ListIterator;

/**
 * An IoList kept in blocks, each behind its own lazy reference, so only the blocks in use need
 * to be in memory. Blocks hold at most getMaxBlockSize() elements.
 */
public abstract class AbstractLazyIoList<E> extends AbstractIoList<E> implements LazyReferenceUser, Replaceable, Serializable {

    private static final long serialVersionUID = 1L;

    public static final int DEFAULT_BLOCK_SIZE = 1024;

    /** Receives the elements of a list that is filled block by block. */
    interface Consumer {
        void consume(Object object) throws InterruptedException;
    }

    /**
     * Parallel to blockSizes: entry i of each list describes the same block, and both must always
     * change together.
     */
    List<LazyReference<AbstractLazyIoListBlock<E>>> lazyReferencesToBlocks = new ArrayList<LazyReference<AbstractLazyIoListBlock<E>>>();

    List<Integer> blockSizes = new ArrayList<Integer>();

    private int defaultBlockSize;

    /**
     * Kept equal to the sum of blockSizes, so size() need not load blocks.
     */
    private int size;

    private transient LazyReference<?> lazyReferenceParent;

    private transient BlockChangeListener<E> blockChangeListener;

    /**
     * Each block reference belongs to this list. When it needs a new object, it asks the list for
     * a block with the list's maximum block size.
     */
    private final class BlockReference extends LazyReference<AbstractLazyIoListBlock<E>> {

        private static final long serialVersionUID = 1L;

        BlockReference(String uniqueId) {
            super(AbstractLazyIoList.this, uniqueId);
        }

        @Override
        protected AbstractLazyIoListBlock<E> createObject() {
            return AbstractLazyIoList.this.createBlock(this, defaultBlockSize);
        }
    }

    protected AbstractLazyIoList() {
        this(DEFAULT_BLOCK_SIZE);
    }

    /**
     * A size below 1 falls back to DEFAULT_BLOCK_SIZE, since replace steps through the elements in
     * chunks of this size.
     */
    protected AbstractLazyIoList(int defaultBlockSize) {
        this.defaultBlockSize = defaultBlockSize < 1 ? DEFAULT_BLOCK_SIZE : defaultBlockSize;
    }

    /**
     * Fills the list through addAll, which is expected to reach replace, so c is split into blocks
     * of DEFAULT_BLOCK_SIZE.
     */
    protected AbstractLazyIoList(Collection<? extends E> c) {
        this(DEFAULT_BLOCK_SIZE);
        addAll(c);
    }

    protected abstract AbstractLazyIoListBlock<E> createBlock(LazyReference<AbstractLazyIoListBlock<E>> outer);

    protected abstract AbstractLazyIoListBlock<E> createBlock(LazyReference<AbstractLazyIoListBlock<E>> outer, int defaultBlockSize);

    protected abstract AbstractLazyIoListBlock<E> createPerishableBlock(LazyReference<AbstractLazyIoListBlock<E>> outer);

    public int getMaxBlockSize() {
        return defaultBlockSize;
    }

    public int getBlockSize(int blockIndex) {
        return blockSizes.get(blockIndex);
    }

    /** The size of each block, by the unique id of its reference, in list order. */
    public Map<String, Integer> getBlockSizes() {
        // A LinkedHashMap keeps list order, so iterating the result visits the blocks first to
        // last.
        Map<String, Integer> sizes = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < lazyReferencesToBlocks.size(); i++) {
            sizes.put(lazyReferencesToBlocks.get(i).getUniqueId(), blockSizes.get(i));
        }
        return sizes;
    }

    /**
     * The listener is told which list it serves, then gets blockDiscarded and blockChanged calls
     * from replace.
     */
    public void setBlockChangeListener(BlockChangeListener<E> listener) {
        this.blockChangeListener = listener;
        if (listener != null) {
            listener.setBlockChangeSubject(this);
        }
    }

    /**
     * Maps done out of total onto start..end: start 0.4, end 1.0, done 3, total 6 gives 0.4 + 0.6
     * * 3 / 6 = 0.7. Without an activity, or with total 0, nothing is reported.
     */
    void setProgress(Activity activity, double start, int done, int total, double end) {
        if (activity != null && total > 0) {
            activity.setProgress(start + (end - start) * done / total);
        }
    }

    // ------------------------------------------------------------------ reading

    @Override
    public int size() {
        // Read from the field, so no block is loaded.
        return size;
    }

    /**
     * Loads the block through its reference, then runs afterCheckOut on it.
     */
    protected AbstractLazyIoListBlock<E> checkOutBlock(int blockIndex) {
        AbstractLazyIoListBlock<E> block = lazyReferencesToBlocks.get(blockIndex).checkOut();
        afterCheckOut(block);
        return block;
    }

    /** Hook for lists that set a context on the elements put into a new block. */
    protected void blockFilled(AbstractLazyIoListBlock<E> block) {
    }

    /** Hook for lists that set a context on their blocks when they are loaded. */
    protected void afterCheckOut(AbstractLazyIoListBlock<E> block) {
    }

    /**
     * Returns {block index, index of that block's first element}. With sizes [1024, 1024, 500],
     * index 1500 gives {1, 1024}. An index at or past the end gives {block count, size}, which
     * replace uses for appending.
     */
    private int[] locate(int index) {
        int start = 0;
        for (int b = 0; b < blockSizes.size(); b++) {
            int n = blockSizes.get(b);
            if (index < start + n) {
                return new int[] { b, start };
            }
            start += n;
        }
        return new int[] { blockSizes.size(), start };
    }

    @Override
    public E get(int index) {
        // Checked here, as locate would return a block index past the end for such an index.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        }
        int[] at = locate(index);
        return checkOutBlock(at[0]).get(index - at[1]);
    }

    public ListIterator<E> movableIterator(int index) {
        return listIterator(index);
    }

    // ------------------------------------------------------------------ changing

    public void replace(int from, int to, int count, Iterator<? extends E> elements, List<? super E> output) {
        // Replaces elements from..to with up to count elements from the iterator; output, if not
        // null, receives the removed ones. Example: with sizes [1024, 1024, 500], replace(1030,
        // 1040, 3, ...) rebuilds block 1 alone. It then holds 1024 - 10 + 3 = 1017 elements, and
        // size drops by 7.
        if (from < 0 || to > size || from > to) {
            throw new IndexOutOfBoundsException(from + ".." + to + " of " + size);
        }
        int[] first = locate(from);
        int firstBlock = first[0];
        int blockStart = first[1];
        // When appending, the last block is reopened if it has room, so repeated appends fill it
        // up rather than leaving a string of small blocks. With sizes [1024, 500], replace(1524,
        // 1524, ...) starts at block 1 with blockStart 1024.
        if (firstBlock == blockSizes.size() && firstBlock > 0 && blockSizes.get(firstBlock - 1) < defaultBlockSize) {
            firstBlock--;
            blockStart -= blockSizes.get(firstBlock);
        }
        // For an insert with no removal, only the block at from is rebuilt. In an empty list, or
        // when appending after a full last block, lastBlock ends one below firstBlock, so no old
        // block is loaded or discarded.
        int lastBlock = to == from ? firstBlock : locate(to - 1)[0];
        if (lastBlock >= blockSizes.size()) {
            lastBlock = blockSizes.size() - 1;
        }
        List<E> old = new ArrayList<E>();
        for (int b = firstBlock; b <= lastBlock; b++) {
            old.addAll(checkOutBlock(b));
        }
        // The new contents of the affected span are built in order: the elements before from, the
        // new elements, then the elements from to onward.
        List<E> merged = new ArrayList<E>(old.subList(0, from - blockStart));
        if (output != null) {
            output.addAll(old.subList(from - blockStart, to - blockStart));
        }
        // Stops at count or when the iterator runs out, whichever is first, so size is updated
        // from what was actually taken.
        for (int i = 0; i < count && elements.hasNext(); i++) {
            merged.add(elements.next());
        }
        merged.addAll(old.subList(to - blockStart, old.size()));

        // The old blocks are removed from the highest index down, so removing one does not shift
        // the index of the next.
        for (int b = lastBlock; b >= firstBlock; b--) {
            LazyReference<AbstractLazyIoListBlock<E>> ref = lazyReferencesToBlocks.remove(b);
            blockSizes.remove(b);
            ref.discardWithChildren();
            if (blockChangeListener != null) {
                blockChangeListener.blockDiscarded(ref.getUniqueId());
            }
        }
        int insertAt = firstBlock;
        // Splits the new contents into chunks of at most defaultBlockSize. Each chunk goes into a
        // new reference with a new unique id, inserted where the old blocks were. 2100 elements
        // with size 1024 make blocks of 1024, 1024 and 52. Empty contents make no block.
        for (int start = 0; start < merged.size(); start += defaultBlockSize) {
            List<E> chunk = merged.subList(start, Math.min(merged.size(), start + defaultBlockSize));
            BlockReference ref = new BlockReference(LazyReference.getNewUniqueId());
            AbstractLazyIoListBlock<E> block = createBlock(ref, defaultBlockSize);
            block.addAll(chunk);
            // The same call BlockFillingConsumer makes on a full block, followed by the
            // blockFilled hook, before the block is checked in.
            block.contentsDeserialized();
            blockFilled(block);
            ref.checkIn(block);
            lazyReferencesToBlocks.add(insertAt, ref);
            blockSizes.add(insertAt, chunk.size());
            insertAt++;
            if (blockChangeListener != null) {
                // The listener gets a copy of the chunk, not a sublist view of merged.
                blockChangeListener.blockChanged(ref.getUniqueId(), new ArrayList<E>(chunk));
            }
        }
        // Computed from the merged lists, so it counts the elements actually inserted, not count.
        size += merged.size() - old.size();
        // Increments AbstractList's change counter, so iterators that check it see that the list
        // changed.
        modCount++;
    }

    /**
     * Returns false, changing nothing, when every element passes. Otherwise the whole list is
     * rewritten with the kept elements in their order.
     */
    public boolean filter(Filter<E> filter, Activity activity) {
        List<E> kept = new ArrayList<E>();
        for (int i = 0, n = size; i < n; i++) {
            E e = get(i);
            if (filter.accept(e)) {
                kept.add(e);
            }
        }
        if (kept.size() == size) {
            return false;
        }
        replace(0, size, kept.size(), kept.iterator(), null);
        return true;
    }

    /**
     * Builds the new values for from..to first and writes them in one replace. If checkStop
     * throws, the list is left unchanged.
     */
    public void modifyAll(Modifier<E, E> modifier, int from, int to, Activity activity) throws InterruptedException {
        List<E> modified = new ArrayList<E>(to - from);
        for (int i = from; i < to; i++) {
            modified.add(modifier.modify(i, get(i)));
            if (activity != null) {
                activity.checkStop();
                setProgress(activity, 0.0, i - from, to - from, 1.0);
            }
        }
        replace(from, to, modified.size(), modified.iterator(), null);
    }

    /**
     * Copies every element, reverses the copy and writes it back in a single replace.
     */
    public void reverse(Activity activity) throws InterruptedException {
        List<E> all = new ArrayList<E>(this);
        Collections.reverse(all);
        replace(0, size, all.size(), all.iterator(), null);
        if (activity != null) {
            activity.setProgress(1.0);
        }
    }

    public void sort(Comparator<? super E> comparator, Activity activity) throws InterruptedException {
        sort(comparator, null, activity);
    }

    /**
     * Loads every block in order for the first 40% of the progress. The visitor sees visitStart,
     * each element unsorted, visitMid, each sorted element with its index, then visitEnd. The
     * sorted list is written back in one replace.
     */
    public void sort(Comparator<? super E> comparator, SortingVisitor<? super E> visitor, Activity activity) throws InterruptedException {
        List<E> all = new ArrayList<E>(size);
        for (int b = 0; b < blockSizes.size(); b++) {
            all.addAll(checkOutBlock(b));
            setProgress(activity, 0.0, b, blockSizes.size(), 0.4);
            if (activity != null) {
                activity.checkStop();
            }
        }
        if (visitor != null) {
            visitor.visitStart();
            for (E e : all) {
                visitor.visitUnsorted(e);
            }
            visitor.visitMid();
        }
        Collections.sort(all, comparator);
        if (visitor != null) {
            for (int i = 0; i < all.size(); i++) {
                visitor.visitSorted(i, all.get(i));
            }
            visitor.visitEnd();
        }
        replace(0, size, all.size(), all.iterator(), null);
        if (activity != null) {
            activity.setProgress(1.0);
        }
    }

    @Override
    public void clear() {
        // Removing everything with nothing inserted discards every block, leaving no blocks and
        // size 0.
        replace(0, size, 0, Collections.<E>emptyList().iterator(), null);
    }

    // ------------------------------------------------------------------ lazy references

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public List<LazyReference<?>> getLazyChildren() {
        return (List) Collections.unmodifiableList(lazyReferencesToBlocks);
    }

    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    /**
     * Each block reference is also given this list as its user, so references rebuilt by
     * restoreStateLazyIoList point back to it.
     */
    public void setLazyReferenceParent(LazyReference<?> parent) {
        this.lazyReferenceParent = parent;
        for (LazyReference<AbstractLazyIoListBlock<E>> ref : lazyReferencesToBlocks) {
            ref.setUser(this);
        }
    }

    // ------------------------------------------------------------------ state

    protected final void writeReplaceLazyIoList(DefaultIoListValue value) {
        // Records each block's size, id and unique id. Blocks whose reference has id 0 or is dirty
        // are checked out and stored in eagerBlocks too; the others are left to be loaded by id.
        int n = lazyReferencesToBlocks.size();
        value.defaultBlockSize = defaultBlockSize;
        value.blockSizes = new int[n];
        value.blockIds = new int[n];
        value.blockUniqueIds = new String[n];
        value.eagerBlocks = new Object[n];
        for (int b = 0; b < n; b++) {
            LazyReference<AbstractLazyIoListBlock<E>> ref = lazyReferencesToBlocks.get(b);
            value.blockSizes[b] = blockSizes.get(b);
            value.blockIds[b] = ref.getId();
            value.blockUniqueIds[b] = ref.getUniqueId();
            if (ref.getId() == 0 || ref.isDirty()) {
                value.eagerBlocks[b] = ref.checkOut();
            }
        }
    }

    /**
     * Rebuilds the block references from the saved ids and sizes and recomputes size as their sum.
     * Inlined blocks are checked in straight away; the rest stay unloaded until first checked out.
     * A size below 1 falls back to DEFAULT_BLOCK_SIZE.
     */
    @SuppressWarnings("unchecked")
    protected final void restoreStateLazyIoList(DefaultIoListValue value) {
        defaultBlockSize = value.defaultBlockSize < 1 ? DEFAULT_BLOCK_SIZE : value.defaultBlockSize;
        lazyReferencesToBlocks = new ArrayList<LazyReference<AbstractLazyIoListBlock<E>>>();
        blockSizes = new ArrayList<Integer>();
        size = 0;
        int n = value.blockSizes == null ? 0 : value.blockSizes.length;
        for (int b = 0; b < n; b++) {
            BlockReference ref = new BlockReference(value.blockUniqueIds[b]);
            ref.setId(value.blockIds[b]);
            Object eager = value.eagerBlocks == null ? null : value.eagerBlocks[b];
            if (eager != null) {
                ref.checkIn((AbstractLazyIoListBlock<E>) eager);
            }
            lazyReferencesToBlocks.add(ref);
            blockSizes.add(value.blockSizes[b]);
            size += value.blockSizes[b];
        }
    }

    /**
     * Consumer that fills the blocks of the list in order, checking each block in once it is full.
     */
    static class BlockFillingConsumer implements AbstractLazyIoList.Consumer {

        /**
         * Index of the block being filled; both it and the remaining space follow blockSizes, so
         * each block gets exactly its recorded number of elements.
         */
        private int blockIndex;
        private int spaceLeftInBlock;
        private LazyReference reference;
        private AbstractLazyIoListBlock block;

        final Activity activity;
        final AbstractLazyIoList list;

        /**
         * Needs at least one block already registered in the list, e.g. by restoreStateLazyIoList;
         * the first block is created here to receive elements.
         */
        BlockFillingConsumer(final AbstractLazyIoList list, final Activity activity) throws InterruptedException {
            this.list = list;
            this.activity = activity;
            blockIndex = 0;
            reference = (LazyReference) this.list.lazyReferencesToBlocks.get(blockIndex);
            spaceLeftInBlock = this.list.getBlockSize(blockIndex);
            block = this.list.createBlock(reference, spaceLeftInBlock);
        }

        /**
         * Adds the object to the current block, moving to the next block first when the current
         * one is full. When the block becomes full it is finished and checked in, and progress
         * runs from 0.4 to 1.0.
         */
        public void consume(final Object object) throws InterruptedException {
            final int flag = AbstractIoList.inverted;
            if (flag == 0) {
                if (spaceLeftInBlock == 0) {
                    stepBlock();
                }
                block.add(object);
                spaceLeftInBlock--;
            }
            if (spaceLeftInBlock != 0) {
                return;
            }
            // the current block is full
            block.contentsDeserialized();
            reference.checkIn(block);
            list.setProgress(activity, 0.4, blockIndex, list.blockSizes.size(), 1.0);
        }

        /**
         * Moves to the next registered reference and creates an empty block sized from blockSizes.
         * Consuming more objects than blockSizes adds up to runs past the end of the reference
         * list.
         */
        private void stepBlock() {
            blockIndex++;
            reference = (LazyReference) list.lazyReferencesToBlocks.get(blockIndex);
            spaceLeftInBlock = list.getBlockSize(blockIndex);
            block = list.createBlock(reference, spaceLeftInBlock);
        }
    }
}
