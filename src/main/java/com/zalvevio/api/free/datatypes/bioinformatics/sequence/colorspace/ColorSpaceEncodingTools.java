package com.zalvevio.api.free.datatypes.bioinformatics.sequence.colorspace;

public class ColorSpaceEncodingTools {
}
