/*
 * Declares one method through which implementers report an estimated size.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

public interface SizeEstimable {
   int estimatedSize();
}
