package com.zalvevio.api.base.tools;

public class SequenceTools {
}
