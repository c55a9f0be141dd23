package com.zalvevio.data.bioinformatics.structure.rnasecondary;

// SKELETON
public class StackingRnaStructureElementValue {
}
