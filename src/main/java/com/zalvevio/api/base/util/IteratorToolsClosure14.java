package com.zalvevio.api.base.util;

public class IteratorToolsClosure14<A> {
}
