/*
 * A thread whose run builds a TextLayoutModel, a FeatureShowModel over an empty list and a
 * SequenceLayoutModel with a null first argument, keeping none of them.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;

import java.util.ArrayList;

class WorkbenchManagerImplClosure21 extends Thread {
    @Override
    public void run() {
        new TextLayoutModel();
        new FeatureShowModel(new ArrayList());
        new SequenceLayoutModel(null, true, true);
    }
}
