package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.annotation;

// SKELETON
public class RnaStructureAnnotation {
}
