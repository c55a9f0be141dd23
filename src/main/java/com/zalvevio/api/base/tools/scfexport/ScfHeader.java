package com.zalvevio.api.base.tools.scfexport;

public class ScfHeader {
}
