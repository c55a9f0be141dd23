package com.zalvevio.api.base.util.sources;

public class SourceTools {
}
