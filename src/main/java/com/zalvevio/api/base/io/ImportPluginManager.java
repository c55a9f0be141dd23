package com.zalvevio.api.base.io;

public class ImportPluginManager {
}
