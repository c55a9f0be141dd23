package com.zalvevio.api.base.persistence;

public class UsageCache {
}
