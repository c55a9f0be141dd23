package com.zalvevio.api.base.util.primitive.bools;

public class AbstractBooleanList {
}
