/*
 * Extends Primer with a template alignment, referenced by its persistence id, plus template
 * sequence indices and a set of summary parameters. The per-primer lists are transient and never
 * copied into the persisted value. writeReplace lets the base class fill the value first and then
 * adds this class's fields. restoreState assigns this class's fields first and then hands the same
 * state to the base class.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.primer;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.primer.AlignmentPrimerValue;

import java.io.ObjectStreamException;
import java.util.List;

public class AlignmentPrimer extends Primer implements Replaceable {

    /**
     * Only the id is kept; the alignment itself is looked up again on each getTemplateAlignment
     * call.
     */
    private String alignmentTemplateId = null;
    /**
     * Stored and returned by reference, not copied, so later changes to the caller's array show
     * through here.
     */
    private int[] templateSequences = null;

    // Parameters
    private double minMeltTemp = -1;
    /**
     * Every parameter starts at -1 and keeps that value until a setter or restoreState assigns
     * another.
     */
    private double avgMeltTemp = -1;
    private int avgSelfAnneal = -1;
    private int avgSelfEndAnneal = -1;
    private int avgSecondaryStructureScore = -1;
    private int numMismatches = -1;
    private double minGcContent = -1;
    private double avgGcContent = -1;

    /**
     * Skipped by Java serialization and left out of writeReplace, so these three lists are null
     * after a restore until set again.
     */
    private transient List containedPrimers;
    private transient List meltingTemperatures;
    private transient List gcContents;

    public int[] getTemplateSequences() {
        return templateSequences;
    }

    public void setTemplateSequences(int[] templateSequences) {
        this.templateSequences = templateSequences;
    }

    /**
     * Keeps only the id, and throws NullPointerException if the alignment is null.
     */
    public void setTemplateAlignment(Alignment alignment) {
        this.alignmentTemplateId = alignment.getId();
    }

    public Alignment getTemplateAlignment() {
        try {
            // Fetches through the shared PersistenceModelManager instance on every call, with no
            // caching. A missing object or a PersistenceException both end in null. A stored
            // object that is not an Alignment throws ClassCastException.
            PersistenceStructure persObj = PersistenceModelManager.getInstance().fetch(alignmentTemplateId);
            if (persObj != null) {
                return (Alignment)persObj.getObject();
            }
        } catch (PersistenceException e) {
            // ignore
        }
        return null;
    }

    public double getMinMeltTemp() {
        return minMeltTemp;
    }

    public void setMinMeltTemp(double minMeltTemp) {
        this.minMeltTemp = minMeltTemp;
    }

    public double getAvgMeltTemp() {
        return avgMeltTemp;
    }

    public void setAvgMeltTemp(double avgMeltTemp) {
        this.avgMeltTemp = avgMeltTemp;
    }

    public int getAvgSelfEndAnneal() {
        return avgSelfEndAnneal;
    }

    public void setAvgSelfEndAnneal(int avgSelfEndAnneal) {
        this.avgSelfEndAnneal = avgSelfEndAnneal;
    }

    public double getAvgGcContent() {
        return avgGcContent;
    }

    public void setAvgGcContent(double avgGcContent) {
        this.avgGcContent = avgGcContent;
    }

    public int getAvgSelfAnneal() {
        return avgSelfAnneal;
    }

    public void setAvgSelfAnneal(int avgSelfAnneal) {
        this.avgSelfAnneal = avgSelfAnneal;
    }

    public int getAvgSecondaryStructureScore() {
        return avgSecondaryStructureScore;
    }

    public void setAvgSecondaryStructureScore(int avgSecondaryStructureScore) {
        this.avgSecondaryStructureScore = avgSecondaryStructureScore;
    }

    public double getMinGcContent() {
        return minGcContent;
    }

    public void setMinGcContent(double minGcContent) {
        this.minGcContent = minGcContent;
    }

    public int getNumMismatches() {
        return numMismatches;
    }

    public void setNumMismatches(int numMismatches) {
        this.numMismatches = numMismatches;
    }

    public List getContainedPrimers() {
        return containedPrimers;
    }

    public void setContainedPrimers(List containedPrimers) {
        this.containedPrimers = containedPrimers;
    }

    public List getGcContents() {
        return gcContents;
    }

    public void setGcContents(List gcContents) {
        this.gcContents = gcContents;
    }

    public List getMeltingTemperatures() {
        return meltingTemperatures;
    }

    public void setMeltingTemperatures(List meltingTemperatures) {
        this.meltingTemperatures = meltingTemperatures;
    }

    // ======================================================
    // Persistence methods
    // ======================================================


    @Override
    public Object writeReplace()
            throws ObjectStreamException {
		AlignmentPrimerValue value =
				new AlignmentPrimerValue();
        // The inherited overload fills the base Primer fields into this same value object before
        // the fields below are added.
        writeReplace(value);
        // Template data
        value.alignmentTemplateId = alignmentTemplateId;
        value.templateSequences = templateSequences;
        // Parameters
        value.minMeltTemp = minMeltTemp;
        value.avgMeltTemp = avgMeltTemp;
        value.avgSelfAnneal = avgSelfAnneal;
        value.avgSelfEndAnneal = avgSelfEndAnneal;
        value.avgSecondaryStructureScore = avgSecondaryStructureScore;
        value.numMismatches = numMismatches;
        value.minGcContent = minGcContent;
        value.avgGcContent = avgGcContent;
        return value;
    }

    @Override
    public void restoreState(Object state) {
		// Fields are set from the value before super.restoreState(state) restores the base part
		// from the same object. The transient lists are not touched, so they keep whatever they
		// held before.
		AlignmentPrimerValue value =
            (AlignmentPrimerValue)state;
        // Template data
        alignmentTemplateId = value.alignmentTemplateId;
        templateSequences = value.templateSequences;
        // Parameters
        minMeltTemp = value.minMeltTemp;
        avgMeltTemp = value.avgMeltTemp;
        avgSelfAnneal = value.avgSelfAnneal;
        avgSelfEndAnneal = value.avgSelfEndAnneal;
        avgSecondaryStructureScore = value.avgSecondaryStructureScore;
        numMismatches = value.numMismatches;
        minGcContent = value.minGcContent;
        avgGcContent = value.avgGcContent;
        super.restoreState(state);
    }

}
