package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

// SKELETON
public class Conflict {
}
