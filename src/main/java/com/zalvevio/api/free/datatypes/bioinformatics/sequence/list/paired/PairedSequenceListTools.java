/*
 * Marks a sequence list as holding read pairs by storing a PairedInfo annotation under the key
 * "paired"; whether that key is present is the test for pairing. The setter overloads chain down
 * to the four-argument form, which builds a fresh PairedInfo on every call, using null orientation
 * and distances of -1 when these are not given. PairedInfo is stored as a PairedInfoValue that
 * holds the orientation as its enum name, and getResolvables registers how to turn that value back
 * into a PairedInfo.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Collection;

/**
 * Marks sequence lists of read pairs: consecutive sequences are the two reads of a pair, in the
 * given orientation and distance range.
 */
public final class PairedSequenceListTools {

    /**
     * No instances; every member is static.
     */
    private PairedSequenceListTools() {
    }

    /** The orientation of the two reads of a pair. */
    public enum ReadOrientation {
        FORWARD_REVERSE, REVERSE_FORWARD, FORWARD_FORWARD, REVERSE_REVERSE
    }

    /** The annotation key under which the pairing is stored on a list. */
    public static final String PAIRED_ANNOTATION = "paired";

    /** The pairing of a list. */
    public static final class PairedInfo implements Replaceable {
        private static final long serialVersionUID = 1L;
        public ReadOrientation orientation;
        /**
         * -1 is the value the shorter setter overloads pass when no distance is given.
         */
        public int minDistance = -1;
        public int maxDistance = -1;

        /**
         * The enum is stored by its name, so the stored form holds only a String and two ints; a
         * null orientation stays null.
         */
        public Object writeReplace() throws ObjectStreamException {
            PairedInfoValue value = new PairedInfoValue();
            value.orientation = orientation == null ? null : orientation.name();
            value.minDistance = minDistance;
            value.maxDistance = maxDistance;
            return value;
        }

        public void restoreState(Object state) throws ObjectStreamException {
            PairedInfoValue value = (PairedInfoValue) state;
            // valueOf throws IllegalArgumentException for a name that is not a ReadOrientation
            // constant.
            orientation = value.orientation == null ? null : ReadOrientation.valueOf(value.orientation);
            minDistance = value.minDistance;
            maxDistance = value.maxDistance;
        }
    }

    /** The stored form of {@link PairedInfo}. */
    public static final class PairedInfoValue implements Serializable {
        private static final long serialVersionUID = 1L;
        public String orientation;
        public int minDistance;
        public int maxDistance;
    }

    public static boolean isPairedSequenceList(SequenceList list) {
        return list.hasAnnotation(PAIRED_ANNOTATION);
    }

    public static PairedInfo getPairedInfo(SequenceList list) {
        // The cast requires the annotation under this key to be a PairedInfo.
        return (PairedInfo) list.getAnnotation(PAIRED_ANNOTATION);
    }

    public static void setPairedSequenceList(SequenceList list) {
        setPairedSequenceList(list, null);
    }

    public static void setPairedSequenceList(SequenceList list, ReadOrientation orientation) {
        setPairedSequenceList(list, orientation, -1, -1);
    }

    public static void setPairedSequenceList(SequenceList list, ReadOrientation orientation, int minDistance, int maxDistance) {
        PairedInfo info = new PairedInfo();
        info.orientation = orientation;
        info.minDistance = minDistance;
        info.maxDistance = maxDistance;
        list.addAnnotation(PAIRED_ANNOTATION, info);
    }

    public static Collection<Resolvable> getResolvables() {
        // The single Resolvable links the stored class PairedInfoValue to a new empty PairedInfo
        // each time it is asked; PairedInfo.restoreState is the method that reads such a value
        // back into it.
        return CreateList.<Resolvable>of(new Resolvable() {
            public Class<?> getValueObjectClass() {
                return PairedInfoValue.class;
            }

            public Replaceable getReplaceable() {
                return new PairedInfo();
            }
        });
    }
}
