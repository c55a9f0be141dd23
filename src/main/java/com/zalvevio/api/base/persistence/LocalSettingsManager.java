package com.zalvevio.api.base.persistence;

public class LocalSettingsManager<A> {
}
