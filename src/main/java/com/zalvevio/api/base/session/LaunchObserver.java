package com.zalvevio.api.base.session;

public class LaunchObserver {
}
