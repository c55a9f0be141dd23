package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.framework.persistence.PersistenceContainerResultHandlerEventThread;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.baseimplementation.importplugins.VectorDBParser;

import java.util.Iterator;
import java.util.List;

class ImportVectorDBActionClosure0 extends PersistenceContainerResultHandlerEventThread {

  final PersistenceContainer container;
  final VectorDBParser parser;
  final TextObservable textUpdater;
  final ProgressMeasurer progressMeasurer1;
  final ProgressMeasurer progressMeasurer2;
  final ProgressMeasurer progressMeasurer3;
  final List errorList;
  final ImportVectorDBAction action;
  private static final String[] containerNames = { 
    decode(""),  
    decode(""),  
    decode("")  
  };
  
  ImportVectorDBActionClosure0(ImportVectorDBAction action, PersistenceContainer container, VectorDBParser parser, TextObservable textUpdater, ProgressMeasurer progressMeasurer1, ProgressMeasurer progressMeasurer2, ProgressMeasurer progressMeasurer3, List errorList)
  {
    this.action = action;
    this.container = container;
    this.parser = parser;
    this.textUpdater = textUpdater;
    this.progressMeasurer1 = progressMeasurer1;
    this.progressMeasurer2 = progressMeasurer2;
    this.progressMeasurer3 = progressMeasurer3;
    this.errorList = errorList;
  }
  
  // Reverses the XOR obfuscation of a string literal
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 49;
          break;
        case 1:
          key = 28;
          break;
        case 2:
          key = 82;
          break;
        case 3:
          key = 26;
          break;
        default:
          key = 111;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  protected void handleResult(PersistenceContainer result)
  {
    importSequences(container, parser, textUpdater, result, parser.getFirstGroup(), progressMeasurer1, containerNames[2]);
    importSequences(container, parser, textUpdater, result, parser.getSecondGroup(), progressMeasurer2, containerNames[1]);
    importSequences(container, parser, textUpdater, result, parser.getThirdGroup(), progressMeasurer3, containerNames[0]);
  }
  
  private void importSequences(PersistenceContainer container, VectorDBParser parser, TextObservable textUpdater, PersistenceContainer result, Iterator seqIterator, ProgressMeasurer progressMeasurer, String containerName)
  {
    if (!RestrictionSitesStepView1.skipProcessing) {
      if (!seqIterator.hasNext()) {
        progressMeasurer.stopProcess();
        return;
      }
      queueImport(container, textUpdater, progressMeasurer, result, containerName, seqIterator, parser);
    }
    
    if (RestrictionSitesStepView1.skipProcessing) { progressMeasurer.stopProcess();
    }
  }
  
  private void queueImport(PersistenceContainer container, TextObservable textUpdater, ProgressMeasurer progressMeasurer, PersistenceContainer result, String containerName, Iterator seqIterator, VectorDBParser parser)
  {
    PersistenceTransaction transaction = container.getPersistenceModel().beginTransaction();
    result.createContainerBefore(new ImportVectorDBActionSequenceHandler(this, seqIterator, transaction, result, parser, textUpdater, progressMeasurer), containerName, transaction, null);
  }
  
  protected void handleException(PersistenceException e)
  {
    e.printStackTrace();
  }
}
