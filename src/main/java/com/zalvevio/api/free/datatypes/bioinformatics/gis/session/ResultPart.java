package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

/**
 * A part of the data of a track session, covering the positions from start to end.
 * It is complete when no more data for that range will follow.
 */
public interface ResultPart<T> {

    /**
     * The data may be null; FeatureCountSession treats a null iterator as no features.
     */
    T getResult();

    int getStart();

    int getEnd();

    boolean isComplete();
}
