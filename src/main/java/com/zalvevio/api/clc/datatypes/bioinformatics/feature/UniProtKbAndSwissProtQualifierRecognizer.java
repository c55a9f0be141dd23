package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

public class UniProtKbAndSwissProtQualifierRecognizer {
}
