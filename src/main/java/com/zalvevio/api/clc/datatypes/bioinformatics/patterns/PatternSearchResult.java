/*
 * Holds the result of a pattern search over a list of sequences and shows it as a table model
 * built from the matches, the pattern, the match type and an integer accuracy. The constructor
 * derives the accuracy, the first sequence's text, the table model and the accumulated results, in
 * that order. writeReplace copies these fields into a PatternSearchResultValue; restoreState
 * copies them back and rebuilds the table model whenever none was stored.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.patterns;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.searchforpatterns.PatternSearchResultValue;

import java.io.ObjectStreamException;
import java.util.List;

import javax.swing.table.TableModel;

public class PatternSearchResult extends AbstractClcObject implements Replaceable {
    private static final long serialVersionUID = 1L;
    private PatternSearchTableModel tableModel = null;
    private List seqList;
    private String seqString, searchString, type;
    private List matches, accResults;
    private int accuracy;

    public PatternSearchResult() {
    }

    public PatternSearchResult(List matches, List seqList, String _pattern, double _tolerance, String _type) {
        // Tolerance is scaled to a whole percent and truncated, so 0.857 gives 85.
        this.accuracy = (int) (_tolerance*100);
        this.searchString=_pattern;
        this.seqList=seqList;
        this.type=_type;
        this.matches = matches;
        // seqList must be non-empty and hold a Sequence first, or this throws.
        seqString = ((Sequence) seqList.get(0)).toString();
        tableModel = new PatternSearchTableModel(matches,searchString,type,accuracy);
        // Read from the model only after it exists, so the model must be built first.
        accResults = tableModel.getAccResults();
    }

    public TableModel getTableModel_2() {
        return tableModel;
    }

    public int getRowCount() {
        // Throws NullPointerException on an instance made by the no-arg constructor and never
        // restored.
        return getTableModel_2().getRowCount();
    }

    public Object writeReplace() throws ObjectStreamException {
        PatternSearchResultValue value =
                new PatternSearchResultValue();

        super.writeReplaceClcObject(value);
        if (matches==null)
        {
            // without matches the table model cannot be rebuilt on restore, so it is stored
            value.tableModel=tableModel;
        }
        value.accResults=accResults;
        value.accuracy=accuracy;
        value.motif=searchString;
        value.seqList=seqList;
        value.seqString=seqString;
        value.matches=matches;
        value.type=type;

        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        PatternSearchResultValue value = (PatternSearchResultValue) state;
        super.restoreStateClcObject(value);
        accResults=value.accResults;
        tableModel=(PatternSearchTableModel) value.tableModel;
        searchString=value.motif;
        this.accuracy=value.accuracy;
        this.seqList=value.seqList;
        this.seqString=value.seqString;
        this.matches=value.matches;
        this.type=value.type;
        // A model is stored only when matches were null at write time, so any result saved with
        // matches is rebuilt here; accResults still comes from the stored value, not from the
        // rebuilt model.
        if (tableModel==null)
        {
            tableModel = new PatternSearchTableModel(matches,searchString,type,accuracy);
        }

    }

    private static final String classKey = "".intern();

    public String getClassKey() {
        return classKey;

    }
}
