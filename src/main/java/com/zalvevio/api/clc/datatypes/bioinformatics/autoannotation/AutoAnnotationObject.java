package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

// SKELETON
public class AutoAnnotationObject {
}
