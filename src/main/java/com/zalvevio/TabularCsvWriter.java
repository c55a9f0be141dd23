package com.zalvevio;

// SKELETON
public class TabularCsvWriter {
}
