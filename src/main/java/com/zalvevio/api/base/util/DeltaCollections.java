package com.zalvevio.api.base.util;

public class DeltaCollections {
}
