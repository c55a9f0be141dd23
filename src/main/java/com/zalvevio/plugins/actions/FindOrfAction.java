/*
 * Adds open reading frames to the selected nucleotide sequences as a toolbox action. It registers
 * itself in the toolbox group on init, and its wizard stops after the object selection. For each
 * sequence it calls FindReadingFrames.findFrames with the default minimum of 100 codons and
 * returns the ORF features with a history entry. Protein sequences give null instead of a result.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.wizard.SelectObjectsWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Toolbox action that annotates the chosen nucleotide sequences with their open reading frames.
 */
public class FindOrfAction extends AddFeaturesAction {
    private static final long serialVersionUID = 1L;

    @Override
    public void init(WorkbenchManager manager) {
        // Runs the base initialisation before registering, so the action is ready before it is
        // listed in the toolbox group.
        super.init(manager);
        StaticActionGroupDefinitions.TOOLBOX_TOP_GROUP.addAction(this);
    }

    /**
     * The name also serves as the title of the selection wizard built in createWizardModel.
     */
    public String getName() {
        return "Find Open Reading Frames";
    }

    /**
     * The key must stay the same for the action to be known as the same action across runs.
     */
    public String getClassKey() {
        return "find_orf_action";
    }

    public double getVersion() {
        return 1.0;
    }

    @Override
    protected SelectObjectsWizardModel createWizardModel() {
        // Returning no step after selection leaves the wizard with selection only, so the user
        // can't set a minimum length here and the default of 100 codons always applies.
        return new SelectObjectsWizardModel(getManager(), getName(), new AnyObject()) {
            protected ClcWizardStepModel getStepAfterSelection() {
                return null;
            }
        };
    }

    @Override
    protected String getFeatureLabel() {
        return "open reading frames";
    }

    @Override
    protected FeaturesAndHistory createFeatures(Sequence sequence, Activity activity) {
        // Proteins have no reading frames to find, so no features and no history entry are made
        // for them.
        if (sequence instanceof ProteinSequence) {
            return null;
        }
        List<Feature> features = new ArrayList<Feature>();
        // Each frame is a {start, end, strand} triple, 1-based and inclusive, with stop codons
        // included.
        for (int[] frame : FindReadingFrames.findFrames(sequence.getString(), FindReadingFrames.DEFAULT_MINIMUM_CODONS)) {
            // Only the start moves to 0-based; the end is passed unchanged. For example {1, 303,
            // 1} gives Region(0, 303) on the plus strand, and a strand of -1 gives the minus
            // strand.
            Region region = new Region(frame[0] - 1, frame[1], frame[2] > 0 ? Region.STRAND_PLUS : Region.STRAND_MINUS);
            features.add(new Feature("ORF", region, FeatureTypes.ORF));
        }
        // The history text always states the count, so a sequence with no frames still gets a
        // result saying 0 were found.
        return new FeaturesAndHistory(features, new HistoryEntry("Found " + features.size() + " open reading frames", getManager()));
    }

    /** Lets any element be chosen; the sequences in it are annotated. */
    private static final class AnyObject implements MultiSelectRestrictor {
        /**
         * Any element can be added whatever is already chosen; filtering out non-sequences is left
         * to the later steps.
         */
        public boolean canAddObject(ClcObject[] alreadyAdded, ClcObject objectToAdd) {
            return true;
        }

        public boolean verifySelection(Object[] selection) {
            // The selection is valid only if it holds at least one object; null or empty fails.
            return selection != null && selection.length > 0;
        }

        /**
         * Choosing a whole persistence structure is also accepted.
         */
        public boolean persistenceStructureSelected(ClcObject[] alreadyAdded, PersistenceStructure structure) {
            return true;
        }

        public String getRestrictionDescription() {
            return "Sequences or elements holding sequences";
        }

        /**
         * No icon is shown for this restriction.
         */
        public ClcIcon getIcon() {
            return null;
        }
    }
}
