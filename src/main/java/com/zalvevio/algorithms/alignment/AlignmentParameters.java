/*
 * Marker type that adds nothing to AlignmentAlgorithm2 and only gives it another name.
 */
package com.zalvevio.algorithms.alignment;

public interface AlignmentParameters extends AlignmentAlgorithm2 {

}
