package com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation;

public class Reference {
}
