/*
 * Declares one export operation, toPDF, which takes a target file, print settings, a parent
 * TextObservable and an Activity, and may throw IOException.
 */
package com.zalvevio.api.clc.graphics.export;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.clc.print.PrintSetting;
import com.zalvevio.api.free.gui.dialog.TextObservable;

import java.io.File;
import java.io.IOException;

public interface ClcExportableEditor {
    void toPDF(File file, PrintSetting printSetting, TextObservable parent, Activity activity) throws IOException;
}
