/*
 * Finds a key in a sorted IoList in two steps: a binary search over the first element of each
 * block, then a binary search inside the one block the key can lie in. Block start elements are
 * read from the list only when a comparison first needs them, and are then cached in BlockStart.
 * Elements are ordered by the given comparator, or by natural ordering when it is null. Results
 * follow the Collections.binarySearch convention: the index if found, otherwise -(insertion
 * point)-1.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IoListSearcher<T> {

    public static <T extends Comparable<? super T>> IoListSearcher<T> createSearcher(IoList<T> list) {
        final IoListSearcher<T> result = new IoListSearcher<T>(list, null);
        return result;
    }

    public static <T> IoListSearcher<T> createSearcher(IoList<T> list, Comparator<? super T> comparator) {
        final IoListSearcher<T> result = new IoListSearcher<T>(list, comparator);
        return result;
    }

    public IoList<T> getList() {
        return list;
    }

    // ------------------------------------------------------

    private IoList<T> list;

    private int blockSize;

    private final Comparator<? super T> comparator;

    private final List<BlockStart> blockStarts;

    private IoListSearcher(IoList<T> list, Comparator<? super T> comparator) {
        this.list = list;
        if(list instanceof AbstractLazyIoList) {
            blockSize = ((AbstractLazyIoList<T>)list).getMaxBlockSize();
        } else {
            // Uses size/1024 with a floor of 1024: for 2,000,000 elements the block size is 1953,
            // and any list below 1,048,576 elements gets 1024.
            blockSize = Math.max(1024, list.size()/1024);
        }
        this.comparator = comparator;
        blockStarts = new ArrayList<BlockStart>(1+list.size()/blockSize);
        // One BlockStart per block, at indices 0, blockSize, 2*blockSize and so on; none of them
        // reads the list here.
        for(int i=0,n=list.size(); i<n; i+=blockSize) {
            blockStarts.add(new BlockStart(i));
        }
    }

    public int binarySearch(T key) {
        // The key is wrapped with index -1 and already marked fetched, so comparing it never calls
        // list.get.
        final int blockResult = Collections.binarySearch(blockStarts, new BlockStart(key));
        if(0<=blockResult) {
            // The key equals a block's first element, so that block's start index is the answer.
            return blockResult*blockSize;
        }
        // The key lies in the block before the insertion point
        final int indexOfBlock = (-blockResult-2)*blockSize;
        // Worked example: insertion point 3 gives blockResult -4, so block (4-2)=2, starting at
        // 2*blockSize. Insertion point 0 means the key sorts before element 0, so the index is
        // negative and -1 (insert at 0) is returned.
        if(0<=indexOfBlock) {
            final int blockResult2 = Collections.binarySearch(list.subList(indexOfBlock,Math.min(list.size(),indexOfBlock+blockSize)), key, comparator);
            // Maps the sublist result back to whole-list indices; with indexOfBlock 2048 and a
            // sublist result of -6 (insertion point 5), this returns -(2048+5)-1 = -2054.
            return 0<=blockResult2 ? indexOfBlock+blockResult2 : -(indexOfBlock+(-blockResult2-1))-1;
        } else {
            return -1;
        }
    }

    // ------------------------------------------------------

    private final class BlockStart implements Comparable<BlockStart> {
        final int index;
        boolean fetched;
        T element;

        BlockStart(int index) {
            this.index = index;
        }

        BlockStart(T key) {
            this.index = -1;
            fetched = true;
            element = key;
        }

        T get() {
            if(!fetched) {
                element = list.get(index);
                fetched = true;
            }
            return element;
        }

        public int compareTo(BlockStart o) {
            final T otherElement = o.get();
            final T thisElement = this.get();

            if(comparator == null) {
                // With no comparator, elements must be Comparable, as the single-argument
                // createSearcher requires.
                return ((Comparable<T>)thisElement).compareTo(otherElement);
            }
            return comparator.compare(thisElement, otherElement);
        }
    }

}
