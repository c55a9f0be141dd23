/*
 * Holds the fixed data of one importer wizard step: an id, a short description, the view, a commit
 * flag and a successor step, all supplied by the constructor or setters. next() simply returns
 * whatever setNextStep stored, or null if it was never called, so subclasses override it to
 * branch. loadModel ignores its map and saveModel returns null, so no step state travels through
 * them.
 */
package com.zalvevio.plugins.actions.importer;

import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.util.HashMap;

public class ImporterStepModel
    extends ClcWizardStepModel
{
    private String uniqueStepId;
    private String shortDescription;
    private ClcWizardStepModel nextStep;
    ClcWizardStepView view;
    /**
     * Starts true, so a step can be committed until setCommitable(false) is called.
     */
    private boolean commitable = true;


    public ImporterStepModel( String id, String shortDescription, String description )
    {
        this.uniqueStepId = id;
        this.shortDescription = shortDescription;
        setDescription( description );
    }


    public void loadModel( HashMap model )
    {

    }


    public HashMap saveModel()
    {
        return null;
    }


    public String getShortDescription()
    {
        return shortDescription;
    }


    @Override
    public String getUniqueStepID()
    {
        return uniqueStepId;
    }


    @Override
    public ClcWizardStepView getView()
    {
        return view;
    }


    public void setView( ClcWizardStepView view )
    {
        this.view = view;
    }


    @Override
    public boolean isCommitable()
    {
        return commitable;
    }


    public void setCommitable( boolean commitable )
    {
        this.commitable = commitable;
    }


    public ClcWizardStepModel next()
    {
        return nextStep;
    }


    public void setNextStep( ClcWizardStepModel nextStep )
    {
        this.nextStep = nextStep;
    }
}
