package com.zalvevio.progene.base.algo.mlphyl;

// SKELETON
public class MlPhylAnalysis {
}
