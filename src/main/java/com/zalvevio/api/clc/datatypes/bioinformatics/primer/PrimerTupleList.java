/*
 * Keeps an ordered list of primer tuples with the id of their template and shows them as a table:
 * a score column, then six columns for each of the first two primers of a tuple. The table model
 * is an anonymous class that reads the list live, so it reflects the list at every call. Saving
 * goes through fill, which a subclass reuses to write the same fields into its own value type.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.primer;

import com.zalvevio.api.clc.datatypes.ClcTabular;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.primer.PrimerTupleListValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * The primer pairs or tuples designed for a template, best first.
 */
public class PrimerTupleList extends AbstractClcObject implements Replaceable, ClcTabular {

    private static final long serialVersionUID = 1L;

    /** Shared switch read by the primer classes; 0 means normal operation. */
    public static int mode = 0;

    private List<PrimerTuple> tuples = new ArrayList<PrimerTuple>();
    private String templateId;

    public PrimerTupleList() {
    }

    public PrimerTupleList(List<PrimerTuple> tuples, String templateId) {
        // Copying keeps later changes to the caller's list out of this object.
        this.tuples = new ArrayList<PrimerTuple>(tuples);
        this.templateId = templateId;
    }

    public String getClassKey() {
        return "primer_tuple_list";
    }

    public int size() {
        return tuples.size();
    }

    public PrimerTuple getTuple(int index) {
        return tuples.get(index);
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * One row per tuple, best first: its score and, for each of its first two primers, the
     * sequence, the region on the template (1-based), the length, the melting temperature and the
     * GC content.
     */
    public RepaintableTableModel getTableModel() {
        return new RepaintableTableModel() {
            private static final long serialVersionUID = 1L;
            private final String[] primerColumns = { "sequence", "start", "end", "length", "Tm", "GC %" };

            public int getRowCount() {
                return tuples.size();
            }

            public int getColumnCount() {
                // 13 columns: the score plus six for each of two primers.
                return 1 + 2 * primerColumns.length;
            }

            @Override
            public String getColumnName(int column) {
                if (column == 0) {
                    return "Score";
                }
                // Columns 1 to 6 belong to primer 1 and columns 7 to 12 to primer 2; e.g. column 8
                // gives (8-1)%6=1, "Primer 2 start".
                return (column <= primerColumns.length ? "Primer 1 " : "Primer 2 ") + primerColumns[(column - 1) % primerColumns.length];
            }

            public Object getValueAt(int row, int column) {
                PrimerTuple tuple = tuples.get(row);
                if (column == 0) {
                    return Double.valueOf(tuple.getScore());
                }
                // Columns 1 to 6 give index 0 and columns 7 to 12 give index 1. A tuple with only
                // one primer leaves columns 7 to 12 null instead of failing.
                int index = (column - 1) / primerColumns.length;
                if (index >= tuple.getSize()) {
                    return null;
                }
                Primer primer = tuple.get(index);
                switch ((column - 1) % primerColumns.length) {
                case 0:
                    return primer.getSeqString();
                case 1:
                    // Start is shown 1-based and end as returned.
                    return Integer.valueOf(primer.getStartPosition() + 1);
                case 2:
                    return Integer.valueOf(primer.getEndPostition());
                case 3:
                    return Integer.valueOf(primer.getLength());
                case 4:
                    return Double.valueOf(primer.getMeltTemp());
                default:
                    return Double.valueOf(primer.getGcContent());
                }
            }
        };
    }

    /**
     * Protected so a subclass can put the same fields into its own value type.
     */
    protected void fill(PrimerTupleListValue value) {
        super.writeReplaceClcObject(value);
        value.tuples = tuples;
        value.templateId = templateId;
    }

    public Object writeReplace() throws ObjectStreamException {
        PrimerTupleListValue value = new PrimerTupleListValue();
        fill(value);
        return value;
    }

    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        PrimerTupleListValue value = (PrimerTupleListValue) state;
        super.restoreStateClcObject(value);
        // Copied so the restored object owns its list.
        tuples = new ArrayList<PrimerTuple>((List<PrimerTuple>) value.tuples);
        templateId = value.templateId;
    }
}
