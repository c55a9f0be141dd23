package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.data.bioinformatics.gis.track.AbstractTrackletValue;

import java.io.ObjectStreamException;

/**
 * Abstract base implementation of {@link Tracklet}.
 */
public abstract class AbstractTracklet<I> extends AbstractClcObject implements Tracklet<I> {
    
    private Chromosome chromosome;

    /**
     * Initializes a <code>Tracklet</code> for the specified chromosome.
     * @param chromosome the <code>Chromosome</code>
     */
    protected AbstractTracklet(Chromosome chromosome) {
        this.chromosome = chromosome;
    }
    
    @Override
    public Track<I> getTrack() {
        return (Track<I>)getContainerObject();
    }
    @Override
    public final String getTypeName() {
        return typeName;
    }

    @Override
    public int getLength() {
        return chromosome.getLength();
    }

    /**
     * Returns the chromosome for this tracklet.
     * @return the <code>Chromosome</code>
     */
    public Chromosome getChromosome() {
        return chromosome;
    }

    /**
     * Tests {@link AbstractTracklet} objects for same contents.
     * Caveat: does not check for instances of the same class.
     */
    @Override
    protected boolean sameContentsAsInner(AbstractClcObject obj) {
        AbstractTracklet that = (AbstractTracklet)obj;
        return this.chromosome.equals(that.chromosome);
    }

    
    @Override
    protected final ClcObject createObjectInner() {
        try {
            return createObjectInner(NullActivity.INSTANCE);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
    
    /**
     * Creates a copy of this <code>Tracklet</code> and updates the cache of
     * its object holder with the copy.
     */
    public final Tracklet<I> createObject(Activity activity) throws InterruptedException{
        final Tracklet<I> newTracklet = createObjectInner(activity);
        newTracklet.getObjectHolder().updateCache(newTracklet);
        return newTracklet;
    }
    
    /**
     * Copies the fields of this object to another {@link AbstractTracklet} object.
     * Subclasses must override this method, call {@code super.copyFields(other)},
     * and then proceed to copy their own fields.
     */
    @Override
    public void copyFields(AbstractClcObject other1) {
        AbstractTracklet other = (AbstractTracklet)other1;
        super.copyFields(other);
        other.chromosome = chromosome;
    }

    /**
     * Creates a copy of this <code>Tracklet</code>.
     */
    protected abstract Tracklet<I> createObjectInner(Activity activity) throws InterruptedException;


    // Serialization support

    private static final long serialVersionUID = 1L;
    
    /**
     * Default constructor for serialization purposes.
     */
    protected AbstractTracklet() {
    }
    
    protected final void writeReplaceAbstractTracklet(AbstractTrackletValue avalue) 
            throws ObjectStreamException {
        super.writeReplaceClcObject(avalue);
        avalue.chromosome = chromosome;
    }
    
    protected final void restoreStateAbstractTracklet(AbstractTrackletValue avalue) {
        super.restoreStateClcObject(avalue);
        this.chromosome = (Chromosome)avalue.chromosome;
    }

    private static final String typeName;

    static {
        // Decodes the type name; each char is XOR-ed with a key cycling over five values
        char[] net = "".toCharArray();
        for (int r1 = 0; r1 < net.length; r1++) {
            int key;
            switch (r1 % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 47;
                    break;
            }
            net[r1] ^= key;
        }
        typeName = new String(net).intern();
    }

}
