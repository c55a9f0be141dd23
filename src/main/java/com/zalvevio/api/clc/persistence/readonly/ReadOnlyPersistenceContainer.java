/*
 * Presents a persistence container as read-only by wrapping another container. Identity, icons,
 * lazy fetching, export, object-id allocation, index rebuilding and the commit/start insert and
 * update calls are forwarded to the wrapped container. Creating, inserting, moving, sorting,
 * updating, writing and permission changes throw OperationNotAllowedException with a message from
 * the messages array. list and search copy the wrapped results into new lists, passing each item
 * through wrapAsReadOnly, which recursively wraps parent chains so navigation upward stays inside
 * read-only wrappers.
 */
package com.zalvevio.api.clc.persistence.readonly;

import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.RebuildIndexProcess;
import com.zalvevio.api.base.persistence.accesscontrol.PersistencePermissions;
import com.zalvevio.api.base.persistence.model.AbstractPersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import org.apache.lucene.document.Document;

public class ReadOnlyPersistenceContainer extends AbstractPersistenceContainer {

  /**
   * The underlying container that every read and forwarded call is delegated to.
   */
  protected PersistenceContainer wrapped;

  /**
   * @param wrapped wrapped
   * @param parent parent
   */
  public ReadOnlyPersistenceContainer(PersistenceContainer wrapped, ReadOnlyPersistenceContainer parent) {
    super();
    this.wrapped = wrapped;
    // The given parent is stored only when the wrapped container has a parent of its own, so a
    // wrapped root keeps whatever parent the superclass constructor leaves.
    if (wrapped.getParent()!=null) {
      this.parent = parent;
    }
  }

  @Override
  public String getId() {
    return wrapped.getId();
  }

  @Override
  public String getName() {
    return wrapped.getName();
  }

  /**
   * Maps a structure to its read-only counterpart, checking model, recycle bin and container in
   * that order, so a structure matching several types takes the first branch; null in gives null
   * out.
   */
  protected PersistenceStructure wrapAsReadOnly(PersistenceStructure structure) {
    if (structure==null) {
      return null;
    }
    // Models are not rewrapped; every model maps to this container's own model instance.
    if (structure instanceof PersistenceModel) {
      return getPersistenceModel();
    }
    if (structure instanceof RecycleBin) {
      // Assumes getPersistenceModel returns a ReadOnlyPersistenceModel, otherwise the cast fails.
      return new ReadOnlyRecycleBin((RecycleBin) structure, (ReadOnlyPersistenceModel) getPersistenceModel());
    }
    if (structure instanceof PersistenceContainer) {
      // The parent is wrapped first, recursively up to the root, and the cast requires that result
      // to be a ReadOnlyPersistenceContainer.
      ReadOnlyPersistenceContainer wrappedParent = (ReadOnlyPersistenceContainer) this.wrapAsReadOnly(structure.getParent());
      return new ReadOnlyPersistenceContainer((PersistenceContainer) structure, wrappedParent);
    }
    // Plain elements are not copied: the same object has its parent replaced in place with the
    // wrapped parent, so the change is visible through the wrapped container too.
    structure.setParent((PersistenceContainer) wrapAsReadOnly(structure.getParent()));
    return structure;
  }

  public int allocateObjectId(PersistenceElement element, Object holder) throws IOException {
    return wrapped.allocateObjectId(element, holder);
  }

  public PersistenceContainer createContainerBefore(String name, PersistenceTransaction transaction,
      PersistenceStructure nextStructure) throws PersistenceException {
    throw new OperationNotAllowedException(messages[0]);
  }

  public File export(PersistenceStructure structure, File targetDirectory, PersistenceTransaction transaction)
      throws PersistenceException {
    return wrapped.export(structure, targetDirectory, transaction);
  }

  public Object fetchLazyObject(LazyReference<?> lazyReference) throws PersistenceExceptionUnchecked {
    return wrapped.fetchLazyObject(lazyReference);
  }

  public PersistenceStructure insertFileBefore(File file, PersistenceTransaction transaction,
      PersistenceStructure nextStructure) throws PersistenceException {
    throw new OperationNotAllowedException(messages[0]);
  }

  public Iterator<PersistenceStructure> list() throws PersistenceException {
    // Results are collected eagerly, so n children give n wrapped entries in the wrapped order,
    // and later changes to the wrapped container do not affect the returned iterator.
    List<PersistenceStructure> news = new ArrayList<PersistenceStructure>();
    for (Iterator<PersistenceStructure> iter = wrapped.list(); iter.hasNext();) {
      news.add(wrapAsReadOnly(iter.next()));
    }
    return news.iterator();
  }

  public void moveBefore(PersistenceStructure structure, PersistenceTransaction transaction, PersistenceStructure nextStructure)
      throws PersistenceException {
    throw new OperationNotAllowedException(messages[0]);
  }

  /**
   * Reports false for any id.
   */
  @Override
  protected boolean persistenceModelContains(String id) {
    return false;
  }

  /**
   * Renaming is silently ignored instead of throwing like the other edits.
   */
  public void renameChild(PersistenceStructure structure, String name) {
  }

  public void sort(PersistenceTransaction transaction) throws PersistenceException {
    throw new OperationNotAllowedException(messages[0]);
  }

  public void update(PersistenceElement element, PersistenceTransaction transaction) throws PersistenceException {
    throw new OperationNotAllowedException(messages[0]);
  }

  protected void writeObjectToMedia(ClcObject clcObject, PersistenceStructure element, Activity activity)
      throws PersistenceException {
    throw new OperationNotAllowedException(messages[0]);
  }

  public Icon getOpenIcon() {
    return wrapped.getOpenIcon();
  }

  public Icon getIcon() {
    return wrapped.getIcon();
  }

  /**
   * The query and both integer arguments are passed through unchanged; only the results are
   * wrapped.
   */
  public Iterator<PersistenceStructure> search(String query, int a, int b) throws PersistenceException {
    List<PersistenceStructure> news = new ArrayList<PersistenceStructure>();
    for (Iterator<PersistenceStructure> iter = wrapped.search(query, a, b); iter.hasNext();) {
      news.add(wrapAsReadOnly(iter.next()));
    }
    return news.iterator();
  }

  public int rebuildIndex(Activity activity, RebuildIndexProcess process) throws PersistenceException, InterruptedException {
    return wrapped.rebuildIndex(activity, process);
  }

  /**
   * Requires the wrapped container to also be a PersistenceModel, or the cast throws
   * ClassCastException; the same holds for the three methods below.
   */
  public void commitInsert(String id, Document document, int objectId) throws PersistenceException {
    ((PersistenceModel) wrapped).commitInsert(id, document, objectId);
  }

  public void commitUpdate(String id, Document document, int objectId) throws PersistenceException {
    ((PersistenceModel) wrapped).commitUpdate(id, document, objectId);
  }

  public boolean startInsertBefore(ClcObjectHolder holder, PersistenceStructure nextStructure) throws PersistenceException {
    return ((PersistenceModel) wrapped).startInsertBefore(holder, nextStructure);
  }

  public void startUpdate(ClcObjectHolder holder) throws PersistenceException {
    ((PersistenceModel) wrapped).startUpdate(holder);
  }

  /**
   * Uses the second message, while structural edits use the first and the write check uses the
   * third.
   */
  public void setPermission(String user, boolean readable, boolean writable, boolean read_write) throws PersistenceException {
    throw new OperationNotAllowedException(messages[1]);
  }

  /**
   * Built once when the class loads, each entry produced by unmask.
   */
  private final static String[] messages = new String[] { unmask(""), unmask(""), unmask("") };

  /**
   * Reverses the XOR masking applied to the stored message strings.
   */
  private static String unmask(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key cycles with the character position, so positions 0 and 5 share a key, and position
      // 7 uses the case 2 key.
      switch (i % 5) {
        case 0:
          key = 58;
          break;
        case 1:
          key = 39;
          break;
        case 2:
          key = 82;
          break;
        case 3:
          key = 126;
          break;
        default:
          key = 84;
          break;
      }
      // XOR with the same key is its own inverse, so running a string through this loop twice
      // gives back the input.
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal results share one String instance.
    return new String(chars).intern();
  }

  /**
   * Read access is always granted because this method never throws.
   */
  public void checkReadPermission() throws PersistenceException {
  }

  public void checkWritePermission() throws PersistenceException {
    throw new OperationNotAllowedException(messages[2]);
  }

  /**
   * A new empty list is returned on each call, so callers may modify it without affecting this
   * container.
   */
  public List<PersistencePermissions> getPermissions() throws PersistenceException {
    return new ArrayList<PersistencePermissions>();
  }
}
