package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceStructureResultHandlerEventThread;

class ImportVectorDBActionClosure extends PersistenceStructureResultHandlerEventThread {

  final ImportVectorDBAction action;

  ImportVectorDBActionClosure(ImportVectorDBAction action) {
    this.action = action;
  }
  
  protected void handleResult(PersistenceStructure structure) {}
  
  protected void handleException(PersistenceException e)
  {
    action.insertFailed(e);
  }
}
