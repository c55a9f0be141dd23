package com.zalvevio.api.clc.algorithms.blast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The tabular result of a BLAST search, one record a query, with an index from each hit (subject id) to the
 * records it was found in.
 */
public class BlastPlainTableOutput {

    private final List<BlastPlainTableOutputRecord> records = new ArrayList<BlastPlainTableOutputRecord>();
    /**
     * Maps each subject id to its record indices in insertion order; an index is kept once per
     * subject.
     */
    private final Map<String, Set<Integer>> recordsBySubject = new LinkedHashMap<String, Set<Integer>>();

    public void add(BlastPlainTableOutputRecord record) {
        records.add(record);
    }

    public List<BlastPlainTableOutputRecord> getRecords() {
        // Returns the live list, so changes made by callers affect this output.
        return records;
    }

    /** Notes that the hit with the given subject id is in the record with the given index. */
    public void addRecordIndex(String subjectId, int recordIndex) {
        // The index is not checked against records.
        Set<Integer> indices = recordsBySubject.get(subjectId);
        if (indices == null) {
            indices = new LinkedHashSet<Integer>();
            recordsBySubject.put(subjectId, indices);
        }
        indices.add(recordIndex);
    }

    public Set<Integer> getRecordIndices(String subjectId) {
        Set<Integer> indices = recordsBySubject.get(subjectId);
        // An unknown subject gets a fresh empty set that is not stored, so adding to it changes
        // nothing here.
        return indices == null ? new LinkedHashSet<Integer>() : indices;
    }
}
