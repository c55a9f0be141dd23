package com.zalvevio.api.base.util.clcurl;

public class ClcObjectUrl {
}
