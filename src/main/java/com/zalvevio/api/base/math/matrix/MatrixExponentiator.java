package com.zalvevio.api.base.math.matrix;

public class MatrixExponentiator {
}
