package com.zalvevio.api.base.framework;

public interface Identifiable {
}
