package com.zalvevio.data.bioinformatics.sequences.track;

import java.io.Serializable;

public class AbstractLazyTrackValue implements Serializable {

    private static final long serialVersionUID = 1L;
}
