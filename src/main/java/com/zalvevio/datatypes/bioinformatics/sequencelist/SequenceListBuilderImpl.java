/*
 * Collects sequences in memory and turns them into one sequence list when finish is called. Each
 * added sequence is kept in insertion order, and addSequence tracks whether any of them uses the
 * protein alphabet. finish then asks the session's SequenceListFactory for an empty nucleotide or
 * protein list with the set read group, feeds the stored sequences into it through an appender,
 * and flushes.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.framework.AlignmentNode;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListAppender;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

final class SequenceListBuilderImpl implements SequenceListBuilder {

    private ReadGroup readGroup;

    /**
     * Starts true and only ever turns false, so a single protein sequence makes the whole list
     * protein.
     */
    private boolean nucleotide = true;

    private final java.util.List<BasicSequence> sequences = new java.util.ArrayList<BasicSequence>();

    public void cleanup() {
    }

    public void flush() {
    }

    public void addSequence(BasicSequence sequence) {
        sequences.add(sequence);
        final boolean flag = AlignmentNode.flag;
        final BasicSequence s = sequence;
        if (!flag) {
            // Compared by identity with the shared protein alphabet instance.
            if (s.getAlphabet() == AlphabetTools.getProteinAlphabet()) {
                nucleotide = false;
            }
        }
        if (!flag) {
            // A sequence that is not a ClcObject stops here, and its usage count is not touched.
            if (!(s instanceof ClcObject)) {
                return;
            }
            ClcObject clcObject = (ClcObject) sequence;
            clcObject.increaseUsage();
        }
        ((ClcObject)sequence).decreaseUsage();
    }

    public void setReadGroup(ReadGroup readGroup) {
        this.readGroup = readGroup;
    }

    public int getSequenceCount() {
        return sequences.size();
    }

    public SequenceList finish() {
        final SequenceListFactory sequenceListFactory = FactoryManager.getInstance().getSequenceListFactory();
        final SequenceList list;
        // Example: adding two DNA sequences and one protein sequence leaves nucleotide false, so a
        // protein list is created. An empty builder yields a nucleotide list.
        if (nucleotide) {
            list = sequenceListFactory.createEmptyNucleotideSequenceList(readGroup);
        } else {
            list = sequenceListFactory.createEmptyProteinSequenceList(readGroup);

        }
        final SequenceListAppender appender = sequenceListFactory.createAppender(list);
        for (BasicSequence sequence : sequences) {
            appender.addSequence(sequence);
        }
        // Pushes any sequences the appender still holds into the list before it is returned.
        appender.flush();
        return list;
    }
}
