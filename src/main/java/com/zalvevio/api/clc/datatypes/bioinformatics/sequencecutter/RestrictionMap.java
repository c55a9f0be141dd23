package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

// SKELETON
public class RestrictionMap {
}
