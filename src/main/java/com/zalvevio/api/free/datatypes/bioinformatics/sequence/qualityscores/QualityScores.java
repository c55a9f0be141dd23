package com.zalvevio.api.free.datatypes.bioinformatics.sequence.qualityscores;

public class QualityScores {
}
