/*
 * Supplies the table model for a PCR fragment table, choosing the variant that shows names when
 * the first fragment carries a sequence name.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.PcrFragmentTableModel;
import com.zalvevio.api.clc.datatypes.PcrFragmentTableModelWithNames;
import com.zalvevio.api.clc.datatypes.bioinformatics.epcr.PcrFragmentTable;
import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

class WorkbenchManagerImplClosure14 implements TabularTools.RepaintableTableModelProvider<PcrFragmentTable> {
    final WorkbenchManagerImpl manager;

    WorkbenchManagerImplClosure14(final WorkbenchManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public RepaintableTableModel getTableModel(final PcrFragmentTable pcrFragmentTable) {
        try {
            // If reading the first fragment throws, the stack trace is printed and control falls
            // through to the plain model, the same result as when that name is null.
            if (pcrFragmentTable.fragments().get(0).sequenceName != null) {
                return new PcrFragmentTableModelWithNames(pcrFragmentTable);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new PcrFragmentTableModel(pcrFragmentTable);
    }
}
