/*
 * Sorts incoming reads into one SequenceListBuilderImpl per read group, kept separately for single
 * reads and for pairs. Each builder is created the first time its group appears in that map.
 * finish builds the paired lists first and then the single lists, each in the order its group was
 * first seen. The lists are renamed with the given name by the updaters.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilderByReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupId;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one list of single reads and one of read pairs per read group, named after the name
 * given and the read group.
 */
final class ReadGroupSequenceListBuilder implements SequenceListBuilderByReadGroup {

    private final String name;
    private final Map<ReadGroupId, SequenceListBuilderImpl> singles = new LinkedHashMap<ReadGroupId, SequenceListBuilderImpl>();
    private final Map<ReadGroupId, SequenceListBuilderImpl> pairs = new LinkedHashMap<ReadGroupId, SequenceListBuilderImpl>();
    private final Map<ReadGroupId, ReadGroup> groups = new LinkedHashMap<ReadGroupId, ReadGroup>();
    /**
     * Key for reads with no read group, so all such reads share one builder in each map.
     */
    private static final ReadGroupId NONE = ReadGroupId.of("");

    ReadGroupSequenceListBuilder(String name) {
        this.name = name;
    }

    private SequenceListBuilderImpl builder(Map<ReadGroupId, SequenceListBuilderImpl> map, ReadGroup readGroup) {
        ReadGroupId id = readGroup == null ? NONE : readGroup.getId();
        SequenceListBuilderImpl b = map.get(id);
        // The first read of a group creates its builder and tags it with that group (null for
        // NONE).
        if (b == null) {
            b = new SequenceListBuilderImpl();
            b.setReadGroup(readGroup);
            map.put(id, b);
            groups.put(id, readGroup);
        }
        return b;
    }

    public boolean addSingle(ReadGroup readGroup, BasicSequence sequence) {
        builder(singles, readGroup).addSequence(sequence);
        // Every read is accepted, so this always returns true.
        return true;
    }

    public boolean addPair(ReadGroup readGroup, BasicSequence first, BasicSequence second) {
        SequenceListBuilderImpl b = builder(pairs, readGroup);
        // Both mates go into the pair builder of their group, the first one and then the second.
        b.addSequence(first);
        b.addSequence(second);
        return true;
    }

    public boolean consumesReads() {
        return true;
    }

    public void cleanup() {
        // Dropping the builders means a later finish returns an empty list.
        singles.clear();
        pairs.clear();
    }

    public List<SequenceList> finish() {
        // Result order: all paired lists, then all single lists; e.g. groups A and B with pairs
        // and singles give A pairs, B pairs, A singles, B singles.
        List<SequenceList> result = new ArrayList<SequenceList>();
        for (Map.Entry<ReadGroupId, SequenceListBuilderImpl> e : pairs.entrySet()) {
            SequenceList list = e.getValue().finish();
            new PairedReadGroupUpdater().update(list, name);
            result.add(list);
        }
        for (Map.Entry<ReadGroupId, SequenceListBuilderImpl> e : singles.entrySet()) {
            SequenceList list = e.getValue().finish();
            new ReadGroupNameUpdater().update(list, name);
            result.add(list);
        }
        return result;
    }
}
