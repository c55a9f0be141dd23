package com.zalvevio;

// SKELETON
public class StructureLoop {
}
