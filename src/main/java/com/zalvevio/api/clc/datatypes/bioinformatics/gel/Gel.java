/*
 * Holds the lanes of a simulated gel and reports changes to them: addLane and removeLane set the
 * dirty flag and fire a marker event for a marker lane or a lanes event otherwise.
 * getMinBandLength scans every band for the shortest positive length, the static log10 helpers
 * wrap Math.log10, and the lanes are serialized as a list in a GelValue.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.gel;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gel.GelValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A simulated agarose gel: lanes of bands, where a band's migration distance falls with the log of
 * its fragment length. Marker lanes hold the ladder.
 */
public class Gel extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 1L;

    /** Shared switches read by the gel classes; false means normal operation. */
    public static boolean flag = false;
    public static boolean skipChecks = false;

    private List<GelLane> lanes = new ArrayList<GelLane>();

    public Gel() {
    }

    public Gel(List<GelLane> lanes) {
        // Copies the given list; getLanes later returns this copy live, and changes made through
        // it fire no events and leave the dirty flag unset.
        this.lanes = new ArrayList<GelLane>(lanes);
    }

    public String getClassKey() {
        return "gel";
    }

    public static double log10(double value) {
        // Math.log10 gives -Infinity for 0 and NaN for a negative value; the int overload widens
        // to double first.
        return Math.log10(value);
    }

    public static double log10(int value) {
        return Math.log10(value);
    }

    public List<GelLane> getLanes() {
        return lanes;
    }

    public void addLane(GelLane lane) {
        lanes.add(lane);
        setDirty(true);
        fireEvent(lane.isMarkerLane() ? new GelMarkersChangedEvent(this) : new GelLanesChangedEvent(this));
    }

    public void removeLane(GelLane lane) {
        // Removal matches by equals, and only a lane actually removed sets the dirty flag or fires
        // an event.
        if (lanes.remove(lane)) {
            setDirty(true);
            fireEvent(lane.isMarkerLane() ? new GelMarkersChangedEvent(this) : new GelLanesChangedEvent(this));
        }
    }

    /**
     * @return the length of the shortest fragment on the gel (at least 1)
     */
    public int getMinBandLength() {
        int min = Integer.MAX_VALUE;
        for (GelLane lane : lanes) {
            for (Iterator<GelBand> it = lane.getBandIterator(); it.hasNext();) {
                GelBand band = it.next();
                // Falls back to getDoubleStranded when the fragment length is not positive; bands
                // given as 0 with 500 double-stranded, 120, and 0 with 0 yield 500, 120 and 0, so
                // the minimum is 120.
                int length = band.getLengthOfFragment() > 0 ? band.getLengthOfFragment() : band.getDoubleStranded();
                if (length > 0) {
                    min = Math.min(min, length);
                }
            }
        }
        // If no band has a positive length the result is 1, never Integer.MAX_VALUE.
        return min == Integer.MAX_VALUE ? 1 : min;
    }

    public Object writeReplace() throws ObjectStreamException {
        GelValue value = new GelValue();
        super.writeReplaceClcObject(value);
        value.lanes = lanes;
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        GelValue value = (GelValue) state;
        super.restoreStateClcObject(value);
        // Copies the restored list, while writeReplace hands over the live one.
        lanes = new ArrayList<GelLane>((List<GelLane>) value.lanes);
    }
}
