/*
 * Defines the menu action that runs polymorphism detection on assemblies, leaving subclasses to
 * supply the parameter interpreter and the two wizard step views. getFirstStep and
 * getAlgoSaveWizardStepModel build anonymous step models whose createInterpreter calls route back
 * to the subclass, so the wizard steps and openObjects read parameters through the same
 * interpreter type. After a run, openObjects opens each result in the current workspace, placing
 * it in a bottom split when a table is requested and editors are already open, and turns on
 * variation features in sequence editors. getLogHistoryEntry lets a PolymorphismDetectionAlgo
 * supply its own log history entry.
 */
package com.zalvevio.api.clc.algorithms.polym;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.interpreters.PolymorphismDetectionAlgoParametersInterpreter;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepView;
import com.zalvevio.api.free.algorithm.wizard.AlgoWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterSource;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.SwingUtilities;

public abstract class PolymorphismDetectionAction extends AlgoAction
{
    private static final long serialVersionUID = -5512715127109185814L;

    public PolymorphismDetectionAction()
    {
    }

    /**
     * Called by both wizard step models and by openObjects to read the algorithm parameters.
     */
    protected abstract PolymorphismDetectionAlgoParametersInterpreter createInterpreter(AlgoParameters parameters);

    protected abstract PolymorphismDetectionSaveWizardStepView createSaveStepView(AlgoSaveWizardStepModel algosavewizardstepmodel);

    protected abstract PolymorphismDetectionWizardStepView createStepView(AlgoWizardStepModel algowizardstepmodel);

    protected final HistoryEntry getLogHistoryEntry(AlgoLog algolog, Algo algo)
    {
        // Any other algorithm type falls back to the base class handling.
        if(algo instanceof PolymorphismDetectionAlgo)
            return ((PolymorphismDetectionAlgo)algo).getLogHistoryEntry(algolog);
        else
            return super.getLogHistoryEntry(algolog, algo);
    }

    /** Applies to assemblies and the objects that hold them. */
    public boolean appliesTo(Class<?>[] classes)
    {
        // One class that is not assignable to AssemblySequenceClusterSource rejects the whole
        // selection.
        for(Class<?> c : classes)
            if(!AssemblySequenceClusterSource.class.isAssignableFrom(c))
                return false;
        // An empty array passes the loop but is rejected here, so at least one object must be
        // given.
        return classes.length > 0;
    }

    public final boolean isInMenu()
    {
        return true;
    }

    public final boolean isInToolBar()
    {
        return false;
    }

    protected final AlgoSaveWizardStepModel getAlgoSaveWizardStepModel(AlgoParameters algoparameters)
    {
        // The anonymous model forwards interpreter and view creation to this action's abstract
        // factories, passing itself as the view's model.
        return (new PolymorphismDetectionSaveWizardStepModel(algoparameters) {

            protected PolymorphismDetectionAlgoParametersInterpreter createInterpreter(AlgoParameters parameters)
            {
                return PolymorphismDetectionAction.this.createInterpreter(parameters);
            }

            protected AlgoSaveWizardStepView createView()
            {
                return PolymorphismDetectionAction.this.createSaveStepView(this);
            }

        }
);
    }

    public final ClcWizardStepModel getFirstStep(AlgoParameters parameters, ClcWizardStepModel saveParameters)
    {

    	 // Anonymous model that reuses this action's interpreter factory and reports a fixed
    	 // description and step ID.
    	 PolymorphismDetectionWizardStepModel model = new PolymorphismDetectionWizardStepModel(parameters, saveParameters) {


             protected PolymorphismDetectionAlgoParametersInterpreter createInterpreter(AlgoParameters parameters)
             {
                 return PolymorphismDetectionAction.this.createInterpreter(parameters);
             }


             public String getShortDescription()
             {
                 return description;
             }

             public String getUniqueStepID()
             {
                 return uid;
             }

             // The description is stored XOR-encoded with a repeating five-value key.
             private static String decode(String encoded)
             {
                 char[] chars = encoded.toCharArray();
                 for(int i = 0; i < chars.length; i++)
                 {
                     int key;
                     switch(i % 5)
                     {
                         case 0:
                             key = 62;
                             break;
                         case 1:
                             key = 54;
                             break;
                         case 2:
                             key = 38;
                             break;
                         case 3:
                             key = 86;
                             break;
                         default:
                             key = 16;
                             break;
                     }
                     chars[i] = (char)(chars[i] ^ key);
                 }
                 return new String(chars).intern();
             }

             // Decoded once when the class is initialized, so each call to getShortDescription
             // returns the same interned string.
             private static final String description = decode("");
             private static final String uid = "";

         };

        PolymorphismDetectionWizardStepModel pdwizardstepmodel = model;
        // The view needs the finished model and is then attached back to it, so the model must be
        // built first; the returned model serves as the first wizard step.
        PolymorphismDetectionWizardStepView pdwizardstepview = createStepView(pdwizardstepmodel);
        pdwizardstepmodel.setView(pdwizardstepview);
        return pdwizardstepmodel;
    }

    protected final Collection<ClcObject> openObjects(Collection<ClcObject> collection, AlgoSaveWizardStepModel algosavewizardstepmodel)
    {
        // The interpreter is created once from the save step's parameters and reused for every
        // object.
        PolymorphismDetectionAlgoParametersInterpreter pdalgoparametersinterpreter = createInterpreter(algosavewizardstepmodel.getParameters());
        ArrayList arraylist = new ArrayList();
        for(Iterator iterator = collection.iterator(); iterator.hasNext();)
        {

            ClcObject clcobject = (ClcObject)iterator.next();
            // Workspace and editor area are read again for each object, so an editor opened for
            // one object counts as already open for the next.
            Workspace workspace = getManager().getWorkspaceManager().getCurrentWorkspace();
            EditorArea editorarea = workspace.getCurrentEditorArea();
            boolean flag = editorarea.getEditorList().size() > 0;
            boolean flag1 = editorarea.isSplit();
            Editor editor = null;
            try
            {
                // No table requested, or an area already split, opens with a plain edit; a table
                // requested in an unsplit area with open editors goes into a bottom split; a table
                // requested with no open editors also uses a plain edit.
                int i = pdalgoparametersinterpreter.getCreateTable() ? 1 : 0;
                if(i == 0 || flag1)
                    editor = workspace.edit(new ClcObject[] {
                        clcobject
                    });
                else
                if(flag)
                    editor = editorarea.doBottomSplit(new ClcObject[] {
                        clcobject
                    });
                else
                    editor = workspace.edit(new ClcObject[] {
                        clcobject
                    });
                if(editor instanceof SequenceTypeEditor)
                {
                    final SequenceTypeEditor editor1 = (SequenceTypeEditor)editor;
                    // Variation features are switched on in a later event-queue task, after the
                    // editor has been opened.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run()
                        {
                            editor1.getFeatureShowModel().setShouldShow(FeatureTypes.VARIATION, true);
                            editor1.getFeatureLayoutModel().setShowFeatures(true);
                        }

                    }
);
                }
            }
            catch(RuntimeException runtimeexception)
            {
                // A runtime exception while opening puts the object in the returned list.
                arraylist.add(clcobject);
            }
            // Objects that got no editor, or whose editor is already cleaned up, are collected as
            // well.
            if(editor == null)
            {
                arraylist.add(clcobject);
                continue;
            }
            if(editor.isCleanedUp())
                arraylist.add(clcobject);

        }

        // The result holds the objects that did not end up in a live editor; it is empty when
        // every object opened.
        return arraylist;
    }

}
