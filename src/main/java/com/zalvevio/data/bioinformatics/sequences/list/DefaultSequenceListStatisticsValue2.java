package com.zalvevio.data.bioinformatics.sequences.list;

import java.io.Serializable;

public class DefaultSequenceListStatisticsValue2 implements Serializable {

    private static final long serialVersionUID = 1L;
}
