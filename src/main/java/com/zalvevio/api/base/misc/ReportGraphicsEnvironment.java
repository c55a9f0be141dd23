package com.zalvevio.api.base.misc;

public class ReportGraphicsEnvironment {
}
