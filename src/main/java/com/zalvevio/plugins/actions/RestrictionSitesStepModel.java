/*
 * Supplies the enzymes for the enzyme step of the restriction sites wizard and decides whether
 * that step may finish. The built-in enzymes are read once from the enzymes.txt resource in this
 * class's package and kept in a static list shared by all instances. getEnzymesForList hands out a
 * copy of that list, or the enzymes of a chosen list. The view is reached through the wizard
 * context, so isCommitable and cleanup work both before and after the view exists.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The enzyme step of the restriction sites wizard: offers the enzymes of a chosen enzyme list, or
 * the built-in enzymes, and tells whether enough enzymes are chosen to go on.
 */
public class RestrictionSitesStepModel extends ClcWizardStepModel {
    static final String ENZYME_TABLE = "enzymes.txt";

    private final RestrictionSitesWizardContext context;
    private boolean saveEnzymeList = false;
    private boolean singleEnzymeMode = false;
    /**
     * Cache filled by the first successful getBuiltInEnzymes call; it stays null while loading
     * fails, so a later call tries again.
     */
    private static List<SequenceCutter> builtIn;

    RestrictionSitesStepModel(RestrictionSitesWizardContext context) {
        this.context = context;
    }

    /** The enzymes of the list, or the built-in enzymes for a null list. */
    public List<SequenceCutter> getEnzymesForList(SequenceCutterList list) throws PersistenceException, IOException {
        // A null list means the built-in enzymes; a fresh copy is returned, so a caller changing
        // its list does not change the shared cache.
        if (list == null) {
            return new ArrayList<SequenceCutter>(getBuiltInEnzymes());
        }
        List<SequenceCutter> result = new ArrayList<SequenceCutter>();
        // getCutters is read as plain Objects and cast, so an element that is not a SequenceCutter
        // throws ClassCastException.
        for (Object cutter : list.getCutters()) {
            result.add((SequenceCutter) cutter);
        }
        return result;
    }

    /**
     * Synchronized on the class, so two threads asking at once read the resource only once.
     */
    static synchronized List<SequenceCutter> getBuiltInEnzymes() throws IOException {
        if (builtIn == null) {
            // The resource name is relative, so it is looked up in this class's package.
            InputStream in = RestrictionSitesStepModel.class.getResourceAsStream(ENZYME_TABLE);
            if (in == null) {
                throw new IOException("Missing enzyme table " + ENZYME_TABLE);
            }
            try {
                builtIn = readEnzymes(new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII)));
            } finally {
                // Closed in finally, so the stream is released even when a line of the table is
                // rejected.
                in.close();
            }
        }
        return builtIn;
    }

    /** Reads lines of name, recognition sequence, plus strand cut and minus strand cut, tab separated. */
    static List<SequenceCutter> readEnzymes(BufferedReader reader) throws IOException {
        List<SequenceCutter> result = new ArrayList<SequenceCutter>();
        String line;
        // Counts every line read, blank and comment lines included, so error messages give the
        // line's real position in the file.
        int number = 0;
        while ((line = reader.readLine()) != null) {
            number++;
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            // Fields are split on any run of whitespace, not only tabs. For example, "AbcI GAATTC
            // 1 5" gives name AbcI, site gaattc and cut arrays {1} and {5}, while a line with
            // three fields fails with "has 3 fields, not 4".
            String[] fields = line.split("\\s+");
            if (fields.length != 4) {
                throw new IOException("Line " + number + " of the enzyme table has " + fields.length + " fields, not 4");
            }
            try {
                // Each cut position is wrapped in a one-element array, and the site is stored in
                // lowercase.
                result.add(new SequenceCutter(fields[0], fields[1].toLowerCase(), new int[] {Integer.parseInt(fields[2])}, new int[] {Integer.parseInt(fields[3])}));
            } catch (NumberFormatException e) {
                // A bad number aborts the whole read; no partial list is returned or cached.
                throw new IOException("Line " + number + " of the enzyme table has a cut position that is not a number");
            }
        }
        return result;
    }

    public int getSelectionMode() {
        return context.getSelectionMode();
    }

    public boolean isSaveEnzymeList() {
        return saveEnzymeList;
    }

    public void setSaveEnzymeList(boolean saveEnzymeList) {
        this.saveEnzymeList = saveEnzymeList;
    }

    public boolean isSingleEnzymeMode() {
        return singleEnzymeMode;
    }

    public void setSingleEnzymeMode(boolean singleEnzymeMode) {
        this.singleEnzymeMode = singleEnzymeMode;
    }

    @Override
    public String getUniqueStepID() {
        return "restriction_sites_enzymes";
    }

    @Override
    public ClcWizardStepView getView() {
        return context.getStepView();
    }

    /** Enzymes must be chosen before the wizard can finish. */
    @Override
    public boolean isCommitable() {
        // Before the view exists the step counts as commitable; afterwards at least one enzyme
        // must be selected.
        RestrictionSitesStepView1 view = context.getStepView();
        return view == null || view.getSelectedEnzymes().size() > 0;
    }

    public ClcWizardStepModel next() {
        return null;
    }

    public void loadModel(HashMap model) {
    }

    public HashMap saveModel() {
        return null;
    }

    /**
     * Only the view holds per-run rows, so cleanup is passed on when a view exists.
     */
    public void cleanup() {
        RestrictionSitesStepView1 view = context.getStepView();
        if (view != null) {
            view.cleanup();
        }
    }
}
