package com.zalvevio.api.base.algorithm;

public class CollectingOutputDataHandler<A,B> {
}
