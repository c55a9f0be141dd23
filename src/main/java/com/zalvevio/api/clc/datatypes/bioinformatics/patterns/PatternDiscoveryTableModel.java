package com.zalvevio.api.clc.datatypes.bioinformatics.patterns;

// SKELETON
public class PatternDiscoveryTableModel {
}
