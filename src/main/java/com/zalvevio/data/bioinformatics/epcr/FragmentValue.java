package com.zalvevio.data.bioinformatics.epcr;

// SKELETON
public class FragmentValue {
}
