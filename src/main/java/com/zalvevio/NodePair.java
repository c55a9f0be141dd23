package com.zalvevio;

// SKELETON
public class NodePair {
}
