package com.zalvevio.api.clc.datatypes.bioinformatics.gel;

// SKELETON
public class Gel {
}
