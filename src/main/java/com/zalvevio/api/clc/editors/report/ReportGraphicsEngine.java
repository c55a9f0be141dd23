package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.datatypes.report.ReportGraphicsElement;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/** Finds the editor that draws the object behind a graphics element of a report. */
final class ReportGraphicsEngine {

    /** Draws nothing; used when no editor can draw the object. */
    private static final ClcOutputGraphicsIF NONE = new ClcOutputGraphicsIF() {
        public RootDrawingNode[] getInactiveGraphics(ClcObject[] input, WorkbenchManager manager) {
            return new RootDrawingNode[0];
        }
    };

    private ReportGraphicsEngine() {
    }

    static ClcOutputGraphicsIF getEditor(WorkbenchManager manager, ReportGraphicsElement element) {
        ClcObject origin = element.getOriginLink();
        if (origin == null || manager == null) {
            return NONE;
        }
        Editor editor = manager.getEditorManager().getDefaultEditor(new Class<?>[] { origin.getClass() });
        if (editor instanceof ClcOutputGraphicsIF) {
            return (ClcOutputGraphicsIF) editor;
        }
        return NONE;
    }
}
