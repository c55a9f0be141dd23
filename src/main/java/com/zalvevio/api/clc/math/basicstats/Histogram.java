package com.zalvevio.api.clc.math.basicstats;

// SKELETON
public class Histogram {
}
