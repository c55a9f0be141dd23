/*
 * Wraps a Swing table model as a storable object. writeReplace saves the base object state and
 * then the table into a GoAnnoTableValue, and restoreState reads both back in the same order.
 * getTableModel_2 exposes the table to readers.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.goanno;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.goanno.GoAnnoTableValue;

import java.io.ObjectStreamException;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class GoAnnoTable
extends AbstractClcObject
implements Replaceable {

    private static final long serialVersionUID = 2890757278325893122L;
    /**
     * Null when the object is built with the no-argument constructor, until restoreState sets it.
     */
    private AbstractTableModel table = null;

    public GoAnnoTable() {
    }

    public GoAnnoTable(AbstractTableModel abstractTableModel) {
        table = abstractTableModel;
    }

    public TableModel getTableModel_2() {
        return table;
    }

    public String getClassKey() {
        return classKey;
    }

    public void restoreState(Object object)
    throws ObjectStreamException {
        // Both casts throw ClassCastException unless object is a GoAnnoTableValue, and the stored
        // table must also be an AbstractTableModel.
        super.restoreStateClcObject((GoAnnoTableValue)object);
        table = (AbstractTableModel) ((GoAnnoTableValue)object).goAnnoTable;
    }

    public Object writeReplace()
    throws ObjectStreamException {
        GoAnnoTableValue result = new GoAnnoTableValue();
        super.writeReplaceClcObject(result);
        result.goAnnoTable = table;
        return result;
    }

    public static boolean bypassed;


    /**
     * Built once at class load by the static block and returned by getClassKey.
     */
    private static final String classKey;
    static  {
        char ac[];
        ac = "".toCharArray();
        for(int j = 0; j < ac.length; j++) {
            int key;
            switch(j % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 22;
                    break;
            }
            ac[j] ^= key;
        }

        classKey = (new String(ac)).intern();
    }
}
