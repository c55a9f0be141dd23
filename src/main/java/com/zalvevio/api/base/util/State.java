package com.zalvevio.api.base.util;

public class State<A> {
}
