package com.zalvevio.api.clc.datatypes.hmm;

// SKELETON
public class PatternHmmObject {
}
