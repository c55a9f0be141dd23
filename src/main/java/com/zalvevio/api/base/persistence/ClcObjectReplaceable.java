package com.zalvevio.api.base.persistence;

public interface ClcObjectReplaceable {
}
