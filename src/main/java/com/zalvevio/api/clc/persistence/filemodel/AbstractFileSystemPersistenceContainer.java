/*
 * Maps one folder on disk to a persistence container: each sub-folder becomes a nested container,
 * and each other readable file becomes the holder read as the main object of a packed file. The
 * listing order comes from a hidden order file, then any remaining names case-insensitively. A
 * cache from file to structure, and the model's id-to-file register, are kept in step on every
 * create, insert, move, rename and remove. Reads take the model's shared lock and changes take its
 * exclusive lock. Changes are reported to the transaction when it is a PersistenceTransactionImpl,
 * otherwise straight to the listeners.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.RebuildIndexProcess;
import com.zalvevio.api.base.persistence.accesscontrol.PersistencePermissions;
import com.zalvevio.api.base.persistence.model.AbstractPersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceElement;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.persistence.model.PersistenceTransactionImpl;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.clc.persistence.file.ContainerUtils;
import com.zalvevio.api.clc.persistence.file.PackedFile;
import com.zalvevio.api.clc.persistence.file.PackedFileImpl;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import javax.swing.SwingUtilities;
import java.io.FilenameFilter;

/**
 * A folder on disk as a persistence container: sub-folders are containers, every other file is
 * a packed object file holding one object (its holder, a ClcFileInfo, is the main object). The
 * order of the entries is kept in a hidden order file.
 */
public abstract class AbstractFileSystemPersistenceContainer extends AbstractPersistenceContainer {

    /** When not 0, hidden files are listed too. */
    public static int flag = 0;

    /**
     * Name of the order file inside this folder. The default filter skips names that start with a
     * dot, so the order file is never listed as an entry.
     */
    static final String ORDER_FILE = ".order";

    /**
     * The folder this container stands for. It is not final because relocate and a rename in the
     * parent point it at the new place.
     */
    protected File file;

    /**
     * Cache from each child's file to its structure, so repeated listings return the same objects.
     * Guarded by this object's monitor. A LinkedHashMap keeps insertion order while relocate
     * rebuilds it.
     */
    private final Map<File, PersistenceStructure> children = new LinkedHashMap<File, PersistenceStructure>();

    /**
     * The parent is null for a top container. No disk access happens here, so the folder need not
     * exist yet.
     */
    protected AbstractFileSystemPersistenceContainer(AbstractFileSystemPersistenceContainer parent, File file) {
        this.parent = parent;
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /**
     * Without a model the id falls back to the folder path. With a model, the model's own mapping
     * from file to id is used.
     */
    public String getId() {
        FileSystemPersistenceModel model = getFileSystemModel();
        return model == null ? file.getPath() : model.idOf(file);
    }

    public String getName() {
        return file.getName();
    }

    public String getDescription() {
        return null;
    }

    public boolean isDirty() {
        return false;
    }

    public ClcObject getContainerObject() {
        return null;
    }

    /**
     * The cast assumes that any model this container is attached to is a
     * FileSystemPersistenceModel.
     */
    FileSystemPersistenceModel getFileSystemModel() {
        return (FileSystemPersistenceModel) getPersistenceModel();
    }

    /** Takes the lock of the data location, shared for reading or exclusive for changing. */
    private Lock lock(boolean shared) {
        // No model, or a model that hands out no lock, means the work runs unlocked. Callers then
        // get null and pass it to unlock, which ignores it.
        FileSystemPersistenceModel model = getFileSystemModel();
        Lock lock = model == null ? null : model.getLock(shared);
        if (lock != null) {
            lock.lock();
        }
        return lock;
    }

    private static void unlock(Lock lock) {
        if (lock != null) {
            lock.unlock();
        }
    }

    // ------------------------------------------------------------------ listing and order

    private List<String> readOrder() {
        // A missing order file or a read failure both give an empty list. orderedNames then falls
        // back to name order alone.
        List<String> order = new ArrayList<String>();
        File orderFile = new File(file, ORDER_FILE);
        if (!orderFile.isFile()) {
            return order;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(orderFile));
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    // Blank lines are dropped, so a trailing newline or empty lines never add an
                    // empty name.
                    if (line.length() > 0) {
                        order.add(line);
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return order;
    }

    private void writeOrder(List<String> names) throws PersistenceException {
        try {
            // The whole file is rewritten from the given list. It holds exactly the names passed
            // in, and any earlier content is lost.
            PrintWriter out = new PrintWriter(new FileWriter(new File(file, ORDER_FILE)));
            try {
                for (String name : names) {
                    out.println(name);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new PersistenceException(e);
        }
    }

    /** The names of the entries in their order: the order file first, then the others by name. */
    private List<String> orderedNames() {
        // A null result (the folder is missing or unreadable) is treated as an empty folder.
        String[] present = file.list(new VisibleFileFilter(this));
        List<String> rest = new ArrayList<String>();
        if (present != null) {
            Collections.addAll(rest, present);
        }
        Collections.sort(rest, String.CASE_INSENSITIVE_ORDER);
        List<String> names = new ArrayList<String>();
        // Names in the order file whose files are gone are skipped, because remove returns false
        // for them. For example, with entries a, B, c on disk and order lines c, x, a, the result
        // is c, a, then B.
        for (String name : readOrder()) {
            if (rest.remove(name)) {
                names.add(name);
            }
        }
        names.addAll(rest);
        return names;
    }

    /**
     * Synchronized so two threads cannot build two structures for the same file. A file that
     * yields no holder returns null and is not cached, so the next listing tries to read it again.
     */
    private synchronized PersistenceStructure structureFor(File f) throws PersistenceException {
        PersistenceStructure s = children.get(f);
        if (s != null) {
            return s;
        }
        if (f.isDirectory()) {
            s = new FolderContainerImpl(this, f);
        } else {
            ClcObjectHolder holder = readHolder(f);
            if (holder == null) {
                return null;
            }
            // A freshly read holder gets this folder as parent and is registered under its id, so
            // fileOf and lazy loading can find the file later.
            holder.setParent(this);
            getFileSystemModel().register(holder.getId(), f);
            s = holder;
        }
        children.put(f, s);
        return s;
    }

    private static ClcObjectHolder readHolder(File f) throws PersistenceException {
        PackedFileImpl pf = null;
        try {
            pf = PackedFileImpl.getPackedFile(f);
            Object main = pf.readMainObject();
            // A readable file whose main object is not a ClcObjectHolder counts as not an object
            // file and gives null.
            return main instanceof ClcObjectHolder ? (ClcObjectHolder) main : null;
        } catch (IOException e) {
            throw new PersistenceException(e);
        } catch (ClassNotFoundException e) {
            throw new PersistenceException(e);
        } catch (RuntimeException e) {
            // Only runtime failures during reading mark a file as foreign and skip it. I/O and
            // class-loading failures propagate as PersistenceException.
            System.err.println("Not an object file, skipped: " + f + " (" + e + ")");
            return null;
        } finally {
            close(pf);
        }
    }

    /**
     * Close failures are only printed, so a read that already succeeded still returns its result.
     */
    private static void close(PackedFile pf) {
        if (pf != null) {
            try {
                pf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Iterator<PersistenceStructure> list() throws PersistenceException {
        Lock lock = lock(true);
        try {
            List<PersistenceStructure> result = new ArrayList<PersistenceStructure>();
            // The whole listing runs under the shared lock. Each name is resolved through the
            // cache, and entries that are not object files are left out.
            for (String name : orderedNames()) {
                PersistenceStructure s = structureFor(new File(file, name));
                if (s != null) {
                    result.add(s);
                }
            }
            return result.iterator();
        } finally {
            unlock(lock);
        }
    }

    /** The folder has moved: its entries are mapped to the new place. */
    synchronized void relocate(AbstractFileSystemPersistenceContainer newParent, File newFile) {
        // Re-keys every cached child under the new folder. Nested folders recurse, and elements
        // are re-registered in the model, so later file lookups find the moved files. It does not
        // touch the disk itself.
        this.parent = newParent;
        this.file = newFile;
        Map<File, PersistenceStructure> old = new LinkedHashMap<File, PersistenceStructure>(children);
        children.clear();
        FileSystemPersistenceModel model = getFileSystemModel();
        for (Map.Entry<File, PersistenceStructure> e : old.entrySet()) {
            File moved = new File(newFile, e.getKey().getName());
            PersistenceStructure s = e.getValue();
            if (s instanceof AbstractFileSystemPersistenceContainer) {
                ((AbstractFileSystemPersistenceContainer) s).relocate(this, moved);
            } else if (model != null) {
                model.register(s.getId(), moved);
            }
            children.put(moved, s);
        }
    }

    File fileOf(PersistenceStructure structure) {
        // Folders carry their own file. Elements are looked up first by identity in the cache and
        // then by id in the model.
        if (structure instanceof AbstractFileSystemPersistenceContainer) {
            return ((AbstractFileSystemPersistenceContainer) structure).file;
        }
        synchronized (this) {
            for (Map.Entry<File, PersistenceStructure> e : children.entrySet()) {
                if (e.getValue() == structure) {
                    return e.getKey();
                }
            }
        }
        FileSystemPersistenceModel model = getFileSystemModel();
        return model == null ? null : model.fileOf(structure.getId());
    }

    private void placeBefore(String name, PersistenceStructure before) throws PersistenceException {
        List<String> names = orderedNames();
        names.remove(name);
        // When before is null or not in the list, indexOf gives -1 and the name goes to the end.
        // For example, placing d before b in a, b, c writes a, d, b, c.
        File beforeFile = before == null ? null : fileOf(before);
        int at = beforeFile == null ? -1 : names.indexOf(beforeFile.getName());
        names.add(at < 0 ? names.size() : at, name);
        writeOrder(names);
    }

    private File uniqueFile(String name) {
        // A null or empty name falls back to "object". The third argument to
        // ContainerUtils.getFile is passed through unchanged.
        File f = ContainerUtils.getFile(file, name == null || name.length() == 0 ? "object" : name, true);
        String base = f.getName();
        // Tries suffixes from 2 upward until the name is free. If "Reads" exists, the file becomes
        // "Reads (2)", then "Reads (3)", and so on.
        for (int n = 2; f.exists(); n++) {
            f = new File(file, base + " (" + n + ")");
        }
        return f;
    }

    // ------------------------------------------------------------------ changing

    public PersistenceContainer createContainerBefore(String name, PersistenceTransaction transaction, PersistenceStructure before)
            throws PersistenceException {
        // Exclusive lock for the whole creation, so no listing sees the folder before it is in the
        // order file.
        Lock lock = lock(false);
        try {
            checkWritePermission();
            File dir = uniqueFile(name);
            if (!dir.mkdir()) {
                throw new PersistenceException("Could not create the folder " + dir);
            }
            // The order file is written before the structure is built, so the new folder shows up
            // in its place on the next listing.
            placeBefore(dir.getName(), before);
            PersistenceContainer container = (PersistenceContainer) structureFor(dir);
            inserted(transaction, container, before);
            return container;
        } finally {
            unlock(lock);
        }
    }

    @Override
    public PersistenceStructure insertBefore(PersistenceStructure structure, PersistenceTransaction transaction,
            PersistenceStructure before, Activity activity) throws PersistenceException {
        // Fails early when the folder cannot be written, before the super class does any work.
        checkWritePermission();
        PersistenceStructure inserted = super.insertBefore(structure, transaction, before, activity);
        // Listeners are told here only when there is no transaction and the result really sits in
        // this container. With a transaction, the transaction carries the event.
        if (transaction == null && inserted.getParent() == this) {
            notifyListenersInserted(new PersistenceStructure[] { inserted }, before);
        }
        return inserted;
    }

    @Override
    protected boolean persistenceModelContains(String id) {
        FileSystemPersistenceModel model = getFileSystemModel();
        // True once the model has a file registered for the id. Without a model it is always
        // false.
        return model != null && model.fileOf(id) != null;
    }

    @Override
    protected void writeObjectToMedia(ClcObject object, PersistenceStructure before, Activity activity) throws PersistenceException {
        Lock lock = lock(false);
        try {
            // The object's name picks the file name, made unique within this folder.
            File f = uniqueFile(object.getName());
            ClcObjectHolder holder = object.getObjectHolder();
            // Only ClcFileInfo holders are synchronized with the object before writing. Holders of
            // other types are written as they are.
            if (holder instanceof ClcFileInfo) {
                ((ClcFileInfo) holder).synchronizeWith(object);
            }
            // Events on the object are held back while it is written and marked clean.
            object.startEventBlock();
            try {
                writeObject(object, f, true);
                holder.setParent(this);
                object.setDirty(false);
            } finally {
                // The block is ended by a task queued on the Swing event thread. It therefore
                // closes after the events already waiting there, and it still closes when writing
                // throws.
                SwingUtilities.invokeLater(new EventBlockEnder(this, object));
            }
            synchronized (this) {
                // The holder is cached and registered only after a successful write. A failed
                // write leaves neither entry.
                children.put(f, holder);
            }
            FileSystemPersistenceModel model = getFileSystemModel();
            if (model != null) {
                model.register(holder.getId(), f);
            }
            placeBefore(f.getName(), before);
        } finally {
            unlock(lock);
        }
    }

    /** Writes the object with all its lazy parts into the packed file. */
    static void writeObject(ClcObject object, File f, boolean all) throws PersistenceException {
        PackedFileImpl pf = null;
        try {
            // Ids are given out in one opening of the packed file, and the file is closed again
            // before the whole object is written through ContainerUtils in a second opening.
            pf = PackedFileImpl.getPackedFile(f);
            allocateIds(object.getObjectHolder(), pf);
        } catch (IOException e) {
            throw new PersistenceException(e);
        } finally {
            close(pf);
        }
        try {
            // The all flag goes straight to ContainerUtils. writeObjectToMedia passes true and
            // update passes false.
            ContainerUtils.writeToPackedFile(all, object, f, new ProgressMeasurer(), true);
        } catch (IOException e) {
            throw new PersistenceException(e);
        }
    }

    /** Gives every lazy reference below the user that has none an id in the file. */
    private static void allocateIds(Object user, PackedFile pf) {
        // Only users of lazy references have children to number. Any other object ends the
        // recursion.
        if (!(user instanceof LazyReferenceUser)) {
            return;
        }
        for (LazyReference<?> ref : ((LazyReferenceUser) user).getLazyChildren()) {
            // Id 0 marks a reference with no place in the file yet. It gets the next free id from
            // the packed file.
            if (ref.getId() == 0) {
                ref.setId(pf.allocateNewId());
            }
            if (ref.isDirty() || ref.getId() != 0) {
                // checkOut loads the child so that its own lazy references, and those of its
                // contained objects, are numbered depth-first.
                Object child = ref.checkOut();
                allocateIds(child, pf);
                if (child instanceof ClcObject) {
                    for (ClcObject contained : ((ClcObject) child).getContainedObjects()) {
                        allocateIds(contained, pf);
                    }
                }
            }
        }
    }

    public PersistenceStructure insertFileBefore(File external, PersistenceTransaction transaction, PersistenceStructure before)
            throws PersistenceException {
        // Exclusive lock while copying, so the new file and its order entry appear together.
        Lock lock = lock(false);
        try {
            checkWritePermission();
            File f = uniqueFile(external.getName());
            try {
                // Files.copy without a replace option fails if the target exists. uniqueFile has
                // just picked a name that did not exist.
                Files.copy(external.toPath(), f.toPath());
            } catch (IOException e) {
                throw new PersistenceException(e);
            }
            PersistenceStructure s = structureFor(f);
            // A copy that turns out not to be an object file is deleted again before the failure
            // is reported. No entry is left behind.
            if (s == null) {
                f.delete();
                throw new PersistenceException("Not an object file: " + external);
            }
            placeBefore(f.getName(), before);
            inserted(transaction, s, before);
            return s;
        } finally {
            unlock(lock);
        }
    }

    public void update(PersistenceElement element, PersistenceTransaction transaction) throws PersistenceException {
        Lock lock = lock(false);
        try {
            checkWritePermission();
            ClcObject object = element.getObject();
            // The element's file is looked up first. An element that is not in this folder is
            // rejected before anything is written.
            File f = fileOf(element);
            if (f == null) {
                throw new PersistenceException("The object " + element.getName() + " is not in " + getName());
            }
            ClcObjectHolder holder = object.getObjectHolder();
            object.incrementSaveCount();
            if (holder instanceof ClcFileInfo) {
                ((ClcFileInfo) holder).synchronizeWith(object);
            }
            // The existing file is rewritten in place with all set to false, after the save count
            // is raised and a ClcFileInfo holder is synchronized.
            writeObject(object, f, false);
            object.setDirty(false);
            // The event block starts only after the write here. It is ended later on the Swing
            // event thread, as in writeObjectToMedia.
            object.startEventBlock();
            SwingUtilities.invokeLater(new ChildEventBlockEnder(this, object));
            metaChanged(transaction);
        } finally {
            unlock(lock);
        }
    }

    public void remove(PersistenceStructure structure, PersistenceTransaction transaction) throws PersistenceException {
        Lock lock = lock(false);
        try {
            checkWritePermission();
            File f = fileOf(structure);
            // Deletes only a file whose parent is exactly this folder, comparing absolute paths.
            // This stops a structure from another folder being deleted from here.
            if (f == null || !file.getAbsoluteFile().equals(f.getAbsoluteFile().getParentFile()) || !delete(f)) {
                throw new PersistenceException("Could not delete " + structure.getName() + " from " + getName());
            }
            synchronized (this) {
                // Cache and model entries are dropped only after the delete succeeded.
                children.remove(f);
            }
            FileSystemPersistenceModel model = getFileSystemModel();
            if (model != null) {
                model.unregister(structure.getId());
            }
            // The transaction records the removal. Without one, listeners are told at once.
            if (transaction instanceof PersistenceTransactionImpl) {
                ((PersistenceTransactionImpl) transaction).removed(this, structure);
            } else {
                notifyListenersRemoved(new PersistenceStructure[] { structure });
            }
        } finally {
            unlock(lock);
        }
    }

    /**
     * Deletes depth-first. Failures inside are ignored, but a folder that keeps any content fails
     * its own delete, and that result is returned.
     */
    private static boolean delete(File f) {
        File[] content = f.listFiles();
        if (content != null) {
            for (File c : content) {
                delete(c);
            }
        }
        return f.delete();
    }

    public void moveBefore(PersistenceStructure structure, PersistenceTransaction transaction, PersistenceStructure before)
            throws PersistenceException {
        Lock lock = lock(false);
        try {
            checkWritePermission();
            PersistenceContainer from = structure.getParent();
            // Within this folder a move is only a change of order. No file moves.
            if (from == this) {
                placeBefore(fileOf(structure).getName(), before);
                contentChanged(transaction);
                return;
            }
            if (!(from instanceof AbstractFileSystemPersistenceContainer)) {
                // Structures from other kinds of containers cannot be moved by renaming files, so
                // they are refused.
                throw new OperationNotAllowedException("Can only move within a data location on disk");
            }
            AbstractFileSystemPersistenceContainer source = (AbstractFileSystemPersistenceContainer) from;
            File f = source.fileOf(structure);
            File target = uniqueFile(f.getName());
            try {
                // ATOMIC_MOVE makes Files.move throw when the move cannot be done as one step, for
                // example across file systems. Nothing is moved in that case.
                Files.move(f.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                throw new PersistenceException(e);
            }
            synchronized (source) {
                // The source's cache is changed under the source's monitor, and its listeners are
                // told directly. The name left in the source's order file is ignored by its
                // orderedNames, because the file is gone.
                source.children.remove(f);
            }
            source.notifyListenersRemoved(new PersistenceStructure[] { structure });
            PersistenceStructure moved;
            if (structure instanceof AbstractFileSystemPersistenceContainer) {
                ((AbstractFileSystemPersistenceContainer) structure).relocate(this, target);
                synchronized (this) {
                    children.put(target, structure);
                }
                moved = structure;
            } else {
                // A moved element gets this folder as parent and its id is re-registered to the
                // new file.
                structure.setParent(this);
                synchronized (this) {
                    children.put(target, structure);
                }
                getFileSystemModel().register(structure.getId(), target);
                moved = structure;
            }
            placeBefore(target.getName(), before);
            inserted(transaction, moved, before);
        } finally {
            unlock(lock);
        }
    }

    public void sort(PersistenceTransaction transaction) throws PersistenceException {
        Lock lock = lock(false);
        try {
            checkWritePermission();
            // Sorting the current names case-insensitively and writing them all makes the order
            // file list every entry in name order.
            List<String> names = orderedNames();
            Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
            writeOrder(names);
            contentChanged(transaction);
        } finally {
            unlock(lock);
        }
    }

    public void renameChild(PersistenceStructure structure, String name) {
        Lock lock = lock(false);
        try {
            // Unknown structures, an existing target or a failed rename all end the call silently,
            // with nothing changed.
            File f = fileOf(structure);
            if (f == null) {
                return;
            }
            // The legal-name flag is true only for elements that are not containers.
            File target = new File(file, ContainerUtils.getLegalName(name, structure instanceof PersistenceElement
                    && !(structure instanceof PersistenceContainer)));
            if (target.exists() || !f.renameTo(target)) {
                return;
            }
            List<String> names = orderedNames();
            // The old name keeps its place in the order. A name missing from the list is not
            // added, so it falls into the name-sorted rest.
            int at = names.indexOf(f.getName());
            if (at >= 0) {
                names.set(at, target.getName());
            }
            try {
                writeOrder(names);
            } catch (PersistenceException e) {
                e.printStackTrace();
            }
            synchronized (this) {
                // The cache is re-keyed to the new file. Folders relocate their subtree, and
                // elements are re-registered in the model.
                PersistenceStructure s = children.remove(f);
                if (s instanceof AbstractFileSystemPersistenceContainer) {
                    ((AbstractFileSystemPersistenceContainer) s).relocate(this, target);
                    children.put(target, s);
                } else if (s != null) {
                    children.put(target, s);
                    getFileSystemModel().register(s.getId(), target);
                }
            }
            notifyListenersMetaData();
        } finally {
            unlock(lock);
        }
    }

    public File export(PersistenceStructure structure, File targetDirectory, PersistenceTransaction transaction)
            throws PersistenceException {
        // No lock is taken. The structure's file or folder is copied as it is on disk.
        File f = fileOf(structure);
        if (f == null) {
            throw new PersistenceException("Nothing to export for " + structure.getName());
        }
        // The target keeps the source name and is overwritten if present.
        File target = new File(targetDirectory, f.getName());
        try {
            copyTree(f, target);
        } catch (IOException e) {
            throw new PersistenceException(e);
        }
        return target;
    }

    private static void copyTree(File from, File to) throws IOException {
        if (!from.isDirectory()) {
            // Plain files replace an existing target.
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        // An existing target folder is reused, and its other content stays.
        if (!to.isDirectory() && !to.mkdirs()) {
            throw new IOException("Could not create the folder " + to);
        }
        File[] content = from.listFiles();
        if (content != null) {
            for (File c : content) {
                copyTree(c, new File(to, c.getName()));
            }
        }
    }

    // ------------------------------------------------------------------ lazy loading

    public Object fetchLazyObject(LazyReference<?> lazyReference) throws PersistenceExceptionUnchecked {
        // Shared lock, so a lazy part is never read while a change rewrites the file.
        Lock lock = lock(true);
        try {
            PersistenceElement main = lazyReference.getMainObject();
            // Each lazy part lives in the packed file of its main object, so that object's file is
            // looked up first.
            File f = main == null ? null : fileOf(main);
            if (f == null) {
                throw new PersistenceExceptionUnchecked("No file for the object of " + lazyReference.getUniqueId());
            }
            PackedFileImpl pf = null;
            try {
                pf = PackedFileImpl.getPackedFile(f);
                // The reference's id selects the part in the packed file. This is the same id
                // given out by allocateIds or allocateObjectId.
                Object object = pf.readObject(lazyReference.getId());
                // A loaded ClcObject is tied back to the main holder and to this folder, so its
                // later lookups resolve here.
                if (object instanceof ClcObject && main instanceof ClcObjectHolder) {
                    ((ClcObject) object).setObjectHolder((ClcObjectHolder) main);
                    ((ClcObject) object).setParent(this);
                }
                return object;
            } catch (IOException e) {
                throw new PersistenceExceptionUnchecked(e);
            } catch (ClassNotFoundException e) {
                throw new PersistenceExceptionUnchecked(e);
            } finally {
                close(pf);
            }
        } finally {
            unlock(lock);
        }
    }

    /**
     * Opens the element's packed file only to take one new id and closes it again. This runs
     * without the model's lock.
     */
    public int allocateObjectId(PersistenceElement memento, Object source) throws IOException {
        File f = fileOf(memento);
        if (f == null) {
            throw new IOException("No file for " + memento.getName());
        }
        PackedFileImpl pf = PackedFileImpl.getPackedFile(f);
        try {
            return pf.allocateNewId();
        } finally {
            pf.close();
        }
    }

    // ------------------------------------------------------------------ searching

    public Iterator<PersistenceStructure> search(String query, int timeLimit, int resultLimit) throws PersistenceException {
        List<PersistenceStructure> hits = new ArrayList<PersistenceStructure>();
        // Matching ignores case through Locale.ROOT lower-casing. A result limit of 0 or less
        // means no limit.
        collect(this, query.toLowerCase(Locale.ROOT), hits, resultLimit <= 0 ? Integer.MAX_VALUE : resultLimit);
        return hits.iterator();
    }

    private static void collect(PersistenceContainer container, String query, List<PersistenceStructure> hits, int limit)
            throws PersistenceException {
        // Depth-first through the containers. The loop stops once the hits reach the limit, also
        // inside nested calls.
        for (Iterator<PersistenceStructure> it = container.list(); it.hasNext() && hits.size() < limit;) {
            PersistenceStructure s = it.next();
            // The name and, for elements, the description are searched as one lower-cased text.
            String text = (s.getName() + " " + (s instanceof PersistenceElement ? ((PersistenceElement) s).getDescription() : ""))
                    .toLowerCase(Locale.ROOT);
            if (text.contains(query)) {
                hits.add(s);
            }
            // Containers are matched themselves and also searched inside.
            if (s instanceof PersistenceContainer) {
                collect((PersistenceContainer) s, query, hits, limit);
            }
        }
    }

    public int rebuildIndex(Activity activity, RebuildIndexProcess process) throws PersistenceException, InterruptedException {
        // Always reports 0 without doing any work.
        return 0;
    }

    // ------------------------------------------------------------------ permissions

    public List<PersistencePermissions> getPermissions() throws PersistenceException {
        // Always an empty list, since folders on disk carry no permission entries.
        return new ArrayList<PersistencePermissions>();
    }

    /**
     * Always refuses, whatever the arguments.
     */
    public void setPermission(String userGroupUniverse, boolean read, boolean write, boolean adminPrivs) throws PersistenceException {
        throw new OperationNotAllowedException("Permissions are not supported by a data location on disk");
    }

    public void checkReadPermission() throws PersistenceException {
        // Read access is judged only by the file system's rights on the folder.
        if (!file.canRead()) {
            throw new PersistenceException("Cannot read " + file);
        }
    }

    public void checkWritePermission() throws PersistenceException {
        // Write access is judged only by the file system's rights on the folder. Each changing
        // method calls this before touching the disk, except renameChild.
        if (!file.canWrite()) {
            throw new PersistenceException("Cannot write in " + file);
        }
    }

    // ------------------------------------------------------------------ notification

    private void inserted(PersistenceTransaction transaction, PersistenceStructure s, PersistenceStructure before) {
        // A null transaction or any other type means listeners hear of the insert at once.
        if (transaction instanceof PersistenceTransactionImpl) {
            ((PersistenceTransactionImpl) transaction).inserted(this, s, before);
        } else {
            notifyListenersInserted(new PersistenceStructure[] { s }, before);
        }
    }

    private void contentChanged(PersistenceTransaction transaction) {
        // Used after a pure reorder, where no entry is added or removed.
        if (transaction instanceof PersistenceTransactionImpl) {
            ((PersistenceTransactionImpl) transaction).contentChanged(this);
        } else {
            notifyListenersContent();
        }
    }

    private void metaChanged(PersistenceTransaction transaction) {
        // Used after rewriting an object, since only its content on disk changed, not the listing.
        if (transaction instanceof PersistenceTransactionImpl) {
            ((PersistenceTransactionImpl) transaction).metaChanged(this);
        } else {
            notifyListenersMetaData();
        }
    }

    @Override
    public String toString() {
        return file.getPath();
    }

    /**
     * Queued on the Swing event thread by writeObjectToMedia to end the event block it started.
     */
    static class EventBlockEnder implements Runnable
    {
        final AbstractFileSystemPersistenceContainer container;
    
        final ClcObject clcObject;
    
        EventBlockEnder(final AbstractFileSystemPersistenceContainer container, final ClcObject clcObject) {
            this.container = container;
            this.clcObject = clcObject;
        }
    
        public void run() {
            this.clcObject.endEventBlock();
        }
    }

    static class VisibleFileFilter implements FilenameFilter {
        final AbstractFileSystemPersistenceContainer container;
    
        VisibleFileFilter(AbstractFileSystemPersistenceContainer container) {
            this.container = container;
        }

        /**
         * The folder argument is not looked at. Only the name decides.
         */
        public boolean accept(File f, String filename) {
            int dotIndex = filename.indexOf(46);
            if (AbstractFileSystemPersistenceContainer.flag == 0) {
                // names starting with a dot are skipped
                if (dotIndex == 0) {
                    return false;
                }
                // With the default flag, setting this to 1 makes the final test pass, so every
                // name not starting with the dot is accepted.
                dotIndex = 1;
            }
            return (dotIndex & 1) != 0;
        }
    }

    /**
     * Queued on the Swing event thread by update to end the event block it started after
     * rewriting.
     */
    static class ChildEventBlockEnder implements Runnable
    {
        final AbstractFileSystemPersistenceContainer container;
    
        final ClcObject childObject;
    
        ChildEventBlockEnder(final AbstractFileSystemPersistenceContainer container, final ClcObject childObject) {
            this.container = container;
            this.childObject = childObject;
        }
    
        public void run() {
            this.childObject.endEventBlock();
        }
    }
}
