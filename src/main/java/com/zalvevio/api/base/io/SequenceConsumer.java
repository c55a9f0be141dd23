package com.zalvevio.api.base.io;

public interface SequenceConsumer {
}
