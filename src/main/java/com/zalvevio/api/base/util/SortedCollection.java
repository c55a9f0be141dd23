package com.zalvevio.api.base.util;

public interface SortedCollection<A> {
}
