package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events.AlignmentSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The selection of rows and of the region within an alignment.
 */
public final class AlignmentSelection {

    private Alignment alignment;
    private boolean[] isSelected; // one entry for each sequence; true if the sequence is selected
    private boolean[] lastIsSelected; // one entry for each sequence; true if the sequence is selected for the last interval
    private List<Interval> intervals; // the selected intervals, the last one being the most recently added
    private int activeSequence; // the sequence in which the active position is located
    private RenderPosition activePosition;

    /**
     @param alignment - The alignment which the selection will operate on.
     */
    public AlignmentSelection(Alignment alignment) {
        this.alignment = alignment;
        isSelected = new boolean[alignment.getSequenceCount()];
        lastIsSelected = new boolean[alignment.getSequenceCount()];
        intervals = new ArrayList();  
        setActivePosition(-1, null);
    }
    
    /**
     @return True if no sequence is selected together with a non-empty region.
     */
    public boolean isEmpty(){
        for (int i=0; i<alignment.getSequenceCount();i++){
            if (isSequenceSelected(i)){
                Region r = getRegion();
                if (r!=null && r.getSize() > 0) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     Unselect everything and inform all the listeners.

     The active position is set to a non-position.
     */
    public void clear(){
        Arrays.fill(lastIsSelected, false);
        Arrays.fill(isSelected, false);
        intervals.clear();
        setActivePosition(-1, null);
        fireSelectionChanged();
    }
    

    /**
     @param i - The index of the sequence.
     @result True if sequence i is selected, either in general or for the last interval.
     */
    public boolean isSequenceSelected(int i) {
        return isSelected[i] || lastIsSelected[i];
    }

    /**
     @result A copy of the selection flag for all sequences, with the same sequence order as the alignment.
     */
    public boolean[] getSequenceSelectionStatus() {
        boolean[] result = new boolean[isSelected.length];
        for( int i = 0; i < result.length; i++ ) {
            result[i] = isSequenceSelected( i );
        }
        return result;
    }

    /**
     @param i - The index of the sequence.
     @result True if sequence i is selected for the last interval.
     */
    public boolean lastIsSequenceSelected(int i) {
        return lastIsSelected[i];
    }

    /**
     @result The union of all selected intervals, or null if there are none.
     */
    public Region getRegion() {
        List<Interval> regionIntervals = new ArrayList();
        boolean firstTruly = false;
        for (Iterator<Interval> iterator = intervals.iterator(); iterator.hasNext();) {
            Interval interval = iterator.next();
            if (interval == null) {
                continue;
            }
            if (firstTruly) {
                regionIntervals.add( interval.getIntervalOnStrand(Region.STRAND_UNDEFINED) );
            } else {
                regionIntervals.add(interval);
            }
        }
        if (regionIntervals.size() == 0) {
            return null;
        }
        return new Region(regionIntervals);
    }

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Change the selection
    
    /**
     Select or unselect a sequence and inform all listeners if the status changed.

     @param sequence - Which sequence (index) to select
     @param flag - Whether it should end up selected.
     */
    public void setSequenceSelected(int sequence, boolean flag) {
        boolean wasSelected = isSequenceSelected(sequence);
        boolean isNewStatus = (wasSelected != flag);
        isSelected[sequence] = flag;
        lastIsSelected[sequence] = flag;
        if (isNewStatus){
            fireSelectionChanged();
        }
    }

///////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     Set a new region selection and fire a selection changed event thereafter.

     @param newRegion The region to set. It need not be simplified or sorted or even bounded in any way.
     */
    public void setRegion( Region newRegion ) {
        intervals.clear();
        if (newRegion!=null) {
            Iterator<Interval> iter = RegionTools.getSimplified(newRegion).getIntervalIterator();
            while( iter.hasNext() ) {
                Interval interval = iter.next();
                Interval nextInterval = RegionTools.getBounded(interval, 0, alignment.getLength());
                intervals.add(nextInterval);
            }
        }
        fireSelectionChanged();
    }

    /**
     Set a rows selection, a region selection and an active position and fire one selection changed event thereafter.

     @param seqs The rows to select. The list should be as long as there are rows in the alignment.
     @param region The region to select; its start (or end on the minus strand) becomes the active position.
     */
    public void setSelectionAndActivePosition(boolean[] seqs, Region region) {
        if( region != null ) {
            for(int i = 0; i < seqs.length; i++ ) {
                if( seqs[i] ) {
                    if( region.getStrand() == Region.STRAND_MINUS ) {
                        setActivePosition(i, new RenderPosition(region.getLastPos().getMax(), RenderPosition.DIRECTION_BACKWARD));
                    } else {
                        setActivePosition(i, new RenderPosition(region.getFirstPos().getMin(), RenderPosition.DIRECTION_FORWARD));
                    }
                    break;
                }
            }
        }
        setSelection(seqs, region);
    }

    /**
     Select a single row with a region and fire events thereafter.

     @param seq The row to select.
     @param region The region to select.
     */
    public void setSelectionAndActivePosition(int seq, Region region) {
        if( region != null ) {
            if( region.getStrand() == Region.STRAND_MINUS ) {
                setActivePosition(seq, new RenderPosition(region.getLastPos().getMax(), RenderPosition.DIRECTION_BACKWARD));
            } else {
                setActivePosition(seq, new RenderPosition(region.getFirstPos().getMin(), RenderPosition.DIRECTION_FORWARD));
            }
        }
        setSelection(seq, region);
    }

    /**
     Select a set of rows with a region and fire events thereafter.

     @param seqs The rows to select.
     @param region The region to select.
     */
    public void setSelection(boolean[] seqs, Region region) {
        Arrays.fill( lastIsSelected, false );
        isSelected = seqs;
        intervals.clear();
        addRegion(region);
        // addRegion already fired for a non-null region
        if( region == null ) {
            fireSelectionChanged();
        }
    }

    /**
     Select a single row with a region and fire events thereafter.

     @param seq The row to select.
     @param region The region to select.
     */
    public void setSelection(int seq, Region region) {
        Arrays.fill( lastIsSelected, false );
        Arrays.fill( isSelected, false );
        isSelected[seq] = true;
        intervals.clear();
        addRegion(region);
        // addRegion already fired for a non-null region
        if( region == null ) {
            fireSelectionChanged();
        }
    }

    /**
     Replaces the last interval and the corresponding selection flags with a new pair.

     @param flags Used in place of the selection flags of the last interval.
     @param region Used in place of the last interval used so far.
     */
    public void setLastInterval(boolean[] flags, Interval region) {
        boolean isNew = !Arrays.equals(lastIsSelected, flags);
        lastIsSelected = flags;
        isNew |= setLastIntervalSilent(region);
        if( isNew ) {
            fireSelectionChanged();
        }
    }
    
    /**
     Replace the last interval and notify the listeners if it changed.

     @param region The region to used as the (new) last interval.
     */
    public void setLastInterval(Interval region){
        if (setLastIntervalSilent(region)){
            fireSelectionChanged();
        }
    }

    /**
     Change the last interval but do not fire a selection changed event.

     @param newInterval The replacement for the last interval.
     @return Whether an actual change was made.
     */
    private boolean setLastIntervalSilent( Interval newInterval ) {
        boolean isNew = false;
        Interval simpleInterval = RegionTools.getSimplified(newInterval);
        Interval interval = simpleInterval;
        if( interval != null ) {
            interval = RegionTools.getBounded(simpleInterval, 0, alignment.getLength());
        }
        if( intervals.size() == 0 ) {
            intervals.add( interval );
            return true;
        }
        final Interval last = intervals.get( intervals.size()-1 );
        if( interval == null ) {
            if( last != null ) {
                intervals.set(intervals.size()-1, interval);
                isNew = true;
            }
        } else {
            if( !interval.equals(last)) {
                intervals.set(intervals.size()-1, interval);
                isNew = true;
            }
        }
        return isNew;
    }

    /**
     Adds the region to the selected intervals and fires a selection changed event if it is not null.

     @param region - The region to add. May be null.
     */
    public void addRegion(Region region) {
        for( int i = 0; i < isSelected.length; i++ ) {
            isSelected[i] = isSelected[i] || lastIsSelected[i];
        }
        if( region == null ) {
            intervals.add(null);
        } else {
            
            Region region2 = RegionTools.getSimplified(region);
            Iterator<Interval> iter = region2.getIntervalIterator();
            while( iter.hasNext() ) {
                Interval interval = iter.next();
                Interval boundedRegion = RegionTools.getBounded(interval, 0, alignment.getLength());
                intervals.add( boundedRegion );
            }
        }
        if( region != null ) {
            fireSelectionChanged();
        }
    }

    /**
     Bounds the active position and adjusts the active sequence index.
     */
    private void boundActivePosition() {
        if( activePosition == null ) {
            return;
        }
        int pos = activePosition.position;
        if( pos > alignment.getLength() ) {
            activePosition = new RenderPosition(alignment.getLength());
        }
        if( activeSequence >= alignment.getSequenceCount()-1 ) {
            activeSequence = alignment.getSequenceCount()-1;
        }
    }

    /**
     Set the active position.

     @param sequence The index of the sequence of the active position.
     @param position The position on the sequence of the active position.
     */
    public void setActivePosition(int sequence, int position) {
        setActivePosition(sequence, new RenderPosition(position));
    }

    /**
     Set the active position.

     @param sequence The index of the sequence of the active position.
     @param newActivePosition The combined position and direction of the active position.
     */
    public void setActivePosition(int sequence, RenderPosition newActivePosition) {
        this.activeSequence = sequence;
        this.activePosition = newActivePosition;
        boundActivePosition();
    }

    /**
     @return The index of the sequence of the active position.
     */
    public int getActiveSequence() {
        return activeSequence;
    }

    /**
     @return The activePosition. 
     */
    public RenderPosition getActivePosition() {
        return activePosition;
    }

  //change the order of the sequences based on a permutation
    public void rearrangeSequences(Permutation permutation){
        isSelected = permutation.getPermuted(isSelected);
        lastIsSelected = permutation.getPermuted(lastIsSelected);
       
        if(activeSequence < 0) {
            return;
        }
        activeSequence = permutation.getNewId(activeSequence);
    }

    //fire a selection changed event on the alignment
    public void fireSelectionChanged(){
        alignment.fireEvent(new AlignmentSelectionChangedEvent(alignment));
    }

    /**
     Marks this interval as the most recently added one.

     @param interval - The interval which should become the recently added one.
     */
    public void makeLastInterval(Interval interval){
        int pos = intervals.indexOf(interval);
        if (pos<0){
            throw new IllegalArgumentException(strings[1]+interval + strings[0] + this);
        }
        intervals.remove(pos);
        intervals.add(interval);
        
    }

    public Interval getLastInterval() {
        Interval last = intervals.size()==0 ? null : intervals.get( intervals.size()-1 );
        return last;
    }


    @Override
    public String toString(){
        return strings[2]+intervals +strings[3] + Arrays.toString(isSelected) + "";
    }
    public static int guard;
    private static final String[] strings;
    static {
        String[] encoded = { "", "", "", "" };
        int[] key = { 2, 31, 17, 64, 12 };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
 
}
