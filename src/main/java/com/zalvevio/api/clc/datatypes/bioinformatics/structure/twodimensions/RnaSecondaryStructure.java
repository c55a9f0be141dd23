package com.zalvevio.api.clc.datatypes.bioinformatics.structure.twodimensions;

// SKELETON
public class RnaSecondaryStructure {
}
