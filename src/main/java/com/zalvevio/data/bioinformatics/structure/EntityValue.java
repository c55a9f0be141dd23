package com.zalvevio.data.bioinformatics.structure;

// SKELETON
public class EntityValue {
}
