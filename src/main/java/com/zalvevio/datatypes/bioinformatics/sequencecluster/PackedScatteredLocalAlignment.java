/*
 * Holds a read's match as children sorted along the main sequence, plus separators that mark the
 * read positions where one child ends and the next begins, along with the read, the multi match
 * count and the read group. Whole-match positions come from the first and last child. Column-level
 * queries go through merged, which rebuilds one joined alignment on every call. The move and
 * reverse methods change children and separators together so they stay consistent. Instances are
 * serialized through ScatteredLocalAlignmentImplValue2, and restoreState also takes the older
 * ScatteredLocalAlignmentImplValue.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.ScatteredLocalAlignmentImplValue;
import com.zalvevio.data.bioinformatics.sequencecluster.ScatteredLocalAlignmentImplValue2;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * A match of one read made of one or more gapped child alignments; the child separators are the match
 * positions where one child ends and the next begins.
 */
class PackedScatteredLocalAlignment implements ClusterMatch, Replaceable {

    private static final long serialVersionUID = 1L;

    BasicSequence sequence;
    int multiMatchCount;
    /**
     * Children are expected in ascending main order without overlap. Only the array constructor
     * checks this, through validate.
     */
    BasicLocalAlignmentImpl[] children;
    /**
     * Read positions, one fewer than children, in non-decreasing order.
     */
    int[] childSeparators;
    boolean[] mainFlag;
    boolean[] otherFlag;
    int readGroupIndex;
    private transient int index;
    private transient ClcObject containerObject;

    PackedScatteredLocalAlignment() {
    }

    PackedScatteredLocalAlignment(BasicSequence sequence, int multiMatchCount) {
        this.sequence = sequence;
        this.multiMatchCount = multiMatchCount;
    }

    PackedScatteredLocalAlignment(BasicSequence sequence, int multiMatchCount, BasicLocalAlignment[] children, int[] childSeparators) {
        this(sequence, multiMatchCount);
        // Children are rewrapped and separators cloned, so the caller's arrays are not kept.
        // validate throws IllegalArgumentException on a bad layout.
        this.children = getBasicLocalAlignmentImplArray(children);
        this.childSeparators = childSeparators.clone();
        validate(sequence, this.children, this.childSeparators);
    }

    /** A copy of the template, with the given multi match count. */
    static PackedScatteredLocalAlignment copyOf(ScatteredLocalAlignment template, int multiMatchCount) {
        final PackedScatteredLocalAlignment copy;
        // Packed templates are copied with createObject, which subclasses override to keep their
        // kind. Other templates are rebuilt: one child gives a PackedLocalAlignment and more
        // children give this class. In both paths the given count replaces the template's count.
        if (template instanceof PackedScatteredLocalAlignment) {
            copy = ((PackedScatteredLocalAlignment) template).createObject();
        } else {
            final BasicLocalAlignment[] parts = new BasicLocalAlignment[template.getChildLocalAlignmentCount()];
            for (int i = 0; i < parts.length; i++) {
                parts[i] = template.getChildLocalAlignment(i);
            }
            if (parts.length == 1) {
                copy = new PackedLocalAlignment(template.getBasicSequence(), multiMatchCount, parts[0]);
            } else {
                copy = new PackedScatteredLocalAlignment(template.getBasicSequence(), multiMatchCount, parts,
                        template.getChildLocalAlignmentSeparators());
            }
            copy.readGroupIndex = template.getReadGroupIndex();
        }
        copy.multiMatchCount = multiMatchCount;
        return copy;
    }

    static BasicLocalAlignmentImpl[] getBasicLocalAlignmentImplArray(BasicLocalAlignment[] alignments) {
        final BasicLocalAlignmentImpl[] result = new BasicLocalAlignmentImpl[alignments.length];
        for (int i = 0; i < alignments.length; i++) {
            result[i] = new BasicLocalAlignmentImpl(alignments[i]);
        }
        return result;
    }

    static void validate(BasicSequence sequence, BasicLocalAlignmentImpl[] children, int[] childSeparators) {
        // The rules are: at least one child, exactly one separator fewer than children, each child
        // starting at or after the previous child's main end, and non-decreasing separators.
        // Children at [0,50) and [50,80) pass, while [0,50) and [40,80) throw.
        if (children.length == 0) {
            throw new IllegalArgumentException("No child alignments");
        }
        if (childSeparators.length != children.length - 1) {
            throw new IllegalArgumentException("Expected " + (children.length - 1) + " separators, got " + childSeparators.length);
        }
        for (int i = 1; i < children.length; i++) {
            if (children[i].getMainStartPosition() < children[i - 1].getMainEndPosition()) {
                throw new IllegalArgumentException("Child alignment " + i + " overlaps the one before it");
            }
            // From the third child onward each separator is compared with the one before it. For
            // example, [40, 30] throws when i is 2.
            if (i > 1 && childSeparators[i - 1] < childSeparators[i - 2]) {
                throw new IllegalArgumentException("Child separators are not in order");
            }
        }
    }

    public String getId() {
        return sequence == null ? null : sequence.getId();
    }

    public BasicSequence getBasicSequence() {
        return sequence;
    }

    public Sequence getSequence() {
        return sequence instanceof Sequence ? (Sequence) sequence : null;
    }

    public boolean hasSequence() {
        return sequence != null;
    }

    public void setSequence(BasicSequence sequence) {
        this.sequence = sequence;
    }

    public int getMultiMatchCount() {
        return multiMatchCount;
    }

    public void setMultiMatchCount(int count) {
        multiMatchCount = count;
    }

    public int getReadGroupIndex() {
        return readGroupIndex;
    }

    public void setReadGroupIndex(int index) {
        readGroupIndex = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<ClcObject> getContainedObjects() {
        final List<ClcObject> list = new ArrayList<ClcObject>();
        // Only a full Sequence counts as contained. A plain BasicSequence gives an empty list.
        if (sequence instanceof Sequence) {
            list.add((Sequence) sequence);
        }
        return list;
    }

    public ClcObject getContainedObjectById(String id) {
        return sequence instanceof Sequence && id != null && id.equals(sequence.getId()) ? (Sequence) sequence : null;
    }

    public ClcObject getContainerObject() {
        return containerObject;
    }

    public void setContainerObject(ClcObject containerObject) {
        this.containerObject = containerObject;
    }

    public void setContainerObject(ClcObject containerObject, boolean flag) {
        // Behaves like the one-argument form. The flag is not read.
        this.containerObject = containerObject;
    }

    public void updateId() {
    }

    public int getChildLocalAlignmentCount() {
        return children.length;
    }

    public MutableLocalAlignment getChildLocalAlignment(int index) {
        // Returns the internal child, not a copy, so changes made through it change this match.
        return children[index];
    }

    public int[] getChildLocalAlignmentSeparators() {
        // A clone, so callers cannot change the stored separators.
        return childSeparators.clone();
    }

    /** 0 before the first child, the read length after the last one, else the separator between two children. */
    public int getChildLocalAlignmentSeparator(int matchNumber) {
        if (matchNumber <= 0) {
            return 0;
        }
        // Example: 3 children, separators [40, 70] and read length 100 give 0, 40, 70 and 100 for
        // numbers 0 through 3.
        if (matchNumber >= children.length) {
            return sequence == null ? getMatchEndPosition() : sequence.getLength();
        }
        return childSeparators[matchNumber - 1];
    }

    public int getChildLocalAlignmentIndex(int mainPosition) {
        // Linear scan with an exclusive main end. It returns -1 for a position between children or
        // outside the match.
        for (int i = 0; i < children.length; i++) {
            if (mainPosition >= children[i].getMainStartPosition() && mainPosition < children[i].getMainEndPosition()) {
                return i;
            }
        }
        return -1;
    }

    public Set<AlignmentFlag> getFlags() {
        return EnumSet.noneOf(AlignmentFlag.class);
    }

    public int getMainStartPosition() {
        // The first and last children give the bounds because children are ordered along the main
        // sequence.
        return children[0].getMainStartPosition();
    }

    public int getMainEndPosition() {
        return children[children.length - 1].getMainEndPosition();
    }

    public int getMatchStartPosition() {
        return children[0].getMatchStartPosition();
    }

    public int getMatchEndPosition() {
        return children[children.length - 1].getMatchEndPosition();
    }

    public int getMatchStartOffset() {
        // Equals the match start, which is the count of read bases before the first aligned one.
        return getMatchStartPosition();
    }

    public int getMatchEndOffset() {
        // Counts the read bases after the match end, or 0 when there is no read sequence.
        return sequence == null ? 0 : sequence.getLength() - getMatchEndPosition();
    }

    public int getMainSpanSize() {
        return getMainEndPosition() - getMainStartPosition();
    }

    public int getStep() {
        return 1;
    }

    public int getIndelCount() {
        // Counts columns where exactly one side has a residue, so gaps on either side are counted.
        // Main flags TTFT against read flags TTTF give 2. The space between children is not
        // counted.
        int count = 0;
        for (BasicLocalAlignmentImpl child : children) {
            final boolean[] main = child.getMainResidues(0, child.getMatchLength());
            final boolean[] match = child.getMatchResidues(0, child.getMatchLength());
            for (int i = 0; i < main.length; i++) {
                if (main[i] != match[i]) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Counts the aligned columns where the main residue given by the iterator differs from the read's. */
    public int getAlignedMismatchCount(BulkByteIterator iter) {
        int count = 0;
        for (BasicLocalAlignmentImpl child : children) {
            final MovableIntegerIterator mainIt = child.getMainSequencePositionIterator();
            final MovableIntegerIterator matchIt = child.getMatchSequencePositionIterator();
            while (mainIt.hasNext()) {
                final int mainPos = mainIt.next();
                final int matchPos = matchIt.next();
                // A negative position from either iterator is treated as a gap and skipped. A main
                // position past the iterator's data is not counted. The read sequence must be set.
                if (mainPos >= 0 && matchPos >= 0) {
                    iter.moveTo(mainPos);
                    if (iter.hasNext() && iter.next() != sequence.getSymbolIndexAt(matchPos)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /** The children joined into one alignment, with the main-only and match-only columns between them. */
    BasicLocalAlignmentImpl merged() {
        // A single child is returned as the internal object itself.
        if (children.length == 1) {
            return children[0];
        }
        // Example: child main [10,20), read [0,10), then child main [30,40), read [15,25). The
        // size is 10 + 10 + (30 - 20) main-only columns + (15 - 10) read-only columns = 35.
        // Overlapping read positions add nothing, matching the empty loop below.
        int n = 0;
        for (int i = 0; i < children.length; i++) {
            n += children[i].getMatchLength();
            if (i > 0) {
                n += children[i].getMainStartPosition() - children[i - 1].getMainEndPosition();
                n += Math.max(0, children[i].getMatchStartPosition() - children[i - 1].getMatchEndPosition());
            }
        }
        final boolean[] main = new boolean[n];
        final boolean[] match = new boolean[n];
        int c = 0;
        for (int i = 0; i < children.length; i++) {
            if (i > 0) {
                // Main-only columns between children are written first, then read-only columns,
                // each column holding a residue on one side only.
                for (int k = children[i - 1].getMainEndPosition(); k < children[i].getMainStartPosition(); k++) {
                    main[c++] = true;
                }
                for (int k = children[i - 1].getMatchEndPosition(); k < children[i].getMatchStartPosition(); k++) {
                    match[c++] = true;
                }
            }
            final int len = children[i].getMatchLength();
            System.arraycopy(children[i].getMainResidues(0, len), 0, main, c, len);
            System.arraycopy(children[i].getMatchResidues(0, len), 0, match, c, len);
            c += len;
        }
        return new BasicLocalAlignmentImpl(getMainStartPosition(), main, getMatchStartPosition(), match);
    }

    public int getMatchLength() {
        // Every delegating method builds a new merged alignment first, so repeated calls on a
        // multi-child match repeat that work.
        return merged().getMatchLength();
    }

    public MovableIntegerIterator getMainSequencePositionIterator() {
        return merged().getMainSequencePositionIterator();
    }

    public MovableIntegerIterator getMatchSequencePositionIterator() {
        return merged().getMatchSequencePositionIterator();
    }

    public boolean[] getMainResidues(int from, int to) {
        return merged().getMainResidues(from, to);
    }

    public boolean[] getMatchResidues(int from, int to) {
        return merged().getMatchResidues(from, to);
    }

    public int getMainIndex(int column) {
        return merged().getMainIndex(column);
    }

    public int getMatchIndex(int column) {
        return merged().getMatchIndex(column);
    }

    public int setMainStartPosition(int p) {
        // Moves every child by the same amount and leaves separators unchanged, since they are
        // read positions. A start moved from 100 to 120 takes a child at 150 to 170.
        final int old = getMainStartPosition();
        for (BasicLocalAlignmentImpl child : children) {
            child.setMainStartPosition(child.getMainStartPosition() + p - old);
        }
        return old;
    }

    public int setMatchStartPosition(int p) {
        // Read positions move, so children and separators shift by the same amount.
        final int old = getMatchStartPosition();
        for (BasicLocalAlignmentImpl child : children) {
            child.setMatchStartPosition(child.getMatchStartPosition() + p - old);
        }
        for (int i = 0; i < childSeparators.length; i++) {
            childSeparators[i] += p - old;
        }
        return old;
    }

    public void replacePositions(int mainPos, int matchPos, boolean[] main, boolean[] match) {
        // Only a one-child match can be edited this way. Otherwise it throws
        // UnsupportedOperationException.
        if (children.length != 1) {
            throw new UnsupportedOperationException("Positions can only be replaced in an alignment of one part");
        }
        children[0].replacePositions(mainPos, matchPos, main, match);
    }

    public ClusterMatch realign(BasicLocalAlignment[] alignments, int[] childSeparators) {
        // Goes through the validating constructor and keeps the read, the count and the read
        // group.
        final PackedScatteredLocalAlignment result = new PackedScatteredLocalAlignment(sequence, multiMatchCount, alignments, childSeparators);
        result.readGroupIndex = readGroupIndex;
        return result;
    }

    /** Mirrors the match onto the reverse complement of a main sequence of the given length. */
    public void reverse(int mainLength, int index) {
        // Example: main length 1000, a child at main [100,150) and read [0,50), read length 60.
        // The child moves to main 850 and read 10, with its flags flipped. Filling from the back
        // keeps the children ascending along the main sequence.
        final int readLength = sequence == null ? getMatchEndPosition() : sequence.getLength();
        final BasicLocalAlignmentImpl[] reversed = new BasicLocalAlignmentImpl[children.length];
        for (int i = 0; i < children.length; i++) {
            final BasicLocalAlignmentImpl child = children[i];
            final int len = child.getMatchLength();
            reversed[children.length - 1 - i] = new BasicLocalAlignmentImpl(mainLength - child.getMainEndPosition(),
                    flip(child.getMainResidues(0, len)), readLength - child.getMatchEndPosition(), flip(child.getMatchResidues(0, len)));
        }
        final int[] separators = new int[childSeparators.length];
        for (int i = 0; i < separators.length; i++) {
            // Separators are mirrored and reversed so they stay non-decreasing. [15, 45] with
            // length 60 gives [15, 45].
            separators[separators.length - 1 - i] = readLength - childSeparators[i];
        }
        children = reversed;
        childSeparators = separators;
        this.index = index;
    }

    public void reverse(int start, int end, int[] positions) {
        // Mirrors inside the window [start, end): shift to the window origin, reverse with the
        // window length, then shift back. With window 1000..1200, a child at 1050..1080 ends up at
        // 1120..1150. The positions argument is not read.
        final int delta = start;
        setMainStartPosition(getMainStartPosition() - delta);
        reverse(end - start, index);
        setMainStartPosition(getMainStartPosition() + delta);
    }

    private static boolean[] flip(boolean[] flags) {
        final boolean[] r = new boolean[flags.length];
        for (int i = 0; i < flags.length; i++) {
            r[i] = flags[flags.length - 1 - i];
        }
        return r;
    }

    public PackedScatteredLocalAlignment createObject() {
        // Each child is rewrapped and the separators cloned, and the read object is shared. The
        // result is always of this class, so subclasses override the method.
        final BasicLocalAlignmentImpl[] copies = new BasicLocalAlignmentImpl[children.length];
        for (int i = 0; i < copies.length; i++) {
            copies[i] = new BasicLocalAlignmentImpl(children[i]);
        }
        final PackedScatteredLocalAlignment copy = new PackedScatteredLocalAlignment(sequence, multiMatchCount);
        copy.children = copies;
        copy.childSeparators = childSeparators.clone();
        copy.readGroupIndex = readGroupIndex;
        return copy;
    }

    /** Same kind of match, same read contents, same counts and the same child alignments. */
    public boolean sameContentsAs(Object other) {
        // Requires the exact same class, so a pair never matches a plain match.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        final PackedScatteredLocalAlignment o = (PackedScatteredLocalAlignment) other;
        if (o.multiMatchCount != multiMatchCount || o.readGroupIndex != readGroupIndex
                || !java.util.Arrays.equals(o.childSeparators, childSeparators) || o.children.length != children.length) {
            return false;
        }
        // The reads are compared by contents. Two null reads count as equal.
        if (sequence == null ? o.sequence != null : !sequence.sameContentsAs(o.sequence)) {
            return false;
        }
        for (int i = 0; i < children.length; i++) {
            final BasicLocalAlignmentImpl a = children[i];
            final BasicLocalAlignmentImpl b = o.children[i];
            if (a.getMainStartPosition() != b.getMainStartPosition() || a.getMatchStartPosition() != b.getMatchStartPosition()
                    || !java.util.Arrays.equals(a.getMainResidues(0, a.getMatchLength()), b.getMainResidues(0, b.getMatchLength()))
                    || !java.util.Arrays.equals(a.getMatchResidues(0, a.getMatchLength()), b.getMatchResidues(0, b.getMatchLength()))) {
                return false;
            }
        }
        return true;
    }

    public int getEstimatedSizeInBytes() {
        // SizeUnit.OBJECTS gives the overhead for 2 + child count objects. Add 4 bytes per
        // separator and 2 per column, one flag for each side. One child of 100 columns is the
        // overhead for 3 objects plus 200.
        int size = SizeUnit.OBJECTS.toBytes(2 + children.length) + 4 * childSeparators.length;
        for (BasicLocalAlignmentImpl child : children) {
            size += 2 * child.getMatchLength();
        }
        return size;
    }

    public Object writeReplace() throws ObjectStreamException {
        final ScatteredLocalAlignmentImplValue2 v = new ScatteredLocalAlignmentImplValue2();
        // Arrays are put into the value by reference, not copied.
        v.children = children;
        v.childSeparators = childSeparators;
        v.sequence = sequence;
        v.multiMatchCount = multiMatchCount;
        v.readGroupIndex = readGroupIndex;
        return v;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        final ScatteredLocalAlignmentImplValue v = (ScatteredLocalAlignmentImplValue) value;
        // Arrays are taken over by reference and not passed to validate. The older value class
        // gives read group 0.
        childSeparators = v.childSeparators;
        sequence = (BasicSequence) v.sequence;
        multiMatchCount = v.multiMatchCount;
        readGroupIndex = value instanceof ScatteredLocalAlignmentImplValue2 ? ((ScatteredLocalAlignmentImplValue2) value).readGroupIndex : 0;
        children = new BasicLocalAlignmentImpl[v.children.length];
        for (int i = 0; i < v.children.length; i++) {
            children[i] = (BasicLocalAlignmentImpl) v.children[i];
        }
    }
}
