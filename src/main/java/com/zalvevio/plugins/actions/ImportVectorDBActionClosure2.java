package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.VoidResultHandlerEventThread;

class ImportVectorDBActionClosure2 extends VoidResultHandlerEventThread {
  
  final ImportVectorDBAction action;
  
  ImportVectorDBActionClosure2(ImportVectorDBAction action) {
    this.action = action;
  }
  
  protected void handleResult()
  {}
  
  protected void handleException(PersistenceException e)
  {
    e.printStackTrace();
  }
}
