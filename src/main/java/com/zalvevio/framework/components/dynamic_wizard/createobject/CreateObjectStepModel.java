/*
 * Abstract wizard step whose subclasses build the object that a create-object wizard produces.
 */
package com.zalvevio.framework.components.dynamic_wizard.createobject;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;

public abstract class CreateObjectStepModel extends ClcWizardStepModel
{public static boolean enabled=false;
  /**
   * Called by the wizard's finish; any persistence failure goes to its exception handling.
   */
  protected abstract ClcObject createObject() throws PersistenceException;
}
