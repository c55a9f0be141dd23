/*
 * A wizard model whose first step shows a browser for choosing objects within the limits of a
 * restrictor. The browser is made once and shared by the first step, its view and
 * getSelectedObjects. Its changes are passed on to the step, whose commit check asks whether the
 * selection is valid. The steps that follow come from the subclass.
 */
package com.zalvevio.api.free.gui.wizard;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.PersistenceMultiStructureBrowser;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.JComponent;

/**
 * A wizard whose first step chooses the objects to work on; the steps after it come from
 * {@link #getStepAfterSelection()}.
 */
public abstract class SelectObjectsWizardModel extends ClcWizardModel {

    private final MultiSelectRestrictor restrictor;
    /**
     * Stays null until getBrowser first needs it.
     */
    private PersistenceMultiStructureBrowser browser;

    public SelectObjectsWizardModel(WorkbenchManager manager, String name, MultiSelectRestrictor restrictor) {
        super(manager, name);
        this.restrictor = restrictor;
    }

    /** The step after the choice of objects, or null if there is none. */
    protected abstract ClcWizardStepModel getStepAfterSelection();

    private PersistenceMultiStructureBrowser getBrowser() {
        if (browser == null) {
            // The anonymous subclass gives the browser the restrictor passed to this model.
            browser = new PersistenceMultiStructureBrowser(getManager()) {
                private static final long serialVersionUID = 1L;

                @Override
                protected MultiSelectRestrictor getMultiSelector() {
                    return restrictor;
                }
            };
        }
        return browser;
    }

    @Override
    protected ClcWizardStepModel getFirstStep() {
        // A new step object is built on each call, but all of them share the one browser.
        final ClcWizardStepModel step = new ClcWizardStepModel() {
            @Override
            public String getUniqueStepID() {
                return "selectObjects";
            }

            @Override
            public boolean isCommitable() {
                // Next or Finish is allowed only while the browser reports a valid selection.
                return getBrowser().isSelectionValid();
            }

            @Override
            public ClcWizardStepModel next() {
                // Asks the subclass again on every call, so the following step may depend on the
                // current choice.
                return getStepAfterSelection();
            }
        };
        step.setDescription("Select elements");
        step.setView(new ClcWizardStepView(step) {
            @Override
            public JComponent getUI() {
                return getBrowser();
            }
        });
        // Each change in the browser tells the step's listeners, so they can ask isCommitable
        // again as the selection changes.
        getBrowser().addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                step.fireModelChanged();
            }
        });
        return step;
    }

    /** The objects chosen in the first step. */
    public ClcObject[] getSelectedObjects() {
        // Copies the selection into an array; with nothing chosen the array is empty.
        return getBrowser().getSelectedObjectsAsList().toArray(new ClcObject[0]);
    }
}
