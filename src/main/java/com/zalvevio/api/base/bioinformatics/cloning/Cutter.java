package com.zalvevio.api.base.bioinformatics.cloning;

public interface Cutter {
}
