/*
 * Runnable that opens each object of a list for editing in the application's current workspace,
 * making one edit call per object.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

class EditObjectsRunnable implements Runnable
{
    final List objects;
    final EditObjectsTask task;

    EditObjectsRunnable(EditObjectsTask task, List objects) {
        this.task = task;
        this.objects = objects;
    }

    @Override
    public void run()
    {
        // The static flag is read once before the loop; when it is nonzero, only the first object
        // is edited.
        final int flag = CalculationAreaPanel.flag;
        for (final ClcObject clcObject : (List<ClcObject>) this.objects) {
            this.task.owner.outer.application.getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { clcObject });
            if (flag != 0) {
                break;
            }
        }
    }
}
