package com.zalvevio.api.base.bioinformatics.trim;

public interface TrimLinker {
}
