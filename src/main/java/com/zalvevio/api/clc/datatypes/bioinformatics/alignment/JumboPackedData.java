package com.zalvevio.api.clc.datatypes.bioinformatics.alignment;

public class JumboPackedData {
}
