/*
 * Starts a full workbench and collects every exception reported through its handler register. It
 * writes a folder with two sequence files and imports it with ImportVectorDBAction into the
 * default persistence model, on the event thread. Both elements are processed, yet exactly one
 * PersistenceException must be reported.
 */
package com.zalvevio.plugins.actions;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.exception.ExceptionHandler;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.baseimplementation.importplugins.VectorDBParser;
import com.zalvevio.framework.general.StartedWorkbench;
import com.zalvevio.framework.general.WorkbenchManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportVectorDBActionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void elementsThatCannotBeInsertedAreReportedOnce() throws Exception {
        WorkbenchManagerImpl manager = StartedWorkbench.start(new File(folder.getRoot(), "data"));
        // The list is copy-on-write, so the handler can add to it from another thread while the
        // test thread reads it.
        final List<Exception> reported = new CopyOnWriteArrayList<Exception>();
        // The handler is registered for Exception itself, so it collects reported exceptions of
        // any subclass.
        manager.getExceptionHandlerRegister().registerHandler(Exception.class, new ExceptionHandler() {
            public void handleException(Exception e) {
                reported.add(e);
            }
        });
        ImportVectorDBAction action = null;
        for (ClcAction a : manager.getActionManager().getActions()) {
            if (a instanceof ImportVectorDBAction) {
                action = (ImportVectorDBAction) a;
            }
        }
        File database = folder.newFolder("vectors");
        for (String name : new String[] {"a.seq", "b.seq"}) {
            FileWriter out = new FileWriter(new File(database, name));
            out.write("ACGTTGCA\n");
            out.close();
        }
        final ImportVectorDBAction importer = action;
        final VectorDBParser parser = new VectorDBParser(manager, database);
        final PersistenceModel model = PersistenceModelManager.getInstance().getDefaultPersistenceModel();
        // importDatabase is called on the event thread and returns before the import has finished.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                importer.importDatabase(model, parser, "vectors");
            }
        });
        // The loop polls for up to 200 × 25 ms = 5 s. It stops once something has been reported
        // and the action's count has reached 2.
        for (int i = 0; i < 200 && (reported.isEmpty() || importer.count < 2); i++) {
            Thread.sleep(25);
        }
        // After a short wait, an empty event-thread task runs any handling still queued. A late
        // second report would then be counted before the assertions.
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals(1, reported.size());
        assertEquals(PersistenceException.class, reported.get(0).getClass());
    }
}
