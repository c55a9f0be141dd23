/*
 * Treats a folder on disk as a data location. The constructor attaches the model to a lock-file
 * channel and a read-write lock, both shared by every model opened on the same absolute folder,
 * and getLock joins the two. Stored objects are found by id through a map from id to file, filled
 * through register. When an id is unknown, fetch walks every folder once, then descends from the
 * root to the file's parent folder and matches the id among its entries. Folder ids are paths
 * relative to the root behind a folder: prefix. Small byte arrays are kept as files named by key
 * in a dot-named folder under the root, and index commits do nothing.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.accesscontrol.Authenticator;
import com.zalvevio.api.base.persistence.model.IndexStatus;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceListener;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceStructureScore;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.persistence.model.PersistenceTransactionImpl;
import com.zalvevio.api.base.persistence.model.RecycleBin;
import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;

import org.apache.lucene.document.Document;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.Icon;
import java.io.FilenameFilter;

/**
 * A data location: a folder on disk whose sub-folders and object files are shown in the
 * navigation area. It finds stored objects by id and keeps small byte arrays (lazy objects) in a
 * hidden folder.
 */
public class FileSystemPersistenceModel extends AbstractFileSystemPersistenceContainer implements PersistenceModel {

    /**
     * Sub-folder of the root holding the lazy byte arrays, one file per key. Its name starts with
     * a dot, which VisibleNameFilter sorts on.
     */
    static final String LAZY_FOLDER = ".lazy";

    /**
     * File in the root folder that the shared ReentrantFileChannel opens and locks.
     */
    static final String LOCK_FILE = ".lock";

    /** One file channel and one in-process lock per data location folder, shared by its models. */
    private static final Map<File, ReentrantFileChannel> CHANNELS = new HashMap<File, ReentrantFileChannel>();
    /**
     * Keyed by absolute root folder, so every model built on the same absolute path gets the same
     * channel and lock. Entries are added under the CHANNELS monitor, and this class never removes
     * them.
     */
    private static final Map<File, ReadWriteLock> LOCKS = new HashMap<File, ReadWriteLock>();

    /**
     * Taken from the static maps in the constructor; getLock hands both to each ExtendedFileLock
     * it makes.
     */
    private final ReentrantFileChannel channel;
    private final ReadWriteLock readWriteLock;

    /**
     * Id-to-file map filled through register and emptied through unregister. fetch reads it, and
     * only a miss leads to the one-time scan.
     */
    private final Map<String, File> files = new HashMap<String, File>();

    /**
     * A structure's list is made on its first addListener and kept even after it becomes empty;
     * structures are told apart by their equals and hashCode as map keys.
     */
    private final Map<PersistenceStructure, List<PersistenceListener>> structureListeners = new HashMap<PersistenceStructure, List<PersistenceListener>>();

    /**
     * Whether the root was a directory at the last updateActive call; nothing else refreshes it.
     */
    private boolean active;

    /**
     * Set when the first scan starts, before the walk, so later misses in fetch never walk the
     * tree again, even if that first walk threw.
     */
    private boolean scanned;

    public FileSystemPersistenceModel(File rootFolder) {
        // The parent container is null because this model is the root of the tree.
        super(null, rootFolder);
        // The absolute file is the key, so a relative path and the absolute path of the same
        // folder reach the same map entry.
        File key = rootFolder.getAbsoluteFile();
        // The check and the insert share one monitor, so two models created at the same moment for
        // one folder still end up with the same channel and lock.
        synchronized (CHANNELS) {
            if (!CHANNELS.containsKey(key)) {
                CHANNELS.put(key, new ReentrantFileChannel(new File(key, LOCK_FILE)));
                LOCKS.put(key, new ReentrantReadWriteLock());
            }
            channel = CHANNELS.get(key);
            readWriteLock = LOCKS.get(key);
        }
        updateActive();
    }

    /**
     * A lock on the whole data location, held against other threads and other programs: shared
     * while reading, exclusive while changing.
     */
    Lock getLock(boolean shared) {
        // Each call builds a new lock object over the shared channel and read-write lock; true
        // asks for a shared hold, false for an exclusive one.
        return new ExtendedFileLock(channel, readWriteLock, shared);
    }

    /** Creates the model again from getArgumentsToStaticCreate. */
    public static PersistenceModel create(Object[] arguments) {
        // The single argument is the root path as a string, as getArgumentsToStaticCreate writes
        // it. A relative path is resolved against the working directory at creation time.
        return new FileSystemPersistenceModel(new File((String) arguments[0]));
    }

    public Object[] getArgumentsToStaticCreate() {
        // The path is kept as given rather than made absolute, so a model built from a relative
        // path is re-created relative to the working directory.
        return new Object[] { file.getPath() };
    }

    @Override
    public PersistenceContainer getParent() {
        return null;
    }

    /**
     * A file under the root gets folder: followed by the path after the root, with forward
     * slashes. For example, root /data and file /data/a/b give folder:/a/b. Any other file keeps
     * its absolute path as its id.
     */
    String idOf(File f) {
        String root = file.getAbsolutePath();
        String path = f.getAbsolutePath();
        return path.startsWith(root) ? "folder:" + path.substring(root.length()).replace(File.separatorChar, '/') : path;
    }

    synchronized void register(String id, File f) {
        // A null id is ignored, and a repeated id replaces the earlier file.
        if (id != null) {
            files.put(id, f);
        }
    }

    synchronized void unregister(String id) {
        files.remove(id);
    }

    synchronized File fileOf(String id) {
        // Gives null both for a null id and for an id not registered yet.
        return id == null ? null : files.get(id);
    }

    /** Lists every folder once, so all stored objects are known by id. */
    private void scan() throws PersistenceException {
        // The flag is tested and set under the monitor, but the walk itself runs outside it.
        synchronized (this) {
            if (scanned) {
                return;
            }
            scanned = true;
        }
        scan(this);
    }

    private static void scan(PersistenceContainer container) throws PersistenceException {
        // Lists every container below the given one; only the side effects of listing matter,
        // because the listed structures are dropped.
        for (Iterator<PersistenceStructure> it = container.list(); it.hasNext();) {
            PersistenceStructure s = it.next();
            if (s instanceof PersistenceContainer) {
                scan((PersistenceContainer) s);
            }
        }
    }

    public boolean exists(String id) {
        try {
            // Any PersistenceException during the fetch counts as the id not existing.
            return fetch(id) != null;
        } catch (PersistenceException e) {
            return false;
        }
    }

    public PersistenceStructure fetch(String id) throws PersistenceException {
        if (id == null) {
            return null;
        }
        if (id.startsWith("folder:")) {
            // A folder id is resolved from its path alone, without the id map; folder:/a/b looks
            // for root/a/b.
            return fetchFolder(new File(file, id.substring("folder:".length())));
        }
        // The known ids are tried first, so only an unknown id pays for the one-time scan. An id
        // still unknown after it gives null.
        File f = fileOf(id);
        if (f == null) {
            scan();
            f = fileOf(id);
        }
        if (f == null || !f.exists()) {
            return null;
        }
        // The parent folder is reached from the root, and the result is the entry of that folder's
        // listing whose id matches, not an object built here.
        AbstractFileSystemPersistenceContainer folder = fetchFolder(f.getParentFile());
        if (folder == null) {
            return null;
        }
        for (Iterator<PersistenceStructure> it = folder.list(); it.hasNext();) {
            PersistenceStructure s = it.next();
            if (id.equals(s.getId())) {
                return s;
            }
        }
        return null;
    }

    private AbstractFileSystemPersistenceContainer fetchFolder(File dir) throws PersistenceException {
        // Expects dir to be the root or a folder inside it. The recursion climbs to the root, then
        // each level lists its children and picks the container whose file is dir.
        if (dir.getAbsoluteFile().equals(file.getAbsoluteFile())) {
            return this;
        }
        // For root/a/b this first resolves root/a, whose own call ends at this model.
        AbstractFileSystemPersistenceContainer parentFolder = fetchFolder(dir.getParentFile());
        if (parentFolder == null) {
            return null;
        }
        for (Iterator<PersistenceStructure> it = parentFolder.list(); it.hasNext();) {
            PersistenceStructure s = it.next();
            if (s instanceof AbstractFileSystemPersistenceContainer
                    && ((AbstractFileSystemPersistenceContainer) s).file.getAbsoluteFile().equals(dir.getAbsoluteFile())) {
                return (AbstractFileSystemPersistenceContainer) s;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ listeners of structures

    public synchronized void addListener(PersistenceStructure structure, PersistenceListener listener) {
        List<PersistenceListener> list = structureListeners.get(structure);
        if (list == null) {
            list = new CopyOnWriteArrayList<PersistenceListener>();
            structureListeners.put(structure, list);
        }
        list.add(listener);
    }

    public synchronized void removeListener(PersistenceStructure structure, PersistenceListener listener) {
        List<PersistenceListener> list = structureListeners.get(structure);
        if (list != null) {
            list.remove(listener);
        }
    }

    public synchronized List<PersistenceListener> getListeners(PersistenceStructure structure) {
        List<PersistenceListener> list = structureListeners.get(structure);
        // Callers get a copy, empty when nothing was added, so changing it does not touch the
        // registered list.
        return list == null ? new ArrayList<PersistenceListener>() : new ArrayList<PersistenceListener>(list);
    }

    public PersistenceTransaction beginTransaction() {
        // Each call gives a new transaction bound to this model.
        return new PersistenceTransactionImpl(this);
    }

    // ------------------------------------------------------------------ the location

    public String getLongDescription() {
        return file.getAbsolutePath();
    }

    public RecycleBin getRecycleBin() {
        return null;
    }

    public boolean isActive() {
        return active;
    }

    public void updateActive() {
        active = file.isDirectory();
    }

    public Icon getIcon() {
        return IconLoader.loadIcon(null);
    }

    public Icon getOpenIcon() {
        return getIcon();
    }

    // ------------------------------------------------------------------ search and index

    public Iterator<PersistenceStructureScore> searchWithScore(String query, int limit, int offset) throws PersistenceException {
        // Asks search for the first offset + limit hits, skips the first offset of them, and gives
        // each the score 1. With offset 10 and limit 5, it fetches 15 hits and returns hits 11 to
        // 15.
        List<PersistenceStructureScore> result = new ArrayList<PersistenceStructureScore>();
        int n = 0;
        for (Iterator<PersistenceStructure> it = search(query, 0, offset + limit); it.hasNext();) {
            PersistenceStructure s = it.next();
            if (n++ >= offset) {
                result.add(new PersistenceStructureScore(s, 1f));
            }
        }
        return result.iterator();
    }

    public IndexStatus getIndexStatus() {
        // Reported as finished because commitInsert and commitUpdate below keep no index.
        return IndexStatus.FINISHED;
    }

    public void commitInsert(String id, Document document, int objectId) throws PersistenceException {
    }

    public void commitUpdate(String id, Document document, int objectId) throws PersistenceException {
    }

    public boolean startInsertBefore(ClcObjectHolder holder, PersistenceStructure nextStructure) throws PersistenceException {
        // Only the write permission check can stop an insert; otherwise the answer is true.
        checkWritePermission();
        return true;
    }

    public void startUpdate(ClcObjectHolder holder) throws PersistenceException {
        checkWritePermission();
    }

    // ------------------------------------------------------------------ attributes and access

    public CustomAttribute[] getAllAttributes() throws PersistenceException {
        // No custom attributes: an empty array here and null for any name, while inserting or
        // removing one throws OperationNotAllowedException.
        return new CustomAttribute[0];
    }

    public CustomAttribute getAttribute(String name) throws PersistenceException {
        return null;
    }

    public void insertAttribute(CustomAttribute attribute) throws PersistenceException {
        throw new OperationNotAllowedException("Custom attributes are not supported by " + getName());
    }

    public void removeAttribute(CustomAttribute attribute) throws PersistenceException {
        throw new OperationNotAllowedException("Custom attributes are not supported by " + getName());
    }

    public Authenticator getAuthenticator() {
        return null;
    }

    // ------------------------------------------------------------------ lazy byte arrays

    @Override
    public byte[] fetchLazyByteArray(String key, int size) throws PersistenceExceptionUnchecked {
        try {
            // The key is the file name under the lazy folder, and the whole file is read; a
            // missing file comes out as an unchecked exception wrapping the IOException.
            return Files.readAllBytes(new File(new File(file, LAZY_FOLDER), key).toPath());
        } catch (IOException e) {
            throw new PersistenceExceptionUnchecked(e);
        }
    }

    @Override
    public void addLazyObject(byte[] bytes, String key, int size) throws PersistenceException {
        File dir = new File(file, LAZY_FOLDER);
        // The lazy folder is made on first use; if it cannot be made, a checked
        // PersistenceException is thrown before any write.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new PersistenceException("Cannot create " + dir);
        }
        try {
            // With no open options the file is created or truncated, so writing the same key again
            // replaces its bytes.
            Files.write(new File(dir, key).toPath(), bytes);
        } catch (IOException e) {
            throw new PersistenceException(e);
        }
    }

    /**
     * Sorts names on a leading dot, with the direction set by the static flag in
     * AbstractFileSystemPersistenceContainer.
     */
    static class VisibleNameFilter implements FilenameFilter {
        final FileSystemPersistenceModel model;
    
        VisibleNameFilter(FileSystemPersistenceModel model) {
            this.model = model;
        }

        public boolean accept(File f, String filename) {
            boolean flag = filename.startsWith(".");
            // With flag 0 only names without a leading dot pass, so .lazy and .lock are left out.
            // With any other value, only dot names pass.
            if (AbstractFileSystemPersistenceContainer.flag == 0)
                return !flag;
            return flag;
        }
    }
}
