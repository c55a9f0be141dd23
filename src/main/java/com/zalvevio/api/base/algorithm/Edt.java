package com.zalvevio.api.base.algorithm;

public class Edt {
}
