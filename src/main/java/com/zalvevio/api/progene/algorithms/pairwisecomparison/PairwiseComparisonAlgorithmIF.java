package com.zalvevio.api.progene.algorithms.pairwisecomparison;

import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.algorithms.framework.InputObjectsAlgorithm;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;

/**
 *  The PairwiseComparisonAlgorithmIF interface defines the methods
 *  needed by a pairwise compare algorithm for the graphical user
 *  interface and scripting framework.
 *  @see com.zalvevio.api.free.algorithms.framework.InputObjectsAlgorithm
 *  @see com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm
 *  @see com.zalvevio.api.free.algorithms.framework.GuiAlgorithm
 */

public interface PairwiseComparisonAlgorithmIF
    extends InputObjectsAlgorithm, CreateObjectsAlgorithm,
            GuiAlgorithm, UserSettingsStateable
{


    /**
     * Tells whether the comparison named by kind is among those to be computed.
     */
    boolean isComparisonIncluded(String kind);
    
    /**
     * Adds or removes the comparison named by kind from those to be computed.
     */
    void setComparisonIncluded(String kind, boolean isIncluded);

}
