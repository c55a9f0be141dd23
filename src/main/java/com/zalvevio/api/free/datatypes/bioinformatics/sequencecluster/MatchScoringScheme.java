/*
 * Declares no methods; implementations must be serializable, as it extends Serializable.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

public interface MatchScoringScheme extends java.io.Serializable {
}
