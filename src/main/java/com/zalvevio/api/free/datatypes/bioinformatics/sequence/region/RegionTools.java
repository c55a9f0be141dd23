package com.zalvevio.api.free.datatypes.bioinformatics.sequence.region;

public class RegionTools {
}
