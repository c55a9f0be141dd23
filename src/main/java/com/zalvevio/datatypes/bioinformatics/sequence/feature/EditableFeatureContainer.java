/*
 * Joins FeatureContainer with FeatureMutator's add and remove operations, and adds removal by
 * feature type.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;

public interface EditableFeatureContainer extends FeatureContainer, FeatureMutator
{
	boolean deleteFeaturesOfType(String type);
}
