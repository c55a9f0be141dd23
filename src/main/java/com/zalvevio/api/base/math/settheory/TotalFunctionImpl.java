package com.zalvevio.api.base.math.settheory;

public class TotalFunctionImpl {
}
