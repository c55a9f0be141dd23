package com.zalvevio.api.clc.util.datastructures;

// SKELETON
public class Segment {
}
