/*
 * Tracks progress of a stoppable, non-suspendable deletion task as a count of deleted files
 * against a total, both supplied by callers.
 */
package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.session.ApplicationContext;

class DeleterThreadProcess extends ClcProcess
{

	int filesDeleted = 0;
    int totalFiles = 0;

    public DeleterThreadProcess(ApplicationContext applicationContext)
    {
        super(applicationContext);
    }

    public void cleanup()
    {
    }

    public String getDescription()
    {
        return ""+filesDeleted+""+totalFiles+"";
    }

    public String getDescToolTip()
    {
        return "";
    }

    public int getProgress()
    {
        // With no total set, progress reports as complete instead of dividing by zero.
        if(totalFiles==0)
            return 100;
        // Integer percentage, rounded down: 3 of 8 deleted gives 300/8 = 37.
        return (100*filesDeleted)/totalFiles;
    }

    public boolean isStoppable()
    {
        return true;
    }

    public boolean isSuspendable()
    {
        return false;
    }

    public void setTotalNumberOfFilesToBeDeleted(int totalFiles)
    {
        this.totalFiles = totalFiles;
    }

    public void filesDeleted(int filesDeleted)
    {
        // Adds to the running count, so callers pass the number deleted in each batch.
        this.filesDeleted += filesDeleted;
    }

}
