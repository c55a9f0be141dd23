package com.zalvevio.api.clc.io.parser;

public class GBFeatureLocationParser {
}
