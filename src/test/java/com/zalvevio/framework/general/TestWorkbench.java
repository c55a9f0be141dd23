/*
 * A WorkbenchManager for tests that makes itself the shared instance and builds real action,
 * editor and workspace managers, each given this workbench. The shared instance is set before
 * those managers are built, so any of them that looks it up while being constructed already gets
 * this workbench. There is no window, and the plug-in, license, resource, user-context and
 * persistence members return null or do nothing. Exceptions that reach the register's default
 * handler are rethrown as AssertionError, so they fail the test that caused them.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.base.exception.ExceptionHandler;
import com.zalvevio.api.base.exception.ExceptionHandlerRegister;
import com.zalvevio.api.base.io.ExportPluginManager;
import com.zalvevio.api.base.io.ImportPluginManager;
import com.zalvevio.api.base.license.LicenseManager;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.plugin.PluginManager;
import com.zalvevio.api.base.process.ProcessManager;
import com.zalvevio.api.base.session.LaunchObserver;
import com.zalvevio.api.base.session.Resources;
import com.zalvevio.api.base.session.UserContext;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.workbench.ActionManager;
import com.zalvevio.api.free.workbench.EditorManager;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.free.workbench.WorkspaceManager;
import com.zalvevio.framework.workspace.WorkspaceManagerPanel;

import java.io.File;
import java.util.ArrayList;

/** A workbench with the program's action, editor and workspace managers, without plug-ins or a window. */
public class TestWorkbench extends WorkbenchManager {
    private final ProcessManager processManager = new ProcessManager();
    /**
     * The default handler wraps the exception in an AssertionError instead of handling it. An
     * unexpected exception reported through this register therefore ends the calling test rather
     * than being lost.
     */
    private final ExceptionHandlerRegister exceptionHandlers = new ExceptionHandlerRegister() {
        protected ExceptionHandler getDefaultExceptionHandler() {
            return new ExceptionHandler() {
                public void handleException(Exception e) {
                    throw new AssertionError(e);
                }
            };
        }
    };
    private final ActionManagerImpl actionManager;
    private final EditorManagerImpl editorManager;
    private final WorkspaceManagerPanel workspaceManager;

    public TestWorkbench() {
        setSharedInstance(this);
        actionManager = new ActionManagerImpl(this);
        editorManager = new EditorManagerImpl(this);
        // The navigator list is empty, so the workspace manager is built with no navigators.
        workspaceManager = new WorkspaceManagerPanel(this, new ArrayList<Class<? extends Navigator>>());
    }

    /**
     * With no main frame, both frame getters return null, and callers used with this workbench
     * must cope with that.
     */
    public MainFrame getMainFrame() {
        return null;
    }

    public MainFrame getCurrentMainFrame() {
        return null;
    }

    public ActionManager getActionManager() {
        return actionManager;
    }

    public WorkspaceManagerPanel getWorkspaceManager() {
        return workspaceManager;
    }

    public EditorManager getEditorManager() {
        return editorManager;
    }

    public ProcessManager getProcessManager() {
        return processManager;
    }

    public ExceptionHandlerRegister getExceptionHandlerRegister() {
        return exceptionHandlers;
    }

    /**
     * This does nothing, so no data location is set up here. Tests that need a data folder use
     * StartedWorkbench instead.
     */
    public void setupForData() {
    }

    public LicenseManager getLicenseManager() {
        return null;
    }

    public Resources getResources() {
        return null;
    }

    public void addLaunchObserver(LaunchObserver observer) {
    }

    public PluginManager getPluginManager() {
        return null;
    }

    public void setPluginManager(PluginManager manager) {
    }

    public UserContext getUserContext() {
        return null;
    }

    public void createPluginRegistrants() {
    }

    public ExportPluginManager getExportPluginManager() {
        return null;
    }

    public ImportPluginManager getImportPluginManager() {
        return null;
    }

    public void installClcObjectPlugins() {
    }

    public void loadExportPlugins() {
    }

    public void loadImportPlugins() {
    }

    /**
     * This returns null, so no persistence model can be made from a folder through this workbench.
     */
    public PersistenceModel createPersistenceModelFromDirectory(File folder) {
        return null;
    }
}
