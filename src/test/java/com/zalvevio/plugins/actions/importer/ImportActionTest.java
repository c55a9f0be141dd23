/*
 * One started workbench is shared by the whole class. Its ImportAction is looked up and every
 * reported exception is collected before any test runs. Each test writes files into the class's
 * temporary folder, imports them, and counts how many editors were added to the current area. The
 * reported list is never cleared, so a test that counts reports also counts any left by tests run
 * before it.
 */
package com.zalvevio.plugins.actions.importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.exception.ExceptionHandler;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.framework.general.StartedWorkbench;
import com.zalvevio.framework.general.WorkbenchManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportActionTest {
    /**
     * As a class rule, the folder and the data location inside it last for every test. newFile
     * fails on a name already in use, so each test needs its own file names, such as raw.seq and
     * raw2.seq.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static WorkbenchManagerImpl manager;
    private static ImportAction action;
    private static final List<Exception> reported = new ArrayList<Exception>();

    @BeforeClass
    public static void start() {
        manager = StartedWorkbench.start(new File(folder.getRoot(), "data"));
        for (ClcAction a : manager.getActionManager().getActions()) {
            if (a instanceof ImportAction) {
                action = (ImportAction) a;
            }
        }
        manager.getExceptionHandlerRegister().registerHandler(Exception.class, new ExceptionHandler() {
            public void handleException(Exception e) {
                reported.add(e);
            }
        });
    }

    private static File file(String name, String text) throws Exception {
        File file = folder.newFile(name);
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
        return file;
    }

    /** Imports the files and returns the number of views it opened. */
    private static int importAndCount(File[] files, PersistenceContainer target) throws Exception {
        // The editor count is taken before the import, so the result is only the views this import
        // opened.
        int before = manager.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea().getEditorList().size();
        action.importFiles(files, null, target);
        // The loop polls for up to 200 × 25 ms = 5 s until the process manager has no processes
        // left.
        for (int i = 0; i < 200 && !manager.getProcessManager().getProcesses().isEmpty(); i++) {
            Thread.sleep(25);
        }
        // The event queue is flushed twice, so a task posted by a task that was itself queued also
        // runs before counting.
        for (int i = 0; i < 2; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
        return manager.getWorkspaceManager().getCurrentWorkspace().getCurrentEditorArea().getEditorList().size() - before;
    }

    @Test
    public void filesOfDifferentKindsOpenEachInItsView() throws Exception {
        // A FASTA file, a raw sequence file and a CSV table must each open one view when no target
        // folder is given.
        File[] files = {file("a.fasta", ">seqA test sequence A\nACGTACGT\n"), file("raw.seq", "ACGTTGCA\n"),
            file("table.csv", "name,length\nalpha,10\n")};
        assertEquals(3, importAndCount(files, null));
    }

    @Test
    public void failedSaveInTheSelectedFolderIsReportedAndTheElementsOpen() throws Exception {
        PersistenceModel model = PersistenceModelManager.getInstance().getDefaultPersistenceModel();
        // FolderA is created and committed in its own transaction, so it exists before the import
        // targets it.
        PersistenceTransaction transaction = model.beginTransaction();
        PersistenceContainer target = model.createContainerBefore("FolderA", transaction, null);
        transaction.commit();
        // Saving into FolderA fails, yet the element still opens one view, and an
        // IllegalArgumentException is reported.
        assertEquals(1, importAndCount(new File[] {file("raw2.seq", "ACGTTGCA\n")}, target));
        assertEquals(1, reported.size());
        assertTrue(reported.get(0) instanceof IllegalArgumentException);
    }
}
