package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

// SKELETON
public class RnaStructure {
}
