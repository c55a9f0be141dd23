package com.zalvevio.api.base.util.iterator;

public class ByteArrayIterator {
}
