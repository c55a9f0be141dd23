package com.zalvevio.api.clc.algorithms.sequence;

// SKELETON
public class FreeSequenceTools {
}
