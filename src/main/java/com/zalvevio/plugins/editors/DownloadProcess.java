/*
 * Runs one download job for the workbench. The constructor picks the protein or GenBank tools from
 * the database name. run fetches the sequences for the accessions, puts them into the placeholder
 * and, unless this is turned off, opens them in the current workspace on the Swing thread.
 * Progress and stopping go through the same tools object and the done flag while run is going, and
 * setOpenAtEnd must be called before run to take effect.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.clc.search.SeqDbTools;
import com.zalvevio.api.clc.search.SeqDbToolsFactory;
import com.zalvevio.api.free.datatypes.BusyClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;

/**
 * Downloads sequences by their accessions from an online database into a placeholder object,
 * which then stands for them where it was saved.
 */
public class DownloadProcess extends ClcProcess {

    private final WorkbenchManager manager;
    private final String database;
    private final String[] accessions;
    private final BusyClcObject placeHolder;
    private final int count;
    private final SeqDbTools tools;
    private boolean openAtEnd = true;
    /**
     * Volatile, so that a thread other than the one in run sees done become true and getProgress
     * reports 100.
     */
    private volatile boolean done;

    public DownloadProcess(WorkbenchManager manager, String database, String[] accessions, BusyClcObject placeHolder, int count) {
        super(manager);
        this.manager = manager;
        this.database = database;
        // The accessions are cloned, so later changes to the caller's array do not alter what is
        // downloaded.
        this.accessions = accessions.clone();
        this.placeHolder = placeHolder;
        this.count = count;
        this.tools = isProteinDatabase(database) ? SeqDbToolsFactory.getInstance().getSwissProtTools() : SeqDbToolsFactory.getInstance().getGenBankTools();
    }

    /** UniProt/Swiss-Prot databases hold proteins; the others are searched through GenBank. */
    static boolean isProteinDatabase(String database) {
        // Lowercasing with a fixed locale keeps the match the same under any default locale. A
        // null name becomes empty and falls through to GenBank, while "UniProtKB", for example,
        // contains "uniprot" and picks the protein tools.
        String db = database == null ? "" : database.toLowerCase(Locale.ENGLISH);
        return db.contains("swiss") || db.contains("uniprot") || db.equals("sp");
    }

    /** Whether the downloaded sequences are opened when the download ends. */
    public void setOpenAtEnd(boolean openAtEnd) {
        this.openAtEnd = openAtEnd;
    }

    public void run() {
        super.run();
        try {
            List<Sequence> sequences = tools.getSimpleSeqs(database, accessions, null);
            final ClcObject[] objects = sequences.toArray(new ClcObject[sequences.size()]);
            // The placeholder is filled before done is set, so a progress of 100 means the
            // sequences are already in place.
            placeHolder.setContainedModel(objects);
            done = true;
            if (openAtEnd && objects.length > 0) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        manager.getWorkspaceManager().getCurrentWorkspace().edit(objects);
                    }
                });
            }
        } catch (final Exception e) {
            // On any failure the placeholder still gets a model, an empty one, and the error
            // dialog is posted to the Swing thread.
            placeHolder.setContainedModel(new ClcObject[0]);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ClcMessages.showError(null, "Download failed", "The sequences could not be downloaded: " + e.getMessage());
                }
            });
        }
    }

    public String getDescription() {
        return "Downloading " + count + " sequence" + (count == 1 ? "" : "s");
    }

    public String getDescToolTip() {
        return getDescription() + " from " + database;
    }

    public int getProgress() {
        if (done) {
            return 100;
        }
        // Before the end the value is capped at 99, so only the done flag yields 100. With count 8
        // and 6 downloaded it gives 75, and a count of zero or less gives -1.
        return count <= 0 ? -1 : Math.min(99, 100 * tools.getNumDownloaded() / count);
    }

    public boolean isStoppable() {
        return true;
    }

    public boolean isSuspendable() {
        return false;
    }

    public void doStop() {
        tools.stopDownload();
        super.doStop();
    }

    public void cleanup() {
    }
}
