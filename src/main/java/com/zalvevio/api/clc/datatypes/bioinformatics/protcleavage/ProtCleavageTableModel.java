package com.zalvevio.api.clc.datatypes.bioinformatics.protcleavage;

// SKELETON
public class ProtCleavageTableModel {
}
