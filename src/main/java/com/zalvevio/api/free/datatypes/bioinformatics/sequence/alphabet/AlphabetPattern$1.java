/*
 * Declares an empty package-private class with no members.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

class AlphabetPattern$1 {
}
