/*
 * Keeps sequences in an in-memory ArrayList whose entries may be lean BasicSequence objects or
 * full Sequence objects, and keeps the statistics in step. addSequences and both restoreState
 * forms hand the whole list to statistics.blockChanged after adding or reloading. getSequence
 * upgrades a lean entry in place and subscribes the list to that sequence's events, so later reads
 * return the same full object. Iterators, the accessor and asListOfSequences go through
 * getSequence. Serialization writes the list, block size and read group into a
 * LazySequenceListValue and restores them from that or from an older form.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.util.iterator.MovableSequenceIterator;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListStatistics;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.lazycontainer.DefaultIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.bioinformatics.sequences.list.LazySequenceListValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A list of sequences held in memory. Sequences are kept as they are added (full or lean); the
 * statistics follow every change.
 */
abstract class AbstractSequenceList extends AbstractClcObject implements SequenceList, LazyReferenceUser {

    private static final long serialVersionUID = 1L;

    /**
     * Entries are lean or full; getSequence replaces a lean entry with its full form at the same
     * index.
     */
    private List<BasicSequence> sequences = new ArrayList<BasicSequence>();
    private int blockSize = 100;
    private ReadGroup readGroup;
    /**
     * Transient, so the active sequence and the forwarder are not saved; the forwarder is
     * recreated on the next getSequence.
     */
    private transient Sequence activeSequence;
    private transient ObjectListener forwarder;
    final DefaultSequenceListStatistics statistics = new DefaultSequenceListStatistics();

    AbstractSequenceList() {
    }

    AbstractSequenceList(int blockSize, ReadGroup readGroup) {
        this.blockSize = blockSize;
        this.readGroup = readGroup;
    }

    int getBlockSizeValue() {
        return blockSize;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public ReadGroup getReadGroup() {
        return readGroup;
    }

    public int size() {
        return sequences.size();
    }

    public boolean isEmpty() {
        return sequences.isEmpty();
    }

    public Alphabet getAlphabet() {
        // Chooses the DNA alphabet when isNucleotide is true, otherwise the protein alphabet.
        return isNucleotide() ? AlphabetTools.getDnaAlphabet() : AlphabetTools.getProteinAlphabet();
    }

    public BasicSequence getBasicSequence(int index) {
        return sequences.get(index);
    }

    /**
     * The sequence at the index; a lean one is made a full sequence that stands in for it. The list passes the
     * sequence's events (selection, changes) on to its own listeners.
     */
    public Sequence getSequence(int index) {
        BasicSequence s = sequences.get(index);
        // A full sequence is returned as is; a lean one is built into a full sequence by the
        // sequence factory.
        Sequence full = s instanceof Sequence ? (Sequence) s : FactoryManager.getInstance().getSequenceFactory().createSequence(s);
        // Storing the full form back means a second call returns the same object without building
        // it again; the statistics are not recomputed for this swap.
        sequences.set(index, full);
        // One forwarder, created on first use, serves every sequence this list hands out.
        if (forwarder == null) {
            forwarder = new ObjectListener() {
                public void eventOccurred(ObjectEvent e) {
                    // Only SequenceEvents are passed on to the list's listeners; any other event
                    // from the sequence is dropped.
                    if (e instanceof SequenceEvent)
                        fireEvent(e);
                }
            };
        }
        full.addListener(forwarder);
        return full;
    }

    public int getSequenceNumber(String id) {
        // Linear scan that returns the first match, so with duplicate ids the lowest index wins; a
        // null id or no match gives -1.
        for (int i = 0; i < sequences.size(); i++)
            if (id != null && id.equals(sequences.get(i).getId()))
                return i;
        return -1;
    }

    public MovableSequenceIterator getSequenceIterator() {
        // The iterator reads the live list: hasNext checks the current size, so entries added
        // during iteration are seen. next fetches through getSequence, upgrading each entry it
        // passes. A position set by moveTo outside 0 to size-1 makes next throw
        // IndexOutOfBoundsException.
        return new MovableSequenceIterator() {
            private int position;

            public void moveTo(int p) {
                position = p;
            }

            public int getPosition() {
                return position;
            }

            public boolean hasNext() {
                return position < size();
            }

            public Sequence next() {
                return getSequence(position++);
            }
        };
    }

    public List<Sequence> asListOfSequences() {
        // Every entry is upgraded to a full sequence and subscribed to the forwarder along the
        // way.
        List<Sequence> list = new ArrayList<Sequence>();
        for (int i = 0; i < size(); i++)
            list.add(getSequence(i));
        return list;
    }

    public IoList<BasicSequence> asIoListofBasicSequences() {
        return new DefaultIoList<BasicSequence>(sequences);
    }

    public SequenceListStatistics getStatistics() {
        return statistics;
    }

    public Sequence getActiveSequence() {
        return activeSequence;
    }

    public void setActiveSequence(Sequence sequence) {
        activeSequence = sequence;
    }

    /** Adds the sequences (those this list cannot hold are skipped). */
    public void addClcObjects(List<Sequence> list) {
        // Sequences for which canImport is false are left out without notice.
        List<BasicSequence> added = new ArrayList<BasicSequence>();
        for (Sequence s : list)
            if (canImport(s))
                added.add(s);
        addSequences(added);
    }

    void addSequences(List<? extends BasicSequence> list) {
        // An empty batch returns early, so no statistics update, dirty flag or event happens.
        if (list.isEmpty())
            return;
        sequences.addAll(list);
        // The statistics are given the whole list, not only the new part.
        statistics.blockChanged("list", sequences);
        setDirty(true);
        fireFieldsChanged();
    }

    public BasicSequenceAccessor getBasicSequenceAccessor() {
        return new AbstractBasicSequenceAccessor() {
            public BasicSequenceAccessible getBasicSequenceAccessible() {
                return AbstractSequenceList.this;
            }

            public long getBasicSequenceCount(SequenceType type) {
                // SPECIAL and CONSENSUS types count zero; every other type counts every entry.
                return type == SequenceType.SPECIAL || type == SequenceType.CONSENSUS ? 0 : size();
            }

            public Iterator<BasicSequence> getBasicSequenceIterator(SequenceType type) {
                if (getBasicSequenceCount(type) == 0)
                    return Collections.<BasicSequence>emptyList().iterator();
                // Iterates a snapshot copy, so sequences added later do not disturb the iterator.
                return new ArrayList<BasicSequence>(sequences).iterator();
            }

            public Iterator<Sequence> getSequenceIterator(SequenceType type) {
                if (getBasicSequenceCount(type) == 0)
                    return Collections.<Sequence>emptyList().iterator();
                // Builds the list through asListOfSequences, so it upgrades every entry to a full
                // sequence.
                return asListOfSequences().iterator();
            }
        };
    }

    private transient LazyReference<?> lazyReferenceParent;

    public List<LazyReference<?>> getLazyChildren() {
        return Collections.emptyList();
    }

    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    public void setLazyReferenceParent(LazyReference<?> parent) {
        lazyReferenceParent = parent;
    }

    public String getSizeDescription() {
        return size() + " sequences";
    }

    protected abstract ClcObject createObjectInner();

    /** Copies the common fields and, if asked, copies of the sequences into the list. */
    protected void copyFields(AbstractSequenceList copy, boolean withSequences) {
        // With withSequences false, neither super.copyFields nor the sequence copy runs; only the
        // block size and read group are copied.
        if (withSequences) {
            super.copyFields(copy);
            List<BasicSequence> list = new ArrayList<BasicSequence>();
            for (BasicSequence s : sequences)
                list.add((BasicSequence) s.createObject());
            copy.addSequences(list);
        }
        copy.blockSize = blockSize;
        copy.readGroup = readGroup;
    }

    protected void copyFields(AbstractSequenceList copy) {
        copyFields(copy, true);
    }

    protected void writeReplace(LazySequenceListValue value) {
        writeReplaceClcObject(value);
        // The value gets an array snapshot of the current entries, lean and full as they stand.
        value.sequences = sequences.toArray(new BasicSequence[sequences.size()]);
        value.blockSize = blockSize;
        value.readGroup = readGroup;
    }

    protected void restoreState(LazySequenceListValue value) {
        restoreStateClcObject(value);
        blockSize = value.blockSize;
        readGroup = value.readGroup;
        // A fresh list replaces the old one; a null array gives an empty list, which still resets
        // the statistics.
        sequences = new ArrayList<BasicSequence>();
        if (value.sequences != null)
            for (BasicSequence s : value.sequences)
                sequences.add(s);
        statistics.blockChanged("list", sequences);
    }

    /** Restores the old stored form: the common fields and the list of sequences. */
    protected void restoreState(com.zalvevio.data.framework.CLCObjectImplValue value, List<?> list) {
        // The old form carries no block size or read group, so those fields keep their current
        // values.
        restoreStateClcObject(value);
        sequences = new ArrayList<BasicSequence>();
        if (list != null)
            for (Object o : list)
                sequences.add((BasicSequence) o);
        statistics.blockChanged("list", sequences);
    }
}
