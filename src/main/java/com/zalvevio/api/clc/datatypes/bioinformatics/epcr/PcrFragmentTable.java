package com.zalvevio.api.clc.datatypes.bioinformatics.epcr;

// SKELETON
public class PcrFragmentTable {
}
