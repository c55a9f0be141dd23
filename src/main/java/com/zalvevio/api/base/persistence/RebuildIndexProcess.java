package com.zalvevio.api.base.persistence;

public class RebuildIndexProcess {
}
