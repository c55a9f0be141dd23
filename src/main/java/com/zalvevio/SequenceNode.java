package com.zalvevio;

// SKELETON
public class SequenceNode {
}
