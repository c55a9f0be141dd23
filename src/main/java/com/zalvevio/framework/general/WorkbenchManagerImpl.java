package com.zalvevio.framework.general;

import com.zalvevio.api.base.exception.ExceptionHandler;
import com.zalvevio.api.base.exception.ExceptionHandlerRegister;
import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.io.ExportPlugin;
import com.zalvevio.api.base.io.ExportPluginManager;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.io.ImportPluginManager;
import com.zalvevio.api.base.license.LicenseManager;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.plugin.NotInstalledException;
import com.zalvevio.api.base.plugin.PluginManager;
import com.zalvevio.api.base.process.ProcessManager;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.session.LaunchObserver;
import com.zalvevio.api.base.session.Resources;
import com.zalvevio.api.base.session.UserContext;
import com.zalvevio.api.clc.persistence.filemodel.FileSystemPersistenceModel;
import com.zalvevio.api.clc.gui.wizard.WizardFacade;
import com.zalvevio.api.clc.project.ProjectServiceClientManagerFactory;
import com.zalvevio.api.clc.project.ProjectServiceClientManagerImpl;
import com.zalvevio.api.clc.search.SeqDbToolsFactory;
import com.zalvevio.api.clc.search.api.CriterionDataObjectPlugin;
import com.zalvevio.search.SeqDbToolsFactoryImpl;
import com.zalvevio.api.free.actions.framework.ActionGroupPlugin;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.clc.util.tabular.DelegatingRepaintableTableModel;
import com.zalvevio.api.clc.util.tabular.TabularTools;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.GeneralClcTabular;
import com.zalvevio.api.free.datatypes.GeneralClcTabularBaseTableModel;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.ClcExceptionHandler;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.workbench.ActionManager;
import com.zalvevio.api.free.workbench.AlgorithmFactory;
import com.zalvevio.api.free.workbench.EditorManager;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.free.workbench.WorkspaceManager;
import com.zalvevio.baseimplementation.ExportPluginRegistry;
import com.zalvevio.baseimplementation.ImportPluginRegistry;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.baseimplementation.session.SampleResources;
import com.zalvevio.data.ResolverFactory;
import com.zalvevio.framework.components.SplashWindow;
import com.zalvevio.framework.workspace.WorkspaceManagerPanel;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoManager;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.awt.event.KeyEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import com.zalvevio.framework.AlignmentNode;
import com.zalvevio.framework.StartupFileOpener;
import com.install4j.api.launcher.StartupNotification;
import com.zalvevio.framework.FileOpener;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.base.process.FrontMostProcessObserver;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.util.MemoryUtil;

/**
 * The workbench and the program's start. main() creates the factories, the resolver, the default data
 * location (a folder on disk), the import and export plug-ins, the algorithm factory, the actions, editors
 * and navigators, then the main frame with its workspace, and opens the files given as arguments.
 * <p>
 * Plug-ins are listed by class name and loaded when the program starts, so that a plug-in that is not
 * installed leaves the others working.
 */
public class WorkbenchManagerImpl extends WorkbenchManager {

    /** Set when a key is pressed on the splash window while the program starts. */
    static volatile boolean splashKeyPressed;

    /** The setting that names the folder of the default data location. */
    static final String DATA_FOLDER_PROPERTY = "workbench.datafolder";

    static final String[] IMPORT_PLUGINS = {
            "com.zalvevio.baseimplementation.importplugins.GckImportPlugin",
            "com.zalvevio.baseimplementation.importplugins.FastaImportPlugin",
            "com.zalvevio.baseimplementation.importplugins.GenBankImportPlugin",
            "com.zalvevio.baseimplementation.importplugins.CsvSequenceImportPlugin",
            "com.zalvevio.baseimplementation.importplugins.CsvTableImportPlugin",
            "com.zalvevio.baseimplementation.importplugins.RawSequenceImportPlugin",
            "com.zalvevio.baseimplementation.importplugins.TextImportPlugin",
    };

    static final String[] EXPORT_PLUGINS = {
            "com.zalvevio.baseimplementation.exportplugins.GenBankExportPlugin",
            "com.zalvevio.baseimplementation.exportplugins.SwissProtExportPlugin",
            "com.zalvevio.baseimplementation.exportplugins.PirExportPlugin",
            "com.zalvevio.baseimplementation.exportplugins.StriderExportPlugin",
            "com.zalvevio.baseimplementation.exportplugins.NexusExportPlugin",
            "com.zalvevio.baseimplementation.exportplugins.NewickExportPlugin",
            "com.zalvevio.baseimplementation.exportplugins.GcgExportPlugin",
            "com.zalvevio.plugins.exportplugins.CsvExportPlugin",
            "com.zalvevio.plugins.exportplugins.ExcelXlsExportPlugin",
            "com.zalvevio.plugins.exportplugins.ExcelXlsxExportPlugin",
            "com.zalvevio.plugins.exportplugins.HtmlWBExportPlugin",
            "com.zalvevio.plugins.exportplugins.HistPdfExportPlugin",
    };

    static final String[] ACTIONS = {
            "com.zalvevio.plugins.actions.SaveAction",
            "com.zalvevio.plugins.actions.SaveCopyAction",
            "com.zalvevio.plugins.actions.SelectWorkspaceComboAction",
            "com.zalvevio.plugins.actions.export.ExportAction",
            "com.zalvevio.plugins.actions.ImportVectorDBAction",
            "com.zalvevio.plugins.actions.importer.ImportAction",
            "com.zalvevio.plugins.actions.HelpAction",
            "com.zalvevio.plugins.actions.FindOrfAction",
            "com.zalvevio.plugins.editors.DownloadAndSaveAction",
            "com.zalvevio.plugins.persistencemodelnavigator.SortFolderAction",
            "com.zalvevio.api.clc.algorithms.polym.SnpDetectionAction",
            "com.zalvevio.api.clc.algorithms.polym.DipDetectionAction",
    };

    static final String[] DEBUG_ACTIONS = {
            "com.zalvevio.plugins.actions.debugactions.RemoveLastTrackAction",
            "com.zalvevio.plugins.actions.debugactions.AddRandomGraphTrackAction",
    };

    static final String[] ACTION_GROUPS = {
            "com.zalvevio.plugins.editors.graphics.gel.GelLaneActionGroup",
    };

    static final String[] EDITORS = {
            "com.zalvevio.plugins.editors.HistoryEditor",
            "com.zalvevio.plugins.editors.PrimerTableEditor",
            "com.zalvevio.plugins.editors.PrimerGeneTableEditor",
            "com.zalvevio.plugins.editors.graphics.gel.GelEditor",
            "com.zalvevio.plugins.editors.graphics.newsequence.NewSequenceEditor",
            "com.zalvevio.plugins.editors.graphics.pairwisecomparison.PairwiseComparisonEditor",
            "com.zalvevio.plugins.editors.graphics.sequencecluster.FreeBlastEditor",
            "com.zalvevio.plugins.editors.graphics.sequencecluster.FreeSequenceClusterEditor",
            "com.zalvevio.api.clc.editors.report.ReportEditor",
            "com.zalvevio.api.clc.editors.graph.MAScatterPlotEditor",
            "com.zalvevio.api.clc.editors.graph.FunctionPlotEditor",
            "com.zalvevio.plugins.editors.graphics.tree.TreeEditor",
            "com.zalvevio.plugins.editors.graphics.circular.FreeCircularSequenceEditor",
            "com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor",
    };

    static final String[] NAVIGATORS = {
            "com.zalvevio.plugins.persistencemodelnavigator.PersistenceModelNavigator",
    };

    MainFrame frame;
    final UndoManager undoManager = new UndoManager();
    private final ExceptionHandlerRegister exceptionHandlerRegister;
    private final ProcessManager processManager = new ProcessManager();
    private final ImportPluginRegistry importPluginManager;
    private final ExportPluginRegistry exportPluginManager;
    private final LicenseManager licenseManager = new UnlicensedLicenseManager();
    private final UserContext userContext = new UserContext();
    private final List<LaunchObserver> launchObservers = new ArrayList<LaunchObserver>();
    private final ActionManagerImpl actionManager;
    private final EditorManagerImpl editorManager;
    private final List<Class<? extends Navigator>> navigatorClasses = new ArrayList<Class<? extends Navigator>>();
    private final File dataFolder;
    private PluginManager pluginManager;
    private Resources resources;
    private WorkspaceManagerPanel workspaceManager;
    private WorkspaceGui gui;

    public WorkbenchManagerImpl(File dataFolder) {
        this.dataFolder = dataFolder;
        this.exceptionHandlerRegister = new ExceptionHandlerRegister() {
            private final ExceptionHandler defaultHandler = new ClcExceptionHandler(null, null, null, BugSubmission.CLC_URL, true) {
                @Override
                public void handleException(Exception ex) {
                    ex.printStackTrace();
                    if (!GraphicsEnvironment.isHeadless()) {
                        showOperationFailedDialog(frame, ex, null, null);
                    }
                }
            };

            @Override
            protected ExceptionHandler getDefaultExceptionHandler() {
                return defaultHandler;
            }
        };
        setSharedInstance(this);
        Object wizardFacade = createInstance("com.zalvevio.framework.components.wizard.WizardFacadeImpl");
        if (wizardFacade instanceof WizardFacade) {
            WizardFacade.setInstance((WizardFacade) wizardFacade);
        }
        this.importPluginManager = new ImportPluginRegistry(this);
        this.exportPluginManager = new ExportPluginRegistry(this);
        this.actionManager = new ActionManagerImpl(this);
        this.editorManager = new EditorManagerImpl(this);
    }

    public static void main(String[] args) throws Exception {
        if (ProgramInfo.isBeta() && ProgramInfo.isBetaExpired()) {
            System.err.println("This test version expired on " + ProgramInfo.getBetaExpireDate() + ".");
            System.exit(1);
        }
        DEBUGMODE = Boolean.getBoolean("workbench.debug");
        CLEANMODE = Boolean.getBoolean("workbench.clean");
        SplashKeyEventQueue eventQueue = new SplashKeyEventQueue();
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(eventQueue);
        File dataFolder = new File(System.getProperty(DATA_FOLDER_PROPERTY,
                System.getProperty("user.home") + File.separator + "WorkbenchData"));
        final WorkbenchManagerImpl manager = new WorkbenchManagerImpl(dataFolder);
        eventQueue.addShiftListener(new ZoomModeShiftListener(manager));
        final SplashWindow splash = new SplashWindow("Starting");
        manager.setupForData();
        manager.createPluginRegistrants();
        SwingUtilities.invokeAndWait(new MainFrameCreator(manager, splash));
        SwingUtilities.invokeLater(new MainFrameLauncher(manager, splash, args));
    }

    /** Factories, resolver, algorithm factory and the default data location. */
    public void setupForData() {
        FactoryManager.setInstance(new FactoryManagerImpl());
        ResolverFactory.getResolver();
        loadClass("com.zalvevio.framework.general.ResolverRegistrator");
        AlgorithmFactory.setInstance(new AlgorithmFactoryImpl());
        SeqDbToolsFactory.setInstance(new SeqDbToolsFactoryImpl());
        ProjectServiceClientManagerFactory.setProjectServiceClientManager(new ProjectServiceClientManagerImpl());
        if (!dataFolder.isDirectory() && !dataFolder.mkdirs()) {
            System.err.println("Cannot create the data folder " + dataFolder);
        }
        PersistenceModel model = createPersistenceModelFromDirectory(dataFolder);
        PersistenceModelManager.getInstance().addPersistenceModel(model);
        PersistenceModelManager.getInstance().setDefaultPersistenceModel(model);
        TabularTools.registerTableModelProvider(GeneralClcTabular.class, new TabularTools.RepaintableTableModelProvider<GeneralClcTabular>() {
            public RepaintableTableModel getTableModel(GeneralClcTabular table) {
                return new DelegatingRepaintableTableModel(new GeneralClcTabularBaseTableModel(table));
            }
        });
        try {
            Object provider = createHelper("com.zalvevio.framework.general.WorkbenchManagerImplClosure14", this);
            if (provider != null) {
                Class<?> tools = Class.forName("com.zalvevio.api.clc.util.tabular.TabularTools");
                Class<?> providerType = Class.forName("com.zalvevio.api.clc.util.tabular.TabularTools$RepaintableTableModelProvider");
                tools.getMethod("registerTableModelProvider", Class.class, providerType)
                        .invoke(null, Class.forName("com.zalvevio.api.clc.datatypes.bioinformatics.epcr.PcrFragmentTable"), provider);
            }
        } catch (Exception ex) {
            System.err.println("Not installed: PCR fragment tables as tabular data (" + ex + ")");
        }
    }

    public PersistenceModel createPersistenceModelFromDirectory(File folder) {
        return new FileSystemPersistenceModel(folder);
    }

    /** Registers the exception handlers, the plug-ins, the editors and the navigators. */
    public void createPluginRegistrants() {
        exceptionHandlerRegister.registerHandler(NotInstalledException.class, new NotInstalledExceptionHandler(this));
        loadImportPlugins();
        loadExportPlugins();
        installClcObjectPlugins();
        for (String name : EDITORS) {
            Class<?> c = loadClass(name);
            if (c != null && Editor.class.isAssignableFrom(c)) {
                editorManager.addEditor(c.asSubclass(Editor.class));
            }
        }
        for (String name : NAVIGATORS) {
            Class<?> c = loadClass(name);
            if (c != null && Navigator.class.isAssignableFrom(c)) {
                navigatorClasses.add(c.asSubclass(Navigator.class));
            }
        }
    }

    public void loadImportPlugins() {
        for (String name : IMPORT_PLUGINS) {
            Object plugin = createInstance(name);
            if (plugin instanceof ImportPlugin) {
                ((ImportPlugin) plugin).init(this);
                importPluginManager.addPlugin((ImportPlugin) plugin);
            }
        }
    }

    public void loadExportPlugins() {
        for (String name : EXPORT_PLUGINS) {
            Object plugin = createInstance(name);
            if (plugin instanceof ExportPlugin) {
                exportPluginManager.addPlugin((ExportPlugin) plugin);
            }
        }
    }

    /** Most object types register their resolvables through the ResolverRegistrator; search criteria through their plug-in. */
    public void installClcObjectPlugins() {
        new CriterionDataObjectPlugin().init(this);
    }

    /** Creates the actions (each adds itself to its action group when initialised) and the plug-in action groups. */
    void createActions() {
        actionManager.addAction(new ExitAction());
        for (String name : ACTION_GROUPS) {
            Object group = createInstance(name);
            if (group instanceof ActionGroupPlugin) {
                actionManager.addActionGroup((ActionGroupPlugin) group);
            }
        }
        List<String> names = new ArrayList<String>(java.util.Arrays.asList(ACTIONS));
        if (DEBUGMODE) {
            names.addAll(java.util.Arrays.asList(DEBUG_ACTIONS));
        }
        List<Object> actions = new ArrayList<Object>();
        for (String name : names) {
            actions.add(createInstance(name));
        }
        Class<?> algorithmActions = loadClass("com.zalvevio.plugins.algorithms.AlgorithmAction");
        if (algorithmActions != null) {
            try {
                actions.addAll((List<?>) algorithmActions.getMethod("createAll").invoke(null));
            } catch (Exception ex) {
                System.err.println("Cannot create the algorithm actions: " + ex);
            }
        }
        for (Object action : actions) {
            if (action instanceof ClcAction) {
                try {
                    actionManager.addAction((ClcAction) action);
                } catch (RuntimeException ex) {
                    System.err.println("Action " + action.getClass().getName() + " failed to start: " + ex);
                }
            }
        }
    }

    /** Creates the workspace manager, the actions and the default workspace. */
    void createWorkbench() {
        workspaceManager = new WorkspaceManagerPanel(this, navigatorClasses);
        final UndoableEditCollector undoListener = new UndoableEditCollector(this);
        final java.util.Set<ClcObject> listenedTo = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<ClcObject, Boolean>());
        workspaceManager.addCurrentContainerListener(new CurrentContainerListener() {
            public void currentContainerChanged(CurrentObjectsContainer oldContainer, CurrentObjectsContainer newContainer) {
                if (newContainer == null) {
                    return;
                }
                for (ClcObject object : newContainer.getCurrentObjects()) {
                    if (object != null && listenedTo.add(object)) {
                        object.getUndoSupport().addUndoableEditListener(undoListener);
                    }
                }
            }
        });
        actionManager.addAction(new UndoRedoAction(undoManager, false));
        actionManager.addAction(new UndoRedoAction(undoManager, true));
        createActions();
        actionManager.listenTo(workspaceManager);
        workspaceManager.createWorkspace("Default");
    }

    /** Builds the main frame, the workspace and the menus; runs in the event thread. */
    static void createMainFrame(final WorkbenchManagerImpl manager, SplashWindow splash) {
        splash.setStatus("Creating the workspace");
        manager.frame = new MainFrame("Workbench");
        manager.frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        manager.frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                ClcAction exit = manager.actionManager.getAction("ExitAction");
                exit.actionPerformed(new ActionEvent(manager.frame, 0, ""));
            }
        });
        manager.frame.addWindowListener(new ExitActionWindowListener(manager));
        manager.createWorkbench();
        manager.gui = new WorkspaceGui(manager, manager.frame);
        manager.frame.getContentPane().add(manager.gui, java.awt.BorderLayout.CENTER);
        manager.frame.setJMenuBar(manager.gui.createMenuBar());
        manager.frame.setSize(1200, 800);
        manager.frame.setLocationRelativeTo(null);
        manager.processManager.setFrontMostProcessObserver(new StatusPanelProgressObserver(manager));
    }

    /** Shows the main frame, starts the background helpers and opens the files given as arguments. */
    static void showMainFrame(WorkbenchManagerImpl manager, SplashWindow splash, String[] arguments) {
        splash.dispose();
        manager.frame.setVisible(true);
        new AlignmentNodeInitializer(manager).run();
        new StartupListenerRegistration(manager).run();
        Object preloader = createHelper("com.zalvevio.framework.general.WorkbenchManagerImplClosure21", null);
        if (preloader instanceof Thread) {
            ((Thread) preloader).start();
        }
        new MemoryHandlerStarter(manager).start();
        for (LaunchObserver observer : manager.launchObservers) {
            observer.launched();
        }
        manager.gui.showNotification("Data location: " + manager.dataFolder.getAbsolutePath());
        if (arguments != null && arguments.length > 0) {
            new Thread(new ArgumentFileOpener(manager, arguments)).start();
        }
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable ex) {
            System.err.println("Not installed: " + name + " (" + ex + ")");
            return null;
        }
    }

    /**
     * Creates a helper of the start that needs classes of the views or analyses; it is loaded by name so that
     * the program starts without them.
     */
    private static Object createHelper(String name, WorkbenchManagerImpl manager) {
        Class<?> c = loadClass(name);
        if (c == null) {
            return null;
        }
        try {
            if (manager == null) {
                java.lang.reflect.Constructor<?> constructor = c.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            }
            java.lang.reflect.Constructor<?> constructor = c.getDeclaredConstructor(WorkbenchManagerImpl.class);
            constructor.setAccessible(true);
            return constructor.newInstance(manager);
        } catch (Throwable ex) {
            System.err.println("Cannot create " + name + ": " + ex);
            return null;
        }
    }

    private static Object createInstance(String name) {
        Class<?> c = loadClass(name);
        if (c == null) {
            return null;
        }
        try {
            java.lang.reflect.Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Throwable ex) {
            System.err.println("Cannot create " + name + ": " + ex);
            return null;
        }
    }

    public MainFrame getMainFrame() {
        return frame;
    }

    public MainFrame getCurrentMainFrame() {
        return frame;
    }

    public ActionManager getActionManager() {
        return actionManager;
    }

    public WorkspaceManager getWorkspaceManager() {
        return workspaceManager;
    }

    public EditorManager getEditorManager() {
        return editorManager;
    }

    public LicenseManager getLicenseManager() {
        return licenseManager;
    }

    public Resources getResources() {
        if (resources == null) {
            resources = new SampleResources(this);
        }
        return resources;
    }

    public void addLaunchObserver(LaunchObserver observer) {
        launchObservers.add(observer);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void setPluginManager(PluginManager manager) {
        this.pluginManager = manager;
    }

    public UserContext getUserContext() {
        return userContext;
    }

    public ProcessManager getProcessManager() {
        return processManager;
    }

    public ExportPluginManager getExportPluginManager() {
        return exportPluginManager;
    }

    public ImportPluginManager getImportPluginManager() {
        return importPluginManager;
    }

    public ExceptionHandlerRegister getExceptionHandlerRegister() {
        return exceptionHandlerRegister;
    }

    File getDataFolder() {
        return dataFolder;
    }

    static class SplashKeyEventQueue extends ShiftAwareEventQueue {
        private static final String logMessage;

        static {
            // Decodes the obfuscated string constant
            final char[] charArray = "".toCharArray();
            for (int n = 0; n < charArray.length; ++n) {
                char c2;
                switch (n % 5) {
                    case 0: {
                        c2 = '}';
                        break;
                    }
                    case 1: {
                        c2 = 'x';
                        break;
                    }
                    case 2: {
                        c2 = '\u0001';
                        break;
                    }
                    case 3: {
                        c2 = '\\';
                        break;
                    }
                    default: {
                        c2 = 'X';
                        break;
                    }
                }
                charArray[n] = (char)(c2 ^ charArray[n]);
            }
            logMessage = new String(charArray).intern();
        }

        /**
         * 捕捉由splash screen触发的键事件
         **/
        @Override
        protected void processKeyEvent(final KeyEvent keyEvent) {
            final boolean b = keyEvent.getSource() instanceof SplashWindow;
            if (ResolverRegistrator.registrationCount == 0) {
                if (!b) {
                    return;
                }
                WorkbenchManagerImpl.splashKeyPressed = true;
            }
            System.out.println(SplashKeyEventQueue.logMessage);
        }
    }

    static class ExitActionWindowListener extends WindowAdapter {
        final WorkbenchManagerImpl manager;

        private static final String actionCommand;

        static {
            // Decodes the obfuscated string constant
            final char[] charArray = "".toCharArray();
            for (int n = 0; n < charArray.length; ++n) {
                char c2;
                switch (n % 5) {
                    case 0: {
                        c2 = '\u007f';
                        break;
                    }
                    case 1: {
                        c2 = '&';
                        break;
                    }
                    case 2: {
                        c2 = '*';
                        break;
                    }
                    case 3: {
                        c2 = '2';
                        break;
                    }
                    default: {
                        c2 = '%';
                        break;
                    }
                }
                charArray[n] = (char)(c2 ^ charArray[n]);
            }
            actionCommand = new String(charArray).intern();
        }

        ExitActionWindowListener(final WorkbenchManagerImpl manager) {
            this.manager = manager;
        }

        @Override
        public void windowClosing(final WindowEvent windowEvent) {
            this.manager.getActionManager().getAction(ExitActionWindowListener.actionCommand).actionPerformed(new ActionEvent(this.manager.frame, 0, ""));
        }
    }

    static class UndoableEditCollector implements UndoableEditListener {
        final WorkbenchManagerImpl manager;

        UndoableEditCollector(final WorkbenchManagerImpl manager) {
            this.manager = manager;
        }

        public void undoableEditHappened(final UndoableEditEvent undoableEditEvent) {
            this.manager.undoManager.addEdit(undoableEditEvent.getEdit());
        }
    }

    static class AlignmentNodeInitializer implements Runnable {
        final WorkbenchManagerImpl manager;

        AlignmentNodeInitializer(final WorkbenchManagerImpl manager) {
            this.manager = manager;
        }

        public void run() {
            AlignmentNode.initialize(WorkbenchManager.getSharedInstance());
        }
    }

    static class StartupListenerRegistration implements Runnable {
        final WorkbenchManagerImpl manager;

        StartupListenerRegistration(final WorkbenchManagerImpl manager) {
            this.manager = manager;
        }

        public void run() {
            StartupNotification.registerStartupListener(new StartupFileOpener(WorkbenchManager.getSharedInstance()));
        }
    }

    static class ArgumentFileOpener implements Runnable {
        final WorkbenchManagerImpl manager;
        final String[] files;
        private static final String logPrefix;

        static {
            // Decodes the obfuscated string constant
            final char[] charArray = "".toCharArray();
            for (int n = 0; n < charArray.length; ++n) {
                char c2;
                switch (n % 5) {
                    case 0: {
                        c2 = '8';
                        break;
                    }
                    case 1: {
                        c2 = '>';
                        break;
                    }
                    case 2: {
                        c2 = 'C';
                        break;
                    }
                    case 3: {
                        c2 = 'l';
                        break;
                    }
                    default: {
                        c2 = 'W';
                        break;
                    }
                }
                charArray[n] = (char)(c2 ^ charArray[n]);
            }
            logPrefix = new String(charArray).intern();
        }

        ArgumentFileOpener(final WorkbenchManagerImpl manager, final String[] files) {
            this.manager = manager;
            this.files = files;
        }

        @Override
        public void run() {
            final int registrationCount = ResolverRegistrator.registrationCount;
            for (int i = 0; i < files.length; ++i) {
                System.out.println(ArgumentFileOpener.logPrefix + files[i]);
                try {
                    FileOpener.open(files[i]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (registrationCount != 0) {
                    break;
                }
            }
        }
    }

    static class ZoomModeShiftListener implements ShiftAwareEventQueue.ShiftListener {
        final WorkbenchManagerImpl manager;

        ZoomModeShiftListener(final WorkbenchManagerImpl manager) {
            this.manager = manager;
        }

        @Override
        public void shiftChanged(final boolean b) {
            MouseMode.setZoomModeInversion(b);
        }
    }

    static class MainFrameCreator implements Runnable {
        final WorkbenchManagerImpl manager;
        final SplashWindow splash;

        MainFrameCreator(final WorkbenchManagerImpl manager, final SplashWindow splash) {
            this.manager = manager;
            this.splash = splash;
        }

        @Override
        public void run() {
            WorkbenchManagerImpl.createMainFrame(this.manager, this.splash);
        }
    }

    static class MainFrameLauncher implements Runnable {
        final String[] arguments;
        final WorkbenchManagerImpl manager;
        final SplashWindow splash;

        MainFrameLauncher(final WorkbenchManagerImpl manager, final SplashWindow splash, final String[] arguments) {
            this.manager = manager;
            this.splash = splash;
            this.arguments = arguments;
        }

        @Override
        public void run() {
            WorkbenchManagerImpl.showMainFrame(this.manager, this.splash, this.arguments);
        }
    }

    static class StatusPanelProgressObserver implements FrontMostProcessObserver {
        final WorkbenchManagerImpl manager;

        StatusPanelProgressObserver(final WorkbenchManagerImpl manager) {
            this.manager = manager;
        }

        @Override
        public void resetFrontMostStatus() {
            this.manager.getMainFrame().resetStatusPanel();
        }

        @Override
        public void setFrontmostProgress(final int n, final String s) {
            this.manager.getMainFrame().setProgress(n, s);
        }
    }

    static class NotInstalledExceptionHandler implements ExceptionHandler {
        final WorkbenchManagerImpl manager;
        private final GuiExceptionHandler dialogHandler;

        private static final String dialogTitle;

        static {
            // Decodes the obfuscated string constant
            final char[] charArray = "".toCharArray();
            for (int n = 0; n < charArray.length; ++n) {
                char c2;
                switch (n % 5) {
                    case 0: {
                        c2 = '$';
                        break;
                    }
                    case 1: {
                        c2 = '<';
                        break;
                    }
                    case 2: {
                        c2 = '=';
                        break;
                    }
                    case 3: {
                        c2 = 'k';
                        break;
                    }
                    default: {
                        c2 = '`';
                        break;
                    }
                }
                charArray[n] = (char)(c2 ^ charArray[n]);
            }
            dialogTitle = new String(charArray).intern();
        }

        NotInstalledExceptionHandler(final WorkbenchManagerImpl manager) {
            this.manager = manager;
            this.dialogHandler = new ClcExceptionHandler(null, null, null, null, true);
        }

        @Override
        public void handleException(final Exception ex) {
            this.dialogHandler.showOperationFailedDialog(this.manager.frame, (NotInstalledException)ex, NotInstalledExceptionHandler.dialogTitle, ex.getMessage());
        }
    }

    static class MemoryHandlerStarter extends Thread {
        final WorkbenchManagerImpl manager;
        private static final String memoryHandlerKey;

        static {
            // Decodes the obfuscated string constant
            final char[] charArray = "".toCharArray();
            for (int n = 0; n < charArray.length; ++n) {
                char c2;
                switch (n % 5) {
                    case 0: {
                        c2 = '\u0001';
                        break;
                    }
                    case 1: {
                        c2 = '\r';
                        break;
                    }
                    case 2: {
                        c2 = 'D';
                        break;
                    }
                    case 3: {
                        c2 = 'A';
                        break;
                    }
                    default: {
                        c2 = 'k';
                        break;
                    }
                }
                charArray[n] = (char)(c2 ^ charArray[n]);
            }
            memoryHandlerKey = new String(charArray).intern();
        }

        MemoryHandlerStarter(final WorkbenchManagerImpl manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            MemoryUtil.createMemoryHandler(this.manager, MemoryHandlerStarter.memoryHandlerKey);
        }
    }
}
