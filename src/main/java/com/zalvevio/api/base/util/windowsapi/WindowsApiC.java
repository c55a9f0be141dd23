package com.zalvevio.api.base.util.windowsapi;

public class WindowsApiC {
}
