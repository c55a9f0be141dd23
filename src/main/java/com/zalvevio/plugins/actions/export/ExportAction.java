package com.zalvevio.plugins.actions.export;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;

/**
 * Exports the current objects to a file in a format the user picks among the export plugins
 * that can write them.
 */
public class ExportAction extends ClcAction {
    private static final long serialVersionUID = 1L;
    public static final String classKey = "export_action";

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
    }

    @Override
    public String getName() {
        return "Export...";
    }

    @Override
    public String getClassKey() {
        return classKey;
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public boolean appliesTo(Class<?>[] classes) {
        return true;
    }

    @Override
    public int getPreferredMenuLocation() {
        return 50;
    }

    @Override
    public boolean invokesPopup() {
        return true;
    }

    ClcObject[] getCurrentObjects() {
        CurrentObjectsContainer container = getManager().getWorkspaceManager().getCurrentObjectsContainer();
        return container == null ? null : container.getCurrentObjects();
    }

    @Override
    protected void execute(ActionEvent e) {
        ClcObject[] objects = getCurrentObjects();
        if (objects == null || objects.length == 0) {
            ClcMessages.showInformation(getManager().getMainFrame(), "Select the elements to export first.", getName());
            return;
        }
        List<?> plugins = getManager().getExportPluginManager().getSuitablePlugins(objects);
        if (plugins.isEmpty()) {
            ClcMessages.showInformation(getManager().getMainFrame(), "No export format can write the selected elements.", getName());
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setAcceptAllFileFilterUsed(false);
        for (Object plugin : plugins) {
            chooser.addChoosableFileFilter(((ExportPlugin) plugin).getExportFormat());
        }
        chooser.setFileFilter(((ExportPlugin) plugins.get(0)).getExportFormat());
        chooser.setSelectedFile(new File(objects[0].getName()));
        if (chooser.showSaveDialog(getManager().getMainFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        ClcFileFilter filter = (ClcFileFilter) chooser.getFileFilter();
        File file = withExtension(chooser.getSelectedFile(), filter);
        ExportPlugin plugin = getManager().getExportPluginManager().getPluginFromFilter(filter);
        DownloadProcess process = new DownloadProcess(getManager(), plugin, objects, file, this);
        getManager().getProcessManager().addProcess(process);
        process.start();
    }

    /** Adds the filter's first extension when the file name has none of its extensions. */
    static File withExtension(File file, ClcFileFilter filter) {
        String[] extensions = filter.getFileExtension();
        if (extensions == null || extensions.length == 0 || extensions[0].length() == 0 || filter.accept(file)) {
            return file;
        }
        return new File(file.getPath() + "." + extensions[0]);
    }

    ClcDialog createMemoryErrorDialog() {
        ClcDialog dialog = new ClcDialog(getManager().getMainFrame(), "OK", null, null);
        dialog.setTitle("Out of memory");
        dialog.setComponent(new JLabel("There was not enough memory to export the elements."));
        dialog.pack();
        return dialog;
    }
}
