package com.zalvevio.api.base.attribute_custom;

public interface CustomAttribute {
}
