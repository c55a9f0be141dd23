package com.zalvevio.plugins.actions;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class RestrictionSitesStepView1Closure21x0 extends JTableHeader {
    private static final long serialVersionUID = -3863999064943612451L;
    final RestrictionSitesStepView1$21 this$1;

    RestrictionSitesStepView1Closure21x0(RestrictionSitesStepView1$21 owner, TableColumnModel tableColumnModel) {
        super(tableColumnModel);
        this.this$1 = owner;
    }

    @Override
    public String getToolTipText(MouseEvent mouseEvent) {
        return this.this$1.columnNames[columnModel.getColumn(columnModel.getColumnIndexAtX(mouseEvent.getPoint().x)).getModelIndex()];
    }
}
