package com.zalvevio.api.base.bioinformatics.cloning;

public class SimpleCutter {
}
