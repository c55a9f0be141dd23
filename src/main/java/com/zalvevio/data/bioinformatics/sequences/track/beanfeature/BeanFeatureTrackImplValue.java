/*
 * Extends AbstractLazyTrackValue without adding fields, so it carries only the metadata and the
 * data reference.
 */
package com.zalvevio.data.bioinformatics.sequences.track.beanfeature;

import com.zalvevio.data.bioinformatics.sequences.track.AbstractLazyTrackValue;

public class BeanFeatureTrackImplValue extends AbstractLazyTrackValue {

    private static final long serialVersionUID = 1L;
}
