package com.zalvevio.baseimplementation.importplugins;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the text written for each record of an import, keyed by record id.
 */
public class OutputWriter {
    /**
     * LinkedHashMap keeps the records in the order their ids were first asked for, so iterating
     * follows that order.
     */
    private final Map<Object, Record> records = new LinkedHashMap<Object, Record>();

    /** Returns the record with the given id, creating it on first use. */
    public Record getRecord(Object id) {
        // A null id is a valid key here and gets its own record.
        Record record = records.get(id);
        if (record == null) {
            record = new Record();
            records.put(id, record);
        }
        return record;
    }

    /**
     * This is the live map, not a copy, so changes made through it change this writer's records.
     */
    public Map<Object, Record> getRecords() {
        return records;
    }

    public static class Record {
        private final StringBuilder target = new StringBuilder();

        public StringBuilder getTarget() {
            return target;
        }
    }
}
