/*
 * Describes a change to an alignment as a column range plus a net column difference. Two such
 * events are merged only through the static joinForRegionAdjustment, which uses the private
 * insertion and deletion tests to pick one of two patterns.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

public final class AlignmentChangedEvent extends AlignmentEvent {
    private int changeStart, changeEnd, columnDiff;

    private static final String[] TEXT = { decode(""), decode("") };

    // Stored strings are XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 14;
                    break;
                default:
                    mask = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public AlignmentChangedEvent(Alignment alignment, int changeStart, int changeEnd, int columnDiff) {
        super(alignment);
        this.changeStart = changeStart;
        this.changeEnd = changeEnd;
        this.columnDiff = columnDiff;
    }

    public int getChangeStart() {
        return changeStart;
    }

    public int getChangeEnd() {
        return changeEnd;
    }

    public int getColumnDiff() {
        return columnDiff;
    }

    /**
     * Never merges with another event; combining is left to joinForRegionAdjustment.
     */
    public boolean join(ObjectEvent event) {
        return false;
    }

    /**
     * Returns null when the events hold different alignment objects or match neither pattern. In
     * the first pattern, e1 changes columns in place and e2 deletes inside e1's range, so e1's
     * range is kept with e2's difference. In the second pattern, e1 inserts, e2 changes columns in
     * place and e2's range covers the inserted columns. For example, an insertion at 4 with
     * difference 2 and a change from 3 to 10 give 3 to 8 with difference 2.
     */
    public static AlignmentChangedEvent joinForRegionAdjustment(AlignmentChangedEvent e1, AlignmentChangedEvent e2) {
        if (e1.getAlignment() != e2.getAlignment()) {
            return null;
        }
        if (e1.columnDiff == 0 && e2.isDeletion() && e1.changeStart <= e2.changeStart && e2.changeEnd <= e1.changeEnd) {
            return new AlignmentChangedEvent(e1.getAlignment(), e1.changeStart, e1.changeEnd, e2.columnDiff);
        }
        if (!e1.isInsertion() || e2.columnDiff != 0) {
            return null;
        }
        if (e2.changeStart > e1.changeStart) {
            return null;
        }
        if (e1.changeStart + e1.columnDiff > e2.changeEnd) {
            return null;
        }
        return new AlignmentChangedEvent(e1.getAlignment(), e2.changeStart, e2.changeEnd - e1.columnDiff,
                e1.columnDiff);
    }

    /**
     * An insertion has a positive difference and an empty range, e.g. start 4, end 4, difference
     * 2.
     */
    private boolean isInsertion() {
        if (columnDiff > 0) {
            return changeStart == changeEnd;
        } else {
            return false;
        }
    }

    /**
     * A deletion has a negative difference whose size equals the range, e.g. start 5, end 8,
     * difference -3, since 8 - 3 = 5.
     */
    private boolean isDeletion() {
        if (columnDiff < 0) {
            return changeStart == changeEnd + columnDiff;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Joins the three fields, with TEXT[1] between each value.
        return TEXT[0] + changeStart + TEXT[1] + changeEnd + TEXT[1] + columnDiff + "";
    }
}
