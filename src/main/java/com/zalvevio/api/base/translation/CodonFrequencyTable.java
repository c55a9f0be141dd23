package com.zalvevio.api.base.translation;

public class CodonFrequencyTable {
}
