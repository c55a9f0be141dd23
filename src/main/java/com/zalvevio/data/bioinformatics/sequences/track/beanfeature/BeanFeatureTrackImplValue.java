package com.zalvevio.data.bioinformatics.sequences.track.beanfeature;

import java.io.Serializable;

public class BeanFeatureTrackImplValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
