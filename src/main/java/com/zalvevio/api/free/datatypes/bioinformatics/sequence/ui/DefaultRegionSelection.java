package com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui;

public abstract class DefaultRegionSelection {
}
