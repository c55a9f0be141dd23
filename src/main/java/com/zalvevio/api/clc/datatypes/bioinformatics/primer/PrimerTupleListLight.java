package com.zalvevio.api.clc.datatypes.bioinformatics.primer;

// SKELETON
public class PrimerTupleListLight {
}
