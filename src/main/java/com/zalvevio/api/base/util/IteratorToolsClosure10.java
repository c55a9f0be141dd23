package com.zalvevio.api.base.util;

public class IteratorToolsClosure10<A> {
}
