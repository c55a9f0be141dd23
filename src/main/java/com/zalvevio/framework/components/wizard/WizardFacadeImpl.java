/*
 * Implements the wizard facade by handing out a new builder on each call, either for an ordinary
 * step or for a save step, built from the given algorithm parameters and title varargs. One widget
 * contents factory is created with the shared workbench manager when the facade is constructed,
 * and every call to getWidgetContentsFactory returns that same factory.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.clc.gui.wizard.WizardBuilder;
import com.zalvevio.api.clc.gui.wizard.WizardContentsFactory;
import com.zalvevio.api.clc.gui.wizard.WizardFacade;
import com.zalvevio.api.clc.gui.wizard.WizardSaveStepBuilder;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public class WizardFacadeImpl extends WizardFacade
{
  public static int UNOBFUSCATED;
  private final WizardContentsFactory contentsFactory = new WizardWidgetFactory(WorkbenchManager.getSharedInstance());
  public static int controlFlag;

  public WizardBuilder createWizardBuilder(AlgoParameters parameters, ClcWizardStepModel model, String ... title)
  {
    return new WizardBuilderImpl(parameters, model, title);
  }

  public WizardSaveStepBuilder createSaveStepBuilder(AlgoParameters parameters, String ... title)
  {
    return new WizardSaveStepBuilderImpl(parameters, title);
  }


  public WizardContentsFactory getWidgetContentsFactory()
  {
    return contentsFactory;
  }

}
