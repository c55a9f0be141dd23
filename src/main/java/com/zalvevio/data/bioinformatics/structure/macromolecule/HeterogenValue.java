package com.zalvevio.data.bioinformatics.structure.macromolecule;

// SKELETON
public class HeterogenValue {
}
