package com.zalvevio.api.base.attribute_custom;

public class CustomAttributeFactory {
}
