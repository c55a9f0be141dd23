package com.zalvevio.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModelIF;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureStrandMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureFilter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base implementation of <code>FeatureProvider</code>.
 * 
 * <p>This class implements a mechanism for storing a range of feature filters
 * and application of these filters to a feature.
 */
public abstract class AbstractFeatureProvider implements FeatureProvider
{
  /** Shared switch of the feature providers; when set, their guarded branches take the short path. */
  protected static boolean enabled = false;

  private final List<FeatureFilter> filters = new ArrayList<FeatureFilter>(0);

  public final void addFilter(FeatureFilter filter)
  {
    filters.add(filter);
  }

  public final void removeFilter(FeatureFilter filter)
  {
    filters.remove(filter);
  }

  public abstract List<FeatureInfo> getFeatures(FeatureShowModelIF fsmif, FeatureStrandMode strandMode, int leftX, int rightX, double scaleX);
  
  protected final boolean passesFilters(Feature feature)
  {
    int size = filters.size();
    for (int i = 0 ; i < size ; i++)
    {
      if (!filters.get(i).include(feature))
        return false;
    }
    return true;
  }
  
  protected final boolean matchesStrand(Region.Strand strand, FeatureStrandMode strandMode)
  {
    return strandMode == null || strandMode.strands.contains(strand);
  }
}
