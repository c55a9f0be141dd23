package com.zalvevio.api.free.datatypes.bioinformatics.annotation;

public class AnnotationListener {
}
