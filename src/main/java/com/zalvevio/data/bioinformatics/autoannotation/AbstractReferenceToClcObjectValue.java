package com.zalvevio.data.bioinformatics.autoannotation;

// SKELETON
public class AbstractReferenceToClcObjectValue {
}
