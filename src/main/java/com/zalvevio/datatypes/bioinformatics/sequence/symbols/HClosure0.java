/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

class HClosure0 {}
