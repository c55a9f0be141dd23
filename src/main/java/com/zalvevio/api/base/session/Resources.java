package com.zalvevio.api.base.session;

public interface Resources {
}
