package com.zalvevio.api.base.util.primitive.bytes;

public interface ByteArrayAccess {
}
