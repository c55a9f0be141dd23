package com.zalvevio.api.clc.algorithms.translation;

// SKELETON
public class CodonFrequencyTableTools {
}
