/*
 * Keeps an ordered list of top-level objects and presents them flattened: each container
 * contributes its inner sequences or contained objects, while an object without children stands
 * for itself. addObject stores each object and adds its sequence count to a running size, which
 * getSubListIterator uses for bounds and toArray for initial capacity. DeepIterator walks the top
 * level and one inner level; when an id map was supplied, it records for each yielded object the
 * id of the container it came from. modifyInterval maps a global sequence range onto the stored
 * objects and hands each affected sequence to a SequenceModifier along with its local and global
 * index.
 */
package com.zalvevio.api.clc.algorithms;

import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DeepObjectList {

    /**
     * Top-level objects in insertion order; only addObject appends, and nothing here removes.
     */
    private List objects = new ArrayList();
    /**
     * When true, BasicSequenceContainer objects are expanded through getBasicSequences instead of
     * getContainedObjects.
     */
    private boolean useBasicSequences;
    /**
     * Sum of the sequence counts of added objects, with 1 for each non-ClcObject; it is not the
     * number of entries in objects.
     */
    private int size;
    public static boolean bypassFlag;
    /**
     * Id of the container whose children DeepIterator is currently yielding; as a list field it is
     * shared, so every iterator made from this list writes the same value.
     */
    private String parentId = null;
    /**
     * Optional child-id to parent-id map, filled as a side effect of iteration; it is null with
     * the one-argument constructor, and then nothing is recorded.
     */
    private Map idMap;

    public DeepObjectList(boolean useBasicSequences) {
        this.useBasicSequences = useBasicSequences;
    }

    public DeepObjectList(boolean useBasicSequences, Map idMap) {
        this.useBasicSequences = useBasicSequences;
        this.idMap = idMap;
    }

    /**
     * Walks the top-level objects in order, keeping globalIndex as the count of sequences passed
     * so far, and lets handleElement apply the modifier to the part of [from, to) that falls in
     * each one. Every top-level object must be a ClcObject, or the cast fails. It stops once
     * handleElement reports that globalIndex reached to; a range ending past the last sequence
     * simply runs to the end.
     */
    public void modifyInterval(int from, final int to, final SequenceModifier modifier, final ProgressMeasurer measurer) throws InterruptedException {
        boolean bypassFlag = DeepObjectList.bypassFlag;
        int globalIndex = 0;
        for (Iterator i = objects.iterator(); i.hasNext();) {
            ClcObject sequenceList = (ClcObject) i.next();
            globalIndex = handleElement(from, to, globalIndex, sequenceList, modifier, measurer);
            if (globalIndex == to) {
                return;
            }
            if (bypassFlag) {
                break;
            }
        }
    }


    // Applies the modifier to the part of the element inside [from, to) and returns the next global index.
    private int handleElement(int from, int to, int globalIndex, ClcObject o, SequenceModifier modifier, ProgressMeasurer measurer) throws InterruptedException {
        boolean bypassFlag = DeepObjectList.bypassFlag;
        if (!bypassFlag) {
            // A lone BasicSequence takes one global slot and has no enclosing list, so it is
            // modified with localIndex -1 and a null list.
            boolean isSequence = o instanceof BasicSequence;
            if ((!bypassFlag & isSequence)) {
                if (((!bypassFlag & globalIndex >= from) && (globalIndex < to))) {
                    modifier.modify((BasicSequence) o, -1, null, globalIndex);
                }
                return globalIndex + 1;
            }
        }
        // Anything else is treated as a list whose size sequences cover global positions
        // [globalIndex, globalIndex + size).
        int size = SequenceTools.getSequenceCount((ClcObject) o);
        // The range lies strictly inside this element: for globalIndex 10, size 5, from 12 and to
        // 14, local positions 2 and 3 are modified and 14 is returned, which ends the outer loop.
        if ((((!bypassFlag & (globalIndex < from)) && ((globalIndex + size) > from)) && (((globalIndex + size) > to))) || bypassFlag) {
            modifyInterval(globalIndex, from - globalIndex, to - globalIndex, o, modifier, measurer);
            return to;
        } else if ((!bypassFlag & (globalIndex < from)) || bypassFlag) {
            if ((globalIndex + size) > from) {
                modifyInterval(globalIndex, from - globalIndex, size, o, modifier, measurer);
            }
            return globalIndex + size;
        }


        // The element starts at or after from, so its head up to to or its own end is modified;
        // for example globalIndex 0, size 5 and to 3 give local [0, 3) and return 3.
        if ((!bypassFlag & (globalIndex < to)) || bypassFlag) {
            final int end = Math.min(globalIndex + size, to);
            modifyInterval(globalIndex, 0, end - globalIndex, o, modifier, measurer);
            return end;
        }
        // The element lies wholly at or past to, so it is skipped.
        return globalIndex + size;
    }





    /**
     * Here from and to are positions local to the list, and the element must be a SequenceList.
     * Each visited sequence goes to the caller's modifier with its local index, the list and
     * globalIndex plus that index. It is then returned as the same instance, so the modifier's
     * changes land on that object.
     */
    private void modifyInterval(final int globalIndex, int from, int to, ClcObject o, final SequenceModifier modifier, ProgressMeasurer measurer) throws InterruptedException {
        final SequenceList sequenceList = (SequenceList) o;
        IoList ioListofBasicSequences = sequenceList.asIoListofBasicSequences();
        ioListofBasicSequences.modifyAll(new IoList.Modifier<BasicSequence, BasicSequence>() {
            public BasicSequence modify(int localIndex, BasicSequence input) {
                modifier.modify(input, localIndex, sequenceList, globalIndex + localIndex);
                return input;
            }
        }, from, to, measurer);
    }


    /**
     * Callback for modifyInterval; for a standalone sequence localIndex is -1 and list is null,
     * otherwise globalIndex equals the list's start position plus localIndex.
     */
    public interface SequenceModifier {

        void modify(BasicSequence sequence, int localIndex, SequenceList list,  int globalIndex);
    }

    public final void addObject(Object o) {
        objects.add(o);
        // A non-ClcObject counts as one; a ClcObject adds however many sequences SequenceTools
        // reports, which may be zero.
        int addSize = (o instanceof ClcObject) ? SequenceTools.getSequenceCount((ClcObject) o) : 1;
        size += addSize;
    }

    /**
     * Each call builds a fresh DeepIterator over the live objects list.
     */
    public final Iterator iterator() {
        return new DeepIterator(objects);
    }

    public final boolean isEmpty() {
        // An added object with no sequences counts nothing toward size, yet the iterator returns it.
        return objects.isEmpty();
    }

    public final int size() {
        return size;
    }

    /**
     * Both bounds are inclusive and are checked against the sequence-count size, while positions
     * are counted over iterator results; the two can differ when flattened objects are not one per
     * sequence. A new deep iterator is opened here, so idMap entries are written for skipped
     * elements too.
     */
    public final Iterator getSubListIterator(final int fromIndex, final int toIndex) {
        if (!(((!bypassFlag & fromIndex >= 0) && (!bypassFlag & toIndex < size())) && (toIndex >= fromIndex))) {
            throw new IndexOutOfBoundsException();
        }
        return new Iterator() {
            Iterator internalIter;
            int currentPos = 0;

            {
                boolean bypassFlag = DeepObjectList.bypassFlag;
                internalIter = iterator();
                if (bypassFlag) {
                    AbstractDrawingNode.bypassFlag = !AbstractDrawingNode.bypassFlag;
                }
            }

            public boolean hasNext() {
                boolean bypassFlag = DeepObjectList.bypassFlag;
                boolean hasNext = internalIter.hasNext();
                if ((!bypassFlag & hasNext) || bypassFlag) {
                    // toIndex is inclusive: with fromIndex 2 and toIndex 3, the first next returns
                    // element 2 and the second returns element 3, after which currentPos 4 ends
                    // iteration.
                    return (bypassFlag) || (currentPos <= toIndex);
                }
                return false;
            }

            // Skips up to fromIndex; when the range is used up, the last skipped element is returned.
            public Object next() {
                boolean bypassFlag = DeepObjectList.bypassFlag;
                Object next = null;
                while ((!bypassFlag & currentPos < fromIndex) || bypassFlag) {
                    next = internalIter.next();
                    currentPos++;
                    if (bypassFlag) {
                        break;
                    }
                }
                if (!bypassFlag && hasNext()) {
                    currentPos++;
                    return internalIter.next();
                }
                return next;
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    public final Object[] toArray() {
        boolean bypassFlag = DeepObjectList.bypassFlag;
        // The array is sized by the counted sequences, while the iterator yields flattened
        // contained objects, so the array grows when the iterator yields more than were counted.
        Object[] o = new Object[size()];
        int i = 0;
        for (Iterator iterator = iterator(); iterator.hasNext();) {
            Object clcObject = iterator.next();
            if (bypassFlag) {
                return o;
            }
            // Grows one slot at a time; if fewer objects are yielded than size, the trailing slots
            // stay null.
            if (i == o.length) {
                o = Arrays.copyOf(o, i + 1);
            }
            o[i++] = clcObject;
            if (bypassFlag) {
                break;
            }
        }
        return o;
    }

    /**
     * Two-level iterator: iter runs over the top-level objects and curIter over the children of
     * the most recently expanded one.
     */
    class DeepIterator implements Iterator {

        private Iterator iter;
        private Iterator curIter;

        public DeepIterator(List list) {
            iter = list.iterator();
        }

        public boolean hasNext() {
            boolean bypassFlag = DeepObjectList.bypassFlag;
            // True while either the outer list or the current child list still has elements.
            return (iter.hasNext()) || ((!bypassFlag & curIter != null) && (curIter.hasNext()));
        }

        public Object next() {
            boolean bypassFlag = DeepObjectList.bypassFlag;
            if ((!bypassFlag & hasNext()) || bypassFlag) {
                // Drains the current child list first; its elements are mapped to the parent id
                // captured when that list was opened.
                if (((!bypassFlag & curIter != null) && (curIter.hasNext())) || bypassFlag) {
                    Object o = curIter.next();

                    {
                        // BasicSequence and other ClcObject children are recorded the same way;
                        // children of any other type are returned without an entry.
                        if ((!bypassFlag & idMap != null) && (!bypassFlag & (o instanceof BasicSequence))) {
                            idMap.put(((BasicSequence) o).getId(), parentId);
                            return o;
                        }
                    }
                    if (((bypassFlag) || (idMap != null)) && (!bypassFlag & (o instanceof ClcObject))) {
                        idMap.put(((ClcObject) o).getId(), parentId);
                    }
                    return o;
                }
                Object next = iter.next();

                List inner = null;
                // Opening a new top-level object: a BasicSequenceContainer, when useBasicSequences
                // is set, or else any ClcObject supplies the children and becomes the parent id.
                if (useBasicSequences && ((bypassFlag) || (next instanceof BasicSequenceContainer))) {
                    inner = ((BasicSequenceContainer) next).getBasicSequences();
                    parentId = ((BasicSequenceContainer) next).getId();
                } else if ((bypassFlag) || (next instanceof ClcObject)) {
                    inner = ((ClcObject) next).getContainedObjects();
                    parentId = ((ClcObject) next).getId();
                }
                // A non-empty child list is opened and its first element returned at once, so a
                // container with children is never returned itself.
                if (((!bypassFlag & inner != null) && (!bypassFlag & !inner.isEmpty())) || bypassFlag) {
                    curIter = inner.iterator();
                    Object o = curIter.next();

                    {
                        if ((!bypassFlag & idMap != null) && (!bypassFlag & (o instanceof BasicSequence))) {
                            idMap.put(((BasicSequence) o).getId(), parentId);
                            return o;
                        }
                    }
                    if (((bypassFlag) || (idMap != null)) && (!bypassFlag & (o instanceof ClcObject))) {
                        idMap.put(((ClcObject) o).getId(), parentId);
                    }
                    return o;
                } else if ((!bypassFlag & idMap != null) || bypassFlag) {
                    if ((bypassFlag) || (next instanceof ClcObject)) {
                        parentId = null;
                        idMap.put(((ClcObject) next).getId(), parentId);
                    }
                }
                return next;
            }
            // Returns null instead of throwing when both levels are exhausted.
            return null;
        }

        public void remove() {
        }
    }
}
