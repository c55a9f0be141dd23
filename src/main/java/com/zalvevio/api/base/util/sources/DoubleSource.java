package com.zalvevio.api.base.util.sources;

public interface DoubleSource {
}
