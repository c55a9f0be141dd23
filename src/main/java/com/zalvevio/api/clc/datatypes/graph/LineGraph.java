package com.zalvevio.api.clc.datatypes.graph;

// SKELETON
public class LineGraph {
}
