/*
 * Shared behavior for containers. The parent link is walked to find the model, and the folder
 * object is made lazily. Listener fan-out lives here, along with default insert and remove built
 * on two abstract hooks. Expression search and lazy byte storage are delegated to the model. Each
 * handler form of an operation queues its direct form on one shared daemon thread, so background
 * operations from all containers run one at a time, in the order they were submitted.
 */
package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.project.FolderObject;
import com.zalvevio.api.free.framework.searching.SearchExpression;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Base of containers: keeps the listeners and runs the handler forms of the operations in a
 * background thread on the direct forms, handing the result or the PersistenceException to the
 * handler.
 */
public abstract class AbstractPersistenceContainer implements PersistenceContainer {

    /**
     * A single thread serves every container, including the manager. A long operation delays all
     * the others, and a task that blocks waiting for a later queued task never sees it run. The
     * thread is a daemon, so it does not keep the virtual machine alive.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "persistence");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * This is null for a root container, and getPersistenceModel then finds no model unless the
     * container is itself one.
     */
    protected PersistenceContainer parent;

    /** The data object that shows this container, made when first asked for. */
    protected FolderObject folderObject;

    private final List<PersistenceListener> listeners = new CopyOnWriteArrayList<PersistenceListener>();

    protected AbstractPersistenceContainer() {
    }

    public PersistenceContainer getParent() {
        return parent;
    }

    public void setParent(PersistenceContainer parent) {
        this.parent = parent;
    }

    public PersistenceModel getPersistenceModel() {
        // The walk climbs parents until it reaches a container that is itself a model. For
        // example, a folder whose parent is a model gets that model, while a folder with no parent
        // set gets null.
        if (this instanceof PersistenceModel) return (PersistenceModel) this;
        return parent == null ? null : parent.getPersistenceModel();
    }

    public Class<?> getType() {
        return getClass();
    }

    public int getUsage() {
        return 0;
    }

    public ClcObject getObject() {
        if (folderObject == null) folderObject = new FolderObject(this);
        return folderObject;
    }

    public int count() {
        int n = 0;
        try {
            // Counting walks the whole iterator, so the cost grows with the number of children.
            // The checked exception from list is wrapped because count declares none.
            for (Iterator<PersistenceStructure> it = list(); it.hasNext(); it.next()) n++;
        } catch (PersistenceException e) {
            throw new PersistenceExceptionUnchecked(e);
        }
        return n;
    }

    /** @return whether the model of this container holds a structure with the id */
    protected abstract boolean persistenceModelContains(String id);

    /** Stores the object in this container before the given structure (at the end if null). */
    protected abstract void writeObjectToMedia(ClcObject clcObject, PersistenceStructure before, Activity activity) throws PersistenceException;

    public PersistenceStructure insertBefore(PersistenceStructure structure, PersistenceTransaction transaction,
            PersistenceStructure before) throws PersistenceException {
        // This passes a null activity to the four-argument form.
        return insertBefore(structure, transaction, before, null);
    }

    /**
     * Moves a structure the model already holds; else writes its object here. The transaction
     * tells the listeners of the insertion when it is committed.
     */
    public PersistenceStructure insertBefore(PersistenceStructure structure, PersistenceTransaction transaction,
            PersistenceStructure before, Activity activity) throws PersistenceException {
        // If the model already holds a structure with this id, the structure is moved instead of
        // written again, and the same structure is returned. In that branch this method does not
        // report an insertion to the transaction itself.
        if (structure.getId() != null && persistenceModelContains(structure.getId())) {
            moveBefore(structure, transaction, before);
            return structure;
        }
        ClcObject object = structure.getObject();
        writeObjectToMedia(object, before, activity);
        // Once written, the object's holder, if set, is returned as the stored structure;
        // otherwise the passed structure is returned.
        PersistenceStructure inserted = object.getObjectHolder() != null ? object.getObjectHolder() : structure;
        // Only PersistenceTransactionImpl transactions record the insertion; any other
        // implementation, or null, gets nothing because instanceof is false.
        if (transaction instanceof PersistenceTransactionImpl) ((PersistenceTransactionImpl) transaction).inserted(this, inserted, before);
        return inserted;
    }

    /** Moves the structure into the model's recycle bin. */
    public void remove(PersistenceStructure structure, PersistenceTransaction transaction) throws PersistenceException {
        PersistenceModel model = getPersistenceModel();
        RecycleBin bin = model == null ? null : model.getRecycleBin();
        // Removing from the recycle bin itself is refused, as is removing in a model that has no
        // bin.
        if (bin == null || bin == this) throw new OperationNotAllowedException("There is no recycle bin to move " + structure.getName() + " to");
        // The structure goes into the bin first, and the removal is recorded only after that. If
        // the bin insert throws, the transaction never hears of a removal.
        bin.insertBefore(structure, transaction, null);
        if (transaction instanceof PersistenceTransactionImpl) ((PersistenceTransactionImpl) transaction).removed(this, structure);
    }

    /** Searches by expression through the model's index; a container that is its own model must override this. */
    public Iterator<PersistenceStructure> search(SearchExpression expression, int timeLimit, int resultLimit) throws PersistenceException {
        PersistenceModel model = getPersistenceModel();
        // When this container is its own model, delegating would call this same method again
        // without end, so it throws instead.
        if (model == null || model == this) throw new PersistenceException("Search by expression is not supported by " + getName());
        return model.search(expression, timeLimit, resultLimit);
    }

    public boolean permissionsSupport() {
        return false;
    }

    public byte[] fetchLazyByteArray(String key, int size) throws PersistenceExceptionUnchecked {
        PersistenceModel model = getPersistenceModel();
        // The exception is unchecked because the method's signature allows no checked one; the
        // same guard against self-delegation as in search applies.
        if (model == null || model == this) throw new PersistenceExceptionUnchecked("No lazy object store for " + getName());
        return model.fetchLazyByteArray(key, size);
    }

    public void addLazyObject(byte[] bytes, String key, int size) throws PersistenceException {
        PersistenceModel model = getPersistenceModel();
        if (model == null || model == this) throw new PersistenceException("No lazy object store for " + getName());
        model.addLazyObject(bytes, key, size);
    }

    public void addListener(PersistenceListener listener) {
        // The contains check keeps a listener from being registered twice, so it gets each event
        // once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(PersistenceListener listener) {
        listeners.remove(listener);
    }

    /**
     * This returns the live list, not a copy.
     */
    protected List<PersistenceListener> getListeners() {
        return listeners;
    }

    public void notifyListenersContent() {
        // Listeners run on the calling thread in registration order, which for the handler forms
        // is the worker thread. The copy-on-write list lets a listener add or remove listeners
        // during the loop. An exception from one listener skips the rest.
        for (PersistenceListener l : listeners) l.contentChanged(this);
    }

    public void notifyListenersMetaData() {
        for (PersistenceListener l : listeners) l.metaDataChanged(this);
    }

    public void notifyListenersRemoved(PersistenceStructure[] removed) {
        for (PersistenceListener l : listeners) l.removed(this, removed);
    }

    public void notifyListenersInserted(PersistenceStructure[] inserted, PersistenceStructure before) {
        for (PersistenceListener l : listeners) l.inserted(this, inserted, before);
    }

    /** Runs the task in the background and hands its result, or its PersistenceException, to the handler. */
    protected static void runInBackground(final ResultHandler handler, final Callable<?> task) {
        // Only one of these tasks runs at a time, on the shared worker.
        WORKER.execute(new Runnable() {
            public void run() {
                Object result;
                try {
                    // The handler receives the task's value, the PersistenceException it threw, or
                    // a new PersistenceException wrapping any other Exception. The handler must
                    // tell these apart by type. Errors that are not Exceptions are not caught and
                    // never reach the handler.
                    result = task.call();
                } catch (PersistenceException e) {
                    result = e;
                } catch (Exception e) {
                    result = new PersistenceException(e);
                }
                // With a null handler the outcome, including any failure, is dropped.
                if (handler != null) handler.callHandler(result);
            }
        });
    }

    public void insertBefore(PersistenceStructureResultHandler handler, final PersistenceStructure structure,
            final PersistenceTransaction transaction, final PersistenceStructure previous) {
        runInBackground(handler, new Callable<Object>() {
            public Object call() throws Exception {
                // This uses the three-argument insertBefore, so the background insert runs with a
                // null activity.
                return insertBefore(structure, transaction, previous);
            }
        });
    }

    public void createContainerBefore(PersistenceContainerResultHandler handler, final String name,
            final PersistenceTransaction transaction, final PersistenceStructure before) {
        runInBackground(handler, new Callable<Object>() {
            public Object call() throws Exception {
                return createContainerBefore(name, transaction, before);
            }
        });
    }

    public void insertFileBefore(PersistenceStructureResultHandler handler, final File file,
            final PersistenceTransaction transaction, final PersistenceStructure before) {
        runInBackground(handler, new Callable<Object>() {
            public Object call() throws Exception {
                return insertFileBefore(file, transaction, before);
            }
        });
    }

    public void sort(VoidResultHandler handler, final PersistenceTransaction transaction) {
        runInBackground(handler, new Callable<Object>() {
            public Object call() throws Exception {
                sort(transaction);
                // Void operations hand null to the handler on success.
                return null;
            }
        });
    }

    public void remove(VoidResultHandler handler, final PersistenceStructure structure, final PersistenceTransaction transaction) {
        runInBackground(handler, new Callable<Object>() {
            public Object call() throws Exception {
                remove(structure, transaction);
                return null;
            }
        });
    }

    public void list(IteratorResultHandler handler) {
        runInBackground(handler, new Callable<Object>() {
            public Object call() throws Exception {
                return list();
            }
        });
    }

    public void moveBefore(VoidResultHandler handler, final PersistenceStructure structure,
            final PersistenceTransaction transaction, final PersistenceStructure before) {
        runInBackground(handler, new Callable<Object>() {
            public Object call() throws Exception {
                moveBefore(structure, transaction, before);
                return null;
            }
        });
    }

    /** Tells the listeners that the content may have changed. */
    public void refresh(VoidResultHandler handler) {
        runInBackground(handler, new Callable<Object>() {
            public Object call() throws Exception {
                // Nothing is reloaded here; listeners are only told, on the worker thread, that
                // the content may have changed.
                notifyListenersContent();
                return null;
            }
        });
    }

    public void update(VoidResultHandler handler, final PersistenceElement element, final PersistenceTransaction transaction) {
        runInBackground(handler, new Callable<Object>() {
            public Object call() throws Exception {
                update(element, transaction);
                return null;
            }
        });
    }

    public void export(VoidResultHandler handler, final PersistenceElement structure, final File target,
            final PersistenceTransaction transaction) {
        runInBackground(handler, new Callable<Object>() {
            public Object call() throws Exception {
                export(structure, target, transaction);
                return null;
            }
        });
    }

    public void search(IteratorResultHandler handler, final SearchExpression expression, final int timeLimit, final int resultLimit) {
        runInBackground(handler, new Callable<Object>() {
            public Object call() throws Exception {
                return search(expression, timeLimit, resultLimit);
            }
        });
    }

    public void search(IteratorResultHandler handler, final String query, final int timeLimit, final int resultLimit) {
        runInBackground(handler, new Callable<Object>() {
            public Object call() throws Exception {
                return search(query, timeLimit, resultLimit);
            }
        });
    }

    @Override
    public String toString() {
        // The name is used as the text, so the manager, whose name is empty, prints as an empty
        // string.
        return getName();
    }
}
