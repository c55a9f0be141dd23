package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/** An editor that can draw its objects as passive graphics, to be shown inside a report. */
public interface ClcOutputGraphicsIF {

    RootDrawingNode[] getInactiveGraphics(ClcObject[] input, WorkbenchManager manager);
}
