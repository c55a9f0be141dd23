package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import java.util.List;

/**
 * An object made of many basic sequences (reads of an assembly, matches).
 */
public interface BasicSequenceContainer {

    String getId();

    List<BasicSequence> getBasicSequences();
}
