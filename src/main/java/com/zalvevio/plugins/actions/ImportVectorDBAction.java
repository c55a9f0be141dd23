/*
 * Imports a vector database, chosen with a file chooser, into the folder selected in the
 * navigator. execute runs on the Swing event thread and builds the VectorDBParser on a background
 * thread. It then returns to the event thread, where importDatabase creates the database folder.
 * DatabaseFolderHandler receives that folder and starts, for each of the parser's three groups, a
 * transaction that creates a named subfolder. importObject inserts and commits single elements,
 * and insertFailed uses the failureReported field, reset by importDatabase, to report only the
 * first failed insert of a run.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceStructureResultHandlerEventThread;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.persistence.model.VoidResultHandlerEventThread;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.persistence.PersistenceContainerResultHandlerEventThread;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.baseimplementation.importplugins.VectorDBParser;
import com.zalvevio.plugins.persistencemodelnavigator.PersistenceModelNavigator;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Imports the elements of a vector database folder into a new folder below the folder selected
 * in the navigation area: one subfolder each for molecules, proteins and oligos.
 */
public class ImportVectorDBAction extends DefaultClcAction {
    private static final long serialVersionUID = 1L;
    public static final String classKey = "import_vector_db_action";

    /** Elements handled so far in the running import. */
    int count = 0;
    /** Whether the running import has reported an element it could not insert. */
    boolean failureReported = false;

    /**
     * The action joins FILE_CLOSE_GROUP after the superclass has received the manager.
     */
    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
    }

    @Override
    public String getName() {
        return "Import Vector Database...";
    }

    @Override
    public String getClassKey() {
        return classKey;
    }

    @Override
    public int getPreferredMenuLocation() {
        return 48;
    }

    /**
     * Returns true because execute opens dialogs, the file chooser and messages, before any work
     * is done.
     */
    @Override
    public boolean invokesPopup() {
        return true;
    }

    @Override
    protected void execute(ActionEvent e) {
        // Without a selected folder there is nowhere to import to, so the user is told and nothing
        // else happens.
        final PersistenceContainer container = PersistenceModelNavigator.getSelectedContainer(getManager());
        if (container == null) {
            ClcMessages.showInformation(getManager().getMainFrame(), "Select the folder to import into first.", getName());
            return;
        }
        JFileChooser chooser = new JFileChooser();
        // Files and directories can both be chosen; the selection goes to VectorDBParser as it is,
        // and cancelling the dialog ends the action.
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        if (chooser.showOpenDialog(getManager().getMainFrame()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        final File database = chooser.getSelectedFile();
        // The parser is constructed on its own thread named ImportVectorDB, so its construction
        // does not run on the event thread; container and database are final so the anonymous
        // Runnables can capture them.
        new Thread(new Runnable() {
            public void run() {
                final VectorDBParser parser = new VectorDBParser(getManager(), database);
                // importDatabase creates persistence folders and may show a dialog, so it is
                // handed back to the Swing event thread with invokeLater once the parser exists.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        importDatabase(container, parser, database.getName());
                    }
                });
            }
        }, "ImportVectorDB").start();
    }

    /** Creates the database folder in the container; its handler fills it from the parser. */
    void importDatabase(PersistenceContainer container, VectorDBParser parser, String name) {
        // Reset for each run, so a failure reported in an earlier import does not silence the
        // first failure of this one.
        count = 0;
        failureReported = false;
        // Wrapped so that every access locks the list, since it is shared with the handler.
        List<String> errors = Collections.synchronizedList(new ArrayList<String>());
        // One TextObservable and three ProgressMeasurers, one per group, go to
        // DatabaseFolderHandler, which passes them on group by group.
        TextObservable text = new TextObservable();
        // no transaction: the folder is made in the background and tells its listeners itself
        container.createContainerBefore(new DatabaseFolderHandler(this, container, parser, text,
                new ProgressMeasurer(), new ProgressMeasurer(), new ProgressMeasurer(), errors), name, null, null);
        // hasNext only peeks, so this check leaves all three iterators where they were; when none
        // holds an element the user is told, and the handler stops each group's progress without
        // creating subfolders.
        if (!parser.getFirstGroup().hasNext() && !parser.getSecondGroup().hasNext() && !parser.getThirdGroup().hasNext()) {
            ClcMessages.showInformation(getManager().getMainFrame(), "No elements were found in " + name + ".", getName());
        }
    }

    /** Inserts one imported element at the end of the folder. */
    void importObject(ClcObject object, PersistenceTransaction transaction, PersistenceContainer container) {
        // The element is inserted within the given transaction and committed, and only then is the
        // folder refreshed; a failed insert reaches insertFailed through InsertHandler.
        container.insertBefore(new InsertHandler(this), (PersistenceStructure) object, transaction, null);
        transaction.commit();
        container.refresh(new RefreshHandler(this));
    }

    /** Reports, as Save reports a failure, the first element of the running import that could not be inserted. */
    void insertFailed(PersistenceException e) {
        // Only the first failure of a run is passed on; later ones are dropped until
        // importDatabase resets the flag. The exception handler is looked up by the exception's
        // runtime class.
        if (!failureReported) {
            failureReported = true;
            getManager().getExceptionHandlerRegister().getHandler(e.getClass()).handleException(e);
        }
    }

    /**
     * Receives the database folder created by importDatabase and, in handleResult, starts the
     * import of each of the parser's three groups into its own subfolder.
     */
    static class DatabaseFolderHandler extends PersistenceContainerResultHandlerEventThread {

      final PersistenceContainer container;
      final VectorDBParser parser;
      final TextObservable textUpdater;
      final ProgressMeasurer progressMeasurer1;
      final ProgressMeasurer progressMeasurer2;
      final ProgressMeasurer progressMeasurer3;
      final List errorList;
      final ImportVectorDBAction action;
      /**
       * Names of the three subfolders, decoded once when the class is loaded; handleResult uses
       * them in the reverse order of the groups.
       */
      private static final String[] containerNames = { 
        decode(""),  
        decode(""),  
        decode("")  
      };

      DatabaseFolderHandler(ImportVectorDBAction action, PersistenceContainer container, VectorDBParser parser, TextObservable textUpdater, ProgressMeasurer progressMeasurer1, ProgressMeasurer progressMeasurer2, ProgressMeasurer progressMeasurer3, List errorList)
      {
        this.action = action;
        this.container = container;
        this.parser = parser;
        this.textUpdater = textUpdater;
        this.progressMeasurer1 = progressMeasurer1;
        this.progressMeasurer2 = progressMeasurer2;
        this.progressMeasurer3 = progressMeasurer3;
        this.errorList = errorList;
      }

      // Reverses the XOR obfuscation of a string literal
      private static String decode(String encoded)
      {
        // Each character is XORed with one of five values picked by its index mod 5, so index 7
        // uses the value for 2; applying the same XOR again restores the input. The result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
          int key;
          switch (i % 5) {
            case 0:
              key = 49;
              break;
            case 1:
              key = 28;
              break;
            case 2:
              key = 82;
              break;
            case 3:
              key = 26;
              break;
            default:
              key = 111;
              break;
          }
          chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
      }

      protected void handleResult(PersistenceContainer result)
      {
        // The first group goes to containerNames[2], the second to [1] and the third to [0]; each
        // group has its own progress measurer, so finishing one group does not stop another.
        importSequences(container, parser, textUpdater, result, parser.getFirstGroup(), progressMeasurer1, containerNames[2]);
        importSequences(container, parser, textUpdater, result, parser.getSecondGroup(), progressMeasurer2, containerNames[1]);
        importSequences(container, parser, textUpdater, result, parser.getThirdGroup(), progressMeasurer3, containerNames[0]);
      }

      private void importSequences(PersistenceContainer container, VectorDBParser parser, TextObservable textUpdater, PersistenceContainer result, Iterator seqIterator, ProgressMeasurer progressMeasurer, String containerName)
      {
        // While RestrictionSitesStepView1.skipProcessing is false, an empty group only stops its
        // progress and gets no subfolder, and a non-empty one has its import queued.
        if (!RestrictionSitesStepView1.skipProcessing) {
          if (!seqIterator.hasNext()) {
            progressMeasurer.stopProcess();
            return;
          }
          queueImport(container, textUpdater, progressMeasurer, result, containerName, seqIterator, parser);
        }

        // When skipProcessing is set, the group is not imported at all and its progress is stopped
        // at once.
        if (RestrictionSitesStepView1.skipProcessing) { progressMeasurer.stopProcess();
        }
      }

      private void queueImport(PersistenceContainer container, TextObservable textUpdater, ProgressMeasurer progressMeasurer, PersistenceContainer result, String containerName, Iterator seqIterator, VectorDBParser parser)
      {
        // Each group gets its own transaction from the container's persistence model, and its
        // subfolder is created inside it; the sequence handler receives that transaction together
        // with the group's iterator and progress measurer.
        PersistenceTransaction transaction = container.getPersistenceModel().beginTransaction();
        result.createContainerBefore(new ImportVectorDBActionSequenceHandler(this, seqIterator, transaction, result, parser, textUpdater, progressMeasurer), containerName, transaction, null);
      }

      /**
       * A failure to create the database folder is only printed; handleResult does not run, so no
       * subfolder is created.
       */
      protected void handleException(PersistenceException e)
      {
        e.printStackTrace();
      }
    }

    /**
     * Result handler for a single insert: success needs no action, and failure goes to the
     * action's insertFailed, so that only the first failure is shown.
     */
    static class InsertHandler extends PersistenceStructureResultHandlerEventThread {

      final ImportVectorDBAction action;

      InsertHandler(ImportVectorDBAction action) {
        this.action = action;
      }

      protected void handleResult(PersistenceStructure structure) {}

      protected void handleException(PersistenceException e)
      {
        action.insertFailed(e);
      }
    }

    /**
     * Handler for the folder refresh after each insert; a refresh failure is printed rather than
     * shown to the user.
     */
    static class RefreshHandler extends VoidResultHandlerEventThread {

      final ImportVectorDBAction action;

      RefreshHandler(ImportVectorDBAction action) {
        this.action = action;
      }

      protected void handleResult()
      {}

      protected void handleException(PersistenceException e)
      {
        e.printStackTrace();
      }
    }
}
