package com.zalvevio.data.bioinformatics.primer;

// SKELETON
public class PrimerValue {
}
