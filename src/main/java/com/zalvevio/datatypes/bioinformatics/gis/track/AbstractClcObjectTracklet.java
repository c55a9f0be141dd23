/*
 * Ties a tracklet to the single object its items come from. When the tracklet contains that
 * object, the object takes this tracklet as its container and is listed among the contained
 * objects. Content comparison, field copying and the value-object round trip all carry the
 * reference together with the contained flag. Subclasses call the two protected helpers from their
 * own writeReplace and restoreState.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTracklet;
import com.zalvevio.data.bioinformatics.gis.track.AbstractClcObjectTrackletValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A tracklet whose items come from one other object: a sequence, a match list, a sequence cluster
 * or another tracklet. A contained object is part of this tracklet and is stored with it.
 */
public abstract class AbstractClcObjectTracklet<I> extends AbstractTracklet<I> {

    private static final long serialVersionUID = 1L;

    private ClcObject referencedObject;
    /**
     * When true, the referenced object belongs to this tracklet. When false, it is only pointed
     * to, and it is compared by equals rather than by contents.
     */
    private boolean contained;

    protected AbstractClcObjectTracklet(Chromosome chromosome, ClcObject referencedObject, boolean contained) {
        super(chromosome);
        this.referencedObject = referencedObject;
        this.contained = contained;
        // Marks this tracklet as the container of the object. A null referenced object with
        // contained set fails here with a NullPointerException.
        if (contained) {
            referencedObject.setContainerObject(this);
        }
    }

    /** Default constructor for serialization purposes. */
    protected AbstractClcObjectTracklet() {
    }

    /** The object the items of this tracklet come from. */
    public ClcObject getReferencedObject() {
        return referencedObject;
    }

    @Override
    public List<ClcObject> getContainedObjects() {
        // A merely referenced object is not reported, so the inherited list is returned unchanged.
        if (!contained) {
            return super.getContainedObjects();
        }
        // The inherited list is copied before the referenced object is added, and the result is
        // read-only.
        List<ClcObject> list = new ArrayList<ClcObject>(super.getContainedObjects());
        list.add(referencedObject);
        return Collections.unmodifiableList(list);
    }

    @Override
    public String getSizeDescription() {
        return referencedObject.getSizeDescription();
    }

    @Override
    protected boolean sameContentsAsInner(AbstractClcObject obj) {
        if (!super.sameContentsAsInner(obj)) {
            return false;
        }
        AbstractClcObjectTracklet<?> that = (AbstractClcObjectTracklet<?>) obj;
        if (contained != that.contained) {
            return false;
        }
        // A contained object counts as part of this tracklet's contents, so it is compared deeply;
        // a referenced one only has to be the same object by equals.
        return contained ? referencedObject.sameContentsAs(that.referencedObject) : referencedObject.equals(that.referencedObject);
    }

    @Override
    public void copyFields(AbstractClcObject other) {
        super.copyFields(other);
        AbstractClcObjectTracklet<?> that = (AbstractClcObjectTracklet<?>) other;
        // Fields flow from this object into the argument, so the copy shares the same referenced
        // object rather than a duplicate of it.
        that.referencedObject = referencedObject;
        that.contained = contained;
    }

    protected final void writeReplaceAbstractClcObjectTracklet(AbstractClcObjectTrackletValue value) throws ObjectStreamException {
        writeReplaceAbstractTracklet(value);
        value.referencedObject = referencedObject;
        value.contained = contained;
    }

    protected final void restoreStateAbstractClcObjectTracklet(AbstractClcObjectTrackletValue value) {
        restoreStateAbstractTracklet(value);
        referencedObject = (ClcObject) value.referencedObject;
        contained = value.contained;
        // Restores the container link, as the constructor does, for objects read back from a
        // value. The null check skips it when the value holds no object.
        if (contained && referencedObject != null) {
            referencedObject.setContainerObject(this);
        }
    }
}
