/*
 * Declares an empty package-private class with no members.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.feature;

class CClosure0
{
}
