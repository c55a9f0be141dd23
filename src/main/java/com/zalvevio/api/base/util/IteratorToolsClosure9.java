package com.zalvevio.api.base.util;

public class IteratorToolsClosure9<A> {
}
