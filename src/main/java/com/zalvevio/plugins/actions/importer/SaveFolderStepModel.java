/*
 * Chooses the importer's next wizard step from the shared ImporterData: when execution is on the
 * server it goes to the server step and restricts the save-folder step to server objects,
 * otherwise it goes to the local step, lifts the restriction and clears the remote-files flag. The
 * restrictor is changed as a side effect of next(), so the folder step keeps the rule set by the
 * most recent forward navigation. The nested restrictor accepts only objects held in a server
 * persistence model, and structures or containers that belong to one.
 */
package com.zalvevio.plugins.actions.importer;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.ServerPersistenceModel;
import com.zalvevio.api.free.actions.ImporterData;
import com.zalvevio.api.free.actions.framework.SaveInFolderStep;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.TypeRestrictors;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

public class SaveFolderStepModel
    extends ImporterStepModel
{
    private ImporterStepModel serverStep;
    private ImporterStepModel localStep;
    private ImporterData importerData;
    private SaveInFolderStep folderStep;


    public SaveFolderStepModel( String stepName, String shortDescription, String description,
                                ImporterStepModel serverStep, ImporterStepModel localStep, SaveInFolderStep folderStep,
                                ImporterData importerData )
    {
        super( stepName, shortDescription, description );
        this.folderStep = folderStep;
        this.serverStep = serverStep;
        this.localStep = localStep;
        this.importerData = importerData;
    }


    @Override
    public ClcWizardStepModel next()
    {
        if ( importerData.isExecuteOnServer() ) {
            folderStep.setTypeRestrictor(new ServerObjectRestrictor());
            return serverStep;
        }
        else {
            folderStep.setTypeRestrictor(TypeRestrictors.ALL);
        }
        // Reached only on the local branch, so a local run never keeps a remote-files choice made
        // earlier.
        importerData.setRemoteFiles(false);
        return localStep;
    }

    public static class ServerObjectRestrictor
        implements MultiSelectRestrictor
    {
        /**
         * Rejects anything outside a server persistence model and any object that sits inside a
         * container object; alreadyAdded is not consulted.
         */
        public boolean canAddObject( ClcObject[] alreadyAdded, ClcObject objectToAdd )
        {
            if ( !( objectToAdd.getPersistenceModel() instanceof ServerPersistenceModel ) ) {
                return false;
            }
            if ( objectToAdd.getContainerObject() != null ) {
                return false;
            }
            return true;
        }

        public boolean verifySelection( Object[] selection )
        {
            return true;
        }


        public boolean persistenceStructureSelected( ClcObject[] allNodes, PersistenceStructure structure )
        {
            return isServerStructure( structure );
        }


        public String getRestrictionDescription()
        {
            return "";
        }


        public ClcIcon getIcon()
        {
            return EmptyIcon.getInstance();
        }


        private boolean isServerStructure( PersistenceStructure structure )
        {
            // The model manager and a server model itself count as server structures; any other
            // structure counts only if it belongs to a server model and has a parent.
            if ( structure instanceof PersistenceModelManager || structure instanceof ServerPersistenceModel ) {
                return true;
            }
            if ( structure.getPersistenceModel() instanceof ServerPersistenceModel ) {
                if ( structure.getParent() != null ) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Shows the model manager and every container of a server model; containers of other
         * models are hidden.
         */
        public boolean showContainer( PersistenceContainer container )
        {
            return container instanceof PersistenceModelManager || container.getPersistenceModel() instanceof ServerPersistenceModel;
        }
    }


}
