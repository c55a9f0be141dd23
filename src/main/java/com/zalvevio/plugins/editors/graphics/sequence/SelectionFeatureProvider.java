/*
 * Turns the alignment's current selection into at most one highlight feature for one sequence row.
 * getFeatures keeps only the selection intervals whose strand fits the requested strand mode and
 * rebuilds a region from them. It returns that region, in the selection color, only if the row's
 * sequence is selected and the region overlaps the visible x range. In every other case the list
 * is empty.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.graphics.components.SelectionTools;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SelectionFeatureProvider extends AbstractFeatureProvider 
{
  private final Alignment alignment;
  private final int sequenceIndex;
  
  public SelectionFeatureProvider(
      Alignment alignment,
      int sequenceIndex )
  {
    this.alignment = alignment;
    this.sequenceIndex = sequenceIndex;
  }
  
  @Override
  public List<FeatureInfo> getFeatures(
      FeatureShowModelIF showModel, FeatureStrandMode strandMode,
      int xStart, int xEnd, double scale) 
  {
    List<FeatureInfo> featureList = new ArrayList<FeatureInfo>();
    AlignmentSelection selection = alignment.getSelection();
    Region region = selection.getRegion();
    
    if( region == null ) {
      // No selection at all gives an empty list, not null.
      return featureList;
    }
    Region newRegion;
    
    List<Interval> intervals = new ArrayList<Interval>();
    
    for( Iterator<?> it = region.iterator(); it.hasNext(); )
    {
      Interval interval = (Interval) it.next();
      /* Filter any regions that does not match the strand being drawn */
      boolean strandMatches = matchesStrand(interval.getStrand(), strandMode);
      
      // With a null strand mode every interval is kept, as matchesStrand accepts all strands then.
      if (strandMatches)
        intervals.add(interval);
    }
    
      if( intervals.size() != 0 )
      {
        newRegion = new Region( intervals );
      
      } else {
        // When no interval matches the strand, there is nothing to draw and the empty list is
        // returned below.
        newRegion = null;
      }
    if( newRegion != null ) {
      // The row's own sequence must be part of the selection; otherwise the selection belongs to
      // other rows.
      if( !selection.isSequenceSelected(sequenceIndex) ) {
        return featureList;
      }
      // These are the minimum of the first interval and the maximum of the last, so the test
      // covers the region's whole span.
      int firstPos = newRegion.getFirstPos().getMin();
      int lastPos = newRegion.getLastPos().getMax();
      
      // figure out if resulting selection is within viewport before drawing
      if( firstPos == lastPos ) {
        // a single position is tested against inclusive bounds
        if( lastPos >= xStart && firstPos <= xEnd ) {
          // Has no feature object, only the region and the selection color.
          featureList.add( new FeatureInfo( null, newRegion, SelectionTools.SELECTION_COLOR, 0 ) );
        }
      } else if( lastPos > xStart && firstPos < xEnd ) {
        featureList.add( new FeatureInfo( null, newRegion, SelectionTools.SELECTION_COLOR, 0 ) );
      }
    }
    
    return featureList;
  }
}
