package com.zalvevio.api.free.algorithm.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The last step of an algorithm's wizard: how the results are handled, and the parameters that
 * belong to the end of the wizard.
 */
public abstract class AlgoSaveWizardStepModel extends AlgoWizardStepModel {

    /**
     * Created on the first getView call and reused afterwards.
     */
    private AlgoSaveWizardStepView view;

    public AlgoSaveWizardStepModel(AlgoParameters parameters) {
        // The save step ends the wizard, so it has no next step.
        super(parameters, null);
    }

    protected abstract AlgoSaveWizardStepView createView();

    @Override
    public ClcWizardStepView getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    @Override
    public String getUniqueStepID() {
        // A fixed id: the save step of every algorithm has the same one.
        return "algoSaveStep";
    }

    @Override
    public String getShortDescription() {
        String description = super.getShortDescription();
        // Falls back to a fixed label when the superclass gives no description.
        return description == null ? "Result handling" : description;
    }

    /** The keys of the parameters this step sets. */
    public Set<String> getParameterKeys() {
        // Empty by default; subclasses that put parameters on this step return their keys.
        return Collections.emptySet();
    }

    /** The objects the algorithm runs on: those selected in the workbench. */
    public List<ClcObject> getSelectedObjects() {
        ClcWizardModel model = getModel();
        // Without a wizard model the shared workbench manager is used; any missing link gives an
        // empty list, never null.
        WorkbenchManager manager = model != null ? model.getManager() : WorkbenchManager.getSharedInstance();
        if (manager == null || manager.getWorkspaceManager() == null) {
            return new ArrayList<ClcObject>();
        }
        CurrentObjectsContainer container = manager.getWorkspaceManager().getCurrentObjectsContainer();
        ClcObject[] objects = container == null ? null : container.getCurrentObjects();
        return objects == null ? new ArrayList<ClcObject>() : new ArrayList<ClcObject>(Arrays.asList(objects));
    }
}
