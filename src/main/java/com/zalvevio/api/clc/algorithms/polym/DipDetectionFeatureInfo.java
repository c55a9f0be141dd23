/*
 * Holds the information of one deletion/insertion polymorphism and hands equality, hashing, text
 * and storage to helpers of its base class. For storage it stands in as a
 * PolymorphismFeatureInfoValue filled by the base class, and restoreState reads the same value
 * type back.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.data.bioinformatics.sequencecluster.polymorphism.PolymorphismFeatureInfoValue;

import java.io.ObjectStreamException;

/** The information of a deletion/insertion polymorphism (DIP) found by the DIP detection. */
public final class DipDetectionFeatureInfo extends PolymorphismDetectionFeatureInfo {

    public DipDetectionFeatureInfo() {
    }

    @Override
    public boolean equals(Object object) {
        // Only another DipDetectionFeatureInfo can be equal, so an information object of another
        // detection with the same fields is not.
        return object == this || object instanceof DipDetectionFeatureInfo && equalsPolymorphismDetectionFeatureInfo((DipDetectionFeatureInfo) object);
    }

    @Override
    public int hashCode() {
        return hashCodePolymorphismDetectionFeatureInfo();
    }

    @Override
    public String toString() {
        return toStringPolymorphismDetectionFeatureInfo();
    }

    public void restoreState(Object o) throws ObjectStreamException {
        // The cast throws ClassCastException for a value of any other type.
        restoreStatePolymorphismDetectionFeatureInfo((PolymorphismFeatureInfoValue) o);
    }

    public Object writeReplace() throws ObjectStreamException {
        PolymorphismFeatureInfoValue value = new PolymorphismFeatureInfoValue();
        writeReplacePolymorphismDetectionFeatureInfo(value);
        return value;
    }
}
