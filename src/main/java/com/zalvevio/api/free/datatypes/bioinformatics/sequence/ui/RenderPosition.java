package com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui;

public class RenderPosition {
}
