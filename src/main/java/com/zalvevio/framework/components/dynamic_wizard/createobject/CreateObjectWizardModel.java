/*
 * Runs a wizard with a single step, which subclasses supply through createStep. The wizard may
 * finish exactly when that step is commitable. On finish the wizard closes first; then the step
 * builds the object and the current workspace opens it for editing. Any exception from building or
 * opening goes to the GUI exception handler registered for its class, which shows a failure
 * dialog.
 */
package com.zalvevio.framework.components.dynamic_wizard.createobject;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.ClcStack;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public abstract class CreateObjectWizardModel extends ClcWizardModel
{
  protected CreateObjectWizardModel(WorkbenchManager manager, String name)
  {
    super(manager, name);
  }

  /**
   * The stack argument is ignored, so finishability depends only on the step that createStep
   * returns.
   */
  public boolean isFinishable(ClcStack stack)
  {
    return createStep().isCommitable();
  }

  protected abstract CreateObjectStepModel createStep();

  protected ClcWizardStepModel getFirstStep()
  {
    return createStep();
  }

  @Override
  public void finish()
  {
    super.cancel();  // close the wizard before editing the created object

    try
    {
      // createStep is called again here, so the object comes from whatever step createStep returns
      // at this point.
      ClcObject destinationObject = createStep().createObject();
      getManager().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { destinationObject });
    }
    catch(Exception ex)
    {
      // The handler registered for the exception's class is cast to GuiExceptionHandler so it can
      // show the dialog over the main frame.
      GuiExceptionHandler handler = (GuiExceptionHandler) getManager().getExceptionHandlerRegister().getHandler(ex.getClass());
      handler.showOperationFailedDialog(getManager().getMainFrame(), ex, messages[0], messages[1]);
    }
  }

  /** Reverses the cyclic XOR applied to the stored strings. */
  private static String decode(String encoded, int... key)
  {
    char[] chars = encoded.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      chars[i] = (char) (chars[i] ^ key[i % key.length]);
    }
    return new String(chars).intern();
  }

  private static final String[] messages = new String[] {
    decode("", 52, 81, 66, 113, 119),
    decode("", 52, 81, 66, 113, 119)
  };
}
