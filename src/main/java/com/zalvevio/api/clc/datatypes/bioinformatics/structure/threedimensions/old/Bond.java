package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

// SKELETON
public class Bond {
}
