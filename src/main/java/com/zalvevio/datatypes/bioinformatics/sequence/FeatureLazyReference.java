/*
 * Lazy reference to a sequence's editable feature container, stored under a named attribute of the
 * owning sequence. A container counts for lazy handling once its feature count reaches
 * FeatureLimits.FULL_FEATURE_CONTAINER_LIMIT. When a new object is needed, it builds a
 * LazyFullFeatureContainer sized to the owning sequence's length.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.lazyreference.ConditionalLazyReference;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.EditableFeatureContainer;
import com.zalvevio.datatypes.bioinformatics.sequence.feature.LazyFullFeatureContainer;

final class FeatureLazyReference extends
        ConditionalLazyReference<EditableFeatureContainer> {

    private static final long serialVersionUID = 1L;

    FeatureLazyReference(AbstractSmartContainerSequence user,
            String attributeName) {
        super(user, attributeName);
    }

    FeatureLazyReference(AbstractSmartContainerSequence user,
            String attributeName, int handleLimit,
            boolean handleLazilyOutsideReach,
            EditableFeatureContainer initialData) {
        super(user, attributeName, handleLimit, handleLazilyOutsideReach,
                initialData);
    }

    @Override
    protected boolean handleLazily(EditableFeatureContainer obj) {
        // A null container counts as having zero features.
        int featureCount = (obj == null) ? 0 : obj.getFeatureCount(null);
        return FeatureLimits.FULL_FEATURE_CONTAINER_LIMIT <= featureCount;
    }

    @Override
    protected EditableFeatureContainer createObject() {
        // The cast relies on the user being the AbstractSmartContainerSequence that both
        // constructors take.
        AbstractSmartContainerSequence user = (AbstractSmartContainerSequence) getUser();
        return new LazyFullFeatureContainer(user.length);
    }
}
