/*
 * Declares how sequences are made. A name plus characters or bytes in a named alphabet gives a
 * full or basic sequence. A basic sequence can be converted to a full sequence or copied, and
 * reverse complements and subsequences can be derived from it. createBuilder returns a
 * SequenceBuilder for piecewise construction.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceContainer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.persistence.Resolvable;
import java.util.Collection;

public interface SequenceFactory {

    SequenceBuilder createBuilder();

    Sequence createSequence(String name, CharSequence sequence, String alphabetName);

    Sequence createSequence(String name, byte[] bytes, String alphabetName);

    /**
     * Basic sequences come in byte and character forms, mirroring the two createSequence forms.
     */
    BasicSequence createBasicSequence(String name, byte[] bytes, String alphabetName);

    BasicSequence createBasicSequence(String name, CharSequence chars, String alphabetName);

    Sequence createSequence(BasicSequence basicSequence);

    /**
     * Takes the basic sequence together with the container it came from.
     */
    Sequence createSequenceReplacement( BasicSequence basicSequence, BasicSequenceContainer hugeSequence);

    BasicSequence createBasicSequence(BasicSequence basicSequence);

    /**
     * Copies the basic sequence into the named alphabet.
     */
    BasicSequence createBasicSequence(BasicSequence basicSequence, String alphabetName);

    BasicSequence createReverseComplement(BasicSequence sequence);

    /**
     * Subsequences come in two forms: by start and end, or by a Region.
     */
    BasicSequence createSubSequence(BasicSequence sequence, int start, int end);

    BasicSequence createSubSequence(BasicSequence sequence, Region region);
}
