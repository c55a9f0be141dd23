package com.zalvevio.api.clc.datatypes.bioinformatics.motif;

// SKELETON
public class MotifType {
}
