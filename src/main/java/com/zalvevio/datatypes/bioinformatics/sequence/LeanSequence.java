/*
 * Package-private sequence type that is also a placeholder object, with factory methods for a
 * copy, subsequences by index range or region, and a reverse complement, each returning
 * LeanSequence.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectPlaceHolder;

interface LeanSequence extends BasicSequence, ClcObjectPlaceHolder {

    LeanSequence createObject();

    LeanSequence createSubsequence(int startIndex, int endIndex);

    LeanSequence createSubsequence(Region region);

    LeanSequence createReverseComplement();
}
