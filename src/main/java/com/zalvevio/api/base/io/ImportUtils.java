/*
 * Records in an object's history which file it was imported from. It adds a new history entry, or,
 * when the latest entry is less than two minutes old, adds the file as another parameter on that
 * entry. The entry name and the parameter key come from a static table built once at class load by
 * a position-keyed XOR transform.
 */
package com.zalvevio.api.base.io;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.History;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class ImportUtils {

    /**
     * Index 0 is the name given to new history entries, and index 1 is the parameter key under
     * which file paths are stored.
     */
    private static final String[] strings = {decode(""), decode("")};

    /**
     * Reverses the XOR encoding of a stored text.
     */
    private static String decode(String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 34;
                    break;
            }
            // Each character is XORed with one of five keys chosen by its index modulo 5, so index
            // 7 uses key 121; applying the same transform twice returns the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void addOriginHistoryEntry(File file, ClcObject object) {
        final History history = object.getHistory();
        final HistoryEntry historyEntry = new HistoryEntry(strings[0]);
        historyEntry.addParameterEntry(strings[1], file.getPath());
        final List<HistoryEntry> historyEntries = history.getEntries();
        if (historyEntries.isEmpty()) {
            history.addEntry(historyEntry);
        } else {
            final HistoryEntry lastEntry = historyEntries.get(historyEntries.size() - 1);
            final Calendar twoMinutesAgo = Calendar.getInstance();
            twoMinutesAgo.add(Calendar.MINUTE, -2);
            // A last entry dated more than two minutes before now starts a new entry. A last entry
            // from exactly two minutes ago or later is reused, so files imported in one burst
            // collect on a single entry.
            if (twoMinutesAgo.getTime().after(lastEntry.getDate())) {
                history.addEntry(historyEntry);
            } else {
                // The last entry is recent: record the file on it instead of adding a new entry.
                lastEntry.addParameterEntry(strings[1], file.getPath());
            }
        }
    }
}
