package com.zalvevio.api.base.icon;

public class IconLoader {
}
