/*
 * Texts for the permutation classes' exceptions, which callers pick by index in L. Several are
 * prefixes that the caller completes with a number or a length.
 */
package com.zalvevio.api.base.math.permutation;

/** Messages of the permutation classes' exceptions. */
final class Messages {

    static final String[] L = {
        "Illegal permutation",
        "Operand length ",
        " at offset ",
        " does not match permutation length ",
        "Array too short: length ",
        "Not a permutation of 0..n-1",
        "Index out of range: ",
        "Duplicate target index: ",
        "Target index out of range: ",
        "Lengths do not match: ",
        "Permutation is not a rearrangement",
        "Unknown permutation",
        "Null operand",
        "Operand length does not match permutation length",
        "Only rearrangements can permute in place",
    };

    private Messages() {
    }
}
