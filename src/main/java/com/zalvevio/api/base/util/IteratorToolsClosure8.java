package com.zalvevio.api.base.util;

public class IteratorToolsClosure8<A> {
}
