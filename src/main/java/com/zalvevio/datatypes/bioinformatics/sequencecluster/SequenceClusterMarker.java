/*
 * Declares an empty package-private class with no declared members.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

class SequenceClusterMarker
{

}
