/*
 * Lazy reference that holds the sequence store of an AbstractSequenceList as a block-based
 * ClcObjectIoList. The three constructors differ in what they seed and in block size: a copied
 * list of sequences with block size 100, a stored size recorded as the id with block size 10000,
 * or a block size given by the caller. createObject builds the list when it is first needed and
 * moves any seeded sequences into it. checkOut and setContextOn attach each list to the owning
 * list and to its statistics listener.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.framework.AlignmentNode;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

import java.util.Collections;
import java.util.List;

final class SequencesLazyReference extends LazyReference<ClcObjectIoList<BasicSequence>> {
    private static final long serialVersionUID = 1L;

    private final int blockSize;
    private final AbstractSequenceList asl;

    SequencesLazyReference(AbstractSequenceList asl, String fieldname, List<Sequence> copy) {
        super(asl, fieldname);
        this.asl = asl;
        // The copy is wrapped as read-only and kept until createObject adds it to the new list.
        sequences = Collections.unmodifiableList(copy);
        blockSize = 100;
    }

    SequencesLazyReference(AbstractSequenceList asl, String fieldname, int size) {
        super(asl, fieldname);
        this.asl = asl;
        // The size passed in becomes the reference id, and no sequences are seeded.
        setId(size);
        sequences = Collections.emptyList();
        blockSize = 10000;
    }

    SequencesLazyReference(AbstractSequenceList abstractSequenceList, int blockSize, String fieldname) {
        super(abstractSequenceList, fieldname);
        this.asl = abstractSequenceList;
        sequences = Collections.<Sequence>emptyList();
        this.blockSize = blockSize;
    }

    @Override
    public synchronized ClcObjectIoList<BasicSequence> checkOut() throws PersistenceExceptionUnchecked {
        final ClcObjectIoList<BasicSequence> seqs = super.checkOut();
        seqs.setTransientContext(asl, null);
        seqs.setBlockChangeListener(asl.statistics);
        return seqs;
    }

    @Override
    public synchronized void setContextOn(ClcObjectIoList<BasicSequence> seqs) throws PersistenceExceptionUnchecked {
        seqs.setTransientContext(asl, null);
        seqs.setBlockChangeListener(asl.statistics);
    }

    List<Sequence> sequences;

    @Override
    protected ClcObjectIoList<BasicSequence> createObject() {
        final ClcObjectIoList<BasicSequence> seqs;
        seqs = new ClcObjectIoList<BasicSequence>(asl, null, blockSize);
        // With AlignmentNode.flag set, the list is returned bare, without a parent, a listener or
        // the seeded sequences.
        if (AlignmentNode.flag) {
            return seqs;
        }

        seqs.setLazyReferenceParent(this);
        if (!sequences.isEmpty()) {
            seqs.setBlockChangeListener(asl.statistics);
            seqs.addAll(sequences);
            // Cleared after adding, so a later createObject does not add the same sequences again.
            sequences = Collections.<Sequence>emptyList();
        }
        return seqs;
    }
}
