/*
 * Read-only summary of a SequenceList giving the minimum and maximum sequence length, the feature
 * types, the annotation keys and a version number. The indexer takes its alignment width from
 * getMaxSequenceLength().
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import java.util.Set;

/**
 * Statistics of {@link SequenceList}s.
 */
public interface SequenceListStatistics
{
    public static final int KNOWS_ANNOTATION_KEYS = 1;

    public static final int KNOWS_FEATURE_TYPES = 0;

    public static final int KNOWS_MAX_SEQ_LENGTH = 0;
    public static final int KNOWS_MIN_SEQ_LENGTH = 1;

    public int getVersion();

    public int getMinSequenceLength();

    public int getMaxSequenceLength();

    public Set<String> getFeatureTypes();

    public Set<Object> getAnnotationKeys();
}
