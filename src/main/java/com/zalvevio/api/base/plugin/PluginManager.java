package com.zalvevio.api.base.plugin;

public class PluginManager {
}
