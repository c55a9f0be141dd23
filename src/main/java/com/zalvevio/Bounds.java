package com.zalvevio;

// SKELETON
public class Bounds {
}
