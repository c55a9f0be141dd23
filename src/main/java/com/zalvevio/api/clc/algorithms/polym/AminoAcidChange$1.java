/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.zalvevio.api.clc.algorithms.polym;

class AminoAcidChange$1 {
}
