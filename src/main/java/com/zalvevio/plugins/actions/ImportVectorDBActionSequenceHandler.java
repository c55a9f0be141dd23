/*
 * Imports parsed vector-database entries into persistence once a persistence container request
 * finishes. On success, handleResult imports each iterated entry into the returned container. On a
 * PersistenceException, handleException imports them into the transaction and result container
 * given at construction. Both paths walk the same shared iterator and raise the owning action's
 * shared count. They record entries that are not ClcObject as error strings, show a "count/total"
 * status text and stop when the static skipProcessing flag is set.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.persistence.PersistenceContainerResultHandlerEventThread;
import com.zalvevio.api.free.gui.dialog.TextObservable;
import com.zalvevio.baseimplementation.importplugins.VectorDBParser;

import java.util.Iterator;

class ImportVectorDBActionSequenceHandler extends PersistenceContainerResultHandlerEventThread {
  
  /**
   * Both handlers read from this iterator, so any items one of them consumes are not seen again.
   */
  final Iterator seqIterator;
  final PersistenceTransaction transaction;
  final PersistenceContainer result;
  final VectorDBParser parser;
  final TextObservable textUpdater;
  final ProgressMeasurer progressMeasurer;
  final ImportVectorDBAction.DatabaseFolderHandler folderHandler;
  /**
   * Placed between the "count/total" text and the object name in the status line.
   */
  private static final String nameSeparator = decode("");
  
  ImportVectorDBActionSequenceHandler(ImportVectorDBAction.DatabaseFolderHandler folderHandler, Iterator seqIterator, PersistenceTransaction transaction, PersistenceContainer result, VectorDBParser parser, TextObservable textUpdater, ProgressMeasurer progressMeasurer)
  {
    this.folderHandler = folderHandler;
    this.seqIterator = seqIterator;
    this.transaction = transaction;
    this.result = result;
    this.parser = parser;
    this.textUpdater = textUpdater;
    this.progressMeasurer = progressMeasurer;
  }
  
  // Reverses the XOR obfuscation of a string literal
  private static String decode(String encoded)
  {
    // Each char is XORed with one of five fixed keys picked by index modulo 5; for example, index
    // 7 gives 7 % 5 = 2, so key 103.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 58;
          break;
        case 1:
          key = 96;
          break;
        case 2:
          key = 103;
          break;
        case 3:
          key = 2;
          break;
        default:
          key = 107;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  protected void handleResult(PersistenceContainer container)
  {
    for (Iterator i = seqIterator; i.hasNext();) {
      Object o = i.next();
      // The count goes up before the skip check, so the item taken when skipping is counted.
      // Returning here skips stopProcess, while the break below still reaches it.
      folderHandler.action.count += 1;
      if (RestrictionSitesStepView1.skipProcessing) {
        return;
      }
      if (!(o instanceof ClcObject)) {
        if (!RestrictionSitesStepView1.skipProcessing) {
          folderHandler.errorList.add(o.toString());
        }
        
        textUpdater.setText(folderHandler.action.count + "/" + parser.getTotalCount());
      }
      else {
        ClcObject clcObject = (ClcObject)o;
        // A new transaction is begun for each object from the container's persistence model.
        folderHandler.action.importObject(clcObject, container.getPersistenceModel().beginTransaction(), container);
        textUpdater.setText(folderHandler.action.count + "/" + parser.getTotalCount() + nameSeparator + clcObject.getName());
      }
      
      if (RestrictionSitesStepView1.skipProcessing) {
        break;
      }
    }
    // This runs once the iterator is exhausted or the loop breaks, but not after the early return.
    progressMeasurer.stopProcess();
  }
  
  protected void handleException(PersistenceException e)
  {
    for (Iterator i = seqIterator; i.hasNext();) {
      Object o = i.next();
      folderHandler.action.count += 1;
      if (RestrictionSitesStepView1.skipProcessing) {
        return;
      }
      if (!(o instanceof ClcObject)) {
        if (!RestrictionSitesStepView1.skipProcessing) {
          folderHandler.errorList.add(o.toString());
        }
        
        textUpdater.setText(folderHandler.action.count + "/" + parser.getTotalCount());
      }
      else {
        ClcObject clcObject = (ClcObject)o;
        // Unlike the success path, every object here shares the single transaction and the result
        // container passed to the constructor.
        folderHandler.action.importObject(clcObject, transaction, result);
        textUpdater.setText(folderHandler.action.count + "/" + parser.getTotalCount() + nameSeparator + clcObject.getName());
      }
      
      if (RestrictionSitesStepView1.skipProcessing) {
        break;
      }
    }
    progressMeasurer.stopProcess();
  }
}
