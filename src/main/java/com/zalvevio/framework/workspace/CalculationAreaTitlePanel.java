/*
 * Title bar for the calculation area panel; closing it hides the calculation area of the current
 * workspace view, reaching the application through the owning panel.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.gui.theme.TitlePanel;

class CalculationAreaTitlePanel extends TitlePanel
{
    private static final long serialVersionUID = -6710092960405233278L;
    final CalculationAreaPanel owner;

    CalculationAreaTitlePanel(final CalculationAreaPanel owner, final String s, final boolean b) {
        super(s, b);
        this.owner = owner;
    }
    
    @Override
    protected void close() {
        // The workspace is looked up at close time, so this acts on whichever workspace is current
        // then.
        this.owner.application.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().showCalculationArea(false);
    }
}
