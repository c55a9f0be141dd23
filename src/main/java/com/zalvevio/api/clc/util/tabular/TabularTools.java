package com.zalvevio.api.clc.util.tabular;

// SKELETON
public class TabularTools {
}
