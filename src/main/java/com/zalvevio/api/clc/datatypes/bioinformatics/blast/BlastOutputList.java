/*
 * Keeps a list of BlastOutput objects behind a BoListLazyReference instead of in a plain field,
 * and offers that reference to the lazy-reference framework as this object's only lazy child.
 * Reads go through checkOut on the reference, and the list constructor checks the list out, fills
 * it and checks it back in. Serialization stores only the reference's id and unique id, and
 * restoreState builds a new reference from them, so the outputs themselves are not part of this
 * object's serialized state.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.base.algorithm.blast.BlastOutputListIF;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.blast.BlastOutputListValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

/**
 * The BLAST outputs of a search with several queries, one output a query, kept behind a lazy reference so
 * that a large result need not be in memory at once.
 */
public class BlastOutputList extends AbstractClcObject
        implements BlastOutputListIF, Replaceable, LazyReferenceClcObjectContainer<ClcObject>, LazyReferenceUser {

    private static final long serialVersionUID = 1L;

    private BoListLazyReference outputs;
    /**
     * Transient, so after deserialization there is no parent until setLazyReferenceParent is
     * called.
     */
    private transient LazyReference<?> lazyReferenceParent;

    public BlastOutputList() {
    }

    public BlastOutputList(List<BlastOutput> blastOutputs) {
        // Each output gets this list as its container before it is added, and the list is checked
        // back in only after all outputs are added.
        outputs = new BoListLazyReference(this, LazyReference.getNewUniqueId());
        ClcObjectIoList<BlastOutput> list = outputs.checkOut();
        for (BlastOutput output : blastOutputs) {
            output.getObjectHolder().setContainerObject(this, output, false);
        }
        list.addAll(blastOutputs);
        outputs.checkIn(list);
    }

    @Override
    public String getClassKey() {
        return "BlastOutputList";
    }

    public int size() {
        // Asks the reference for its size without checking out the list.
        return outputs.getSizeList();
    }

    public BlastOutput getBlastOutput(int index) {
        return outputs.checkOut().get(index);
    }

    public IoList<BlastOutput> asList() {
        return outputs.checkOut();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ClcObject> getContainedObjects() {
        // The unmodifiable view is cast through List<?> because a List<BlastOutput> cannot be cast
        // to List<ClcObject> directly; callers cannot change the list through it.
        return (List<ClcObject>) (List<?>) Collections.unmodifiableList(outputs.checkOut());
    }

    public List<ClcObject> getEagerContainedObjects() {
        // Empty, because every contained output is reached through the single lazy child that
        // getLazyChildren returns.
        return Collections.emptyList();
    }

    public void effectEagerToLazyTransition() {
    }

    public List<LazyReference<?>> getLazyChildren() {
        return Collections.<LazyReference<?>>singletonList(outputs);
    }

    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    public void setLazyReferenceParent(LazyReference<?> parent) {
        this.lazyReferenceParent = parent;
    }

    @Override
    public boolean acceptsChildHistories() {
        return false;
    }

    public Object writeReplace() throws ObjectStreamException {
        BlastOutputListValue value = new BlastOutputListValue();
        writeReplaceClcObject(value);
        value.outputsId = outputs.getId();
        value.outputsUniqueId = outputs.getUniqueId();
        return value;
    }

    public void restoreState(Object ob) throws ObjectStreamException {
        BlastOutputListValue value = (BlastOutputListValue) ob;
        restoreStateClcObject(value);
        // After the no-argument constructor, outputs stays null until this line runs.
        outputs = new BoListLazyReference(this, value.outputsUniqueId);
        outputs.setId(value.outputsId);
    }
}
