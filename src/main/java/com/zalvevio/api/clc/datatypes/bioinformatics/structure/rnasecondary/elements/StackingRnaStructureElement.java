package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

// SKELETON
public class StackingRnaStructureElement {
}
