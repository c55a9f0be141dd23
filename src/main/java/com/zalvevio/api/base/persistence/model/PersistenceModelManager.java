/*
 * The singleton root above all open persistence models. Models sit in a copy-on-write list, so
 * lookups and listing iterate a snapshot while models are added or removed, and adding and
 * removing notify this container's listeners. Static fetch and exists search the active models in
 * list order. Each operation that would change stored content through the root throws
 * OperationNotAllowedException, wrapped as unchecked where the signature allows no checked
 * exception.
 */
package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.persistence.OperationNotAllowedException;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.RebuildIndexProcess;
import com.zalvevio.api.base.persistence.accesscontrol.PersistencePermissions;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

/**
 * The root of all data locations: holds the persistence models that are open, lists them as its
 * children and finds structures by id in them.
 */
public final class PersistenceModelManager extends AbstractPersistenceContainer {

    /** Shared switch read by the persistence classes; false means normal operation. */
    public static boolean flag = false;

    private static final PersistenceModelManager INSTANCE = new PersistenceModelManager();

    private static final String ROOT_ID = "persistence-model-root";

    private final List<PersistenceModel> models = new CopyOnWriteArrayList<PersistenceModel>();

    private volatile PersistenceModel defaultModel;

    private PersistenceModelManager() {
    }

    public static PersistenceModelManager getInstance() {
        return INSTANCE;
    }

    public void addPersistenceModel(PersistenceModel model) {
        // A duplicate add is ignored and sends no notification.
        if (models.contains(model)) return;
        models.add(model);
        notifyListenersInserted(new PersistenceStructure[] { model }, null);
    }

    public void removePersistenceModel(PersistenceModel model) {
        // Listeners hear of a removal only if the model was actually in the list.
        if (models.remove(model)) notifyListenersRemoved(new PersistenceStructure[] { model });
    }

    /** Makes the model the default, adding it first if it is not yet there. */
    public void setDefaultPersistenceModel(PersistenceModel model) {
        // Adding first guarantees the default is in the list; a model already present is not
        // announced again.
        addPersistenceModel(model);
        defaultModel = model;
    }

    public List<PersistenceModel> getPersistenceModels() {
        // The copy means later changes do not show in the returned list, and the wrapper stops
        // callers from changing it.
        return Collections.unmodifiableList(new ArrayList<PersistenceModel>(models));
    }

    /** @return the default model if it is active, else the first active model, or null */
    public PersistenceModel getDefaultPersistenceModel() {
        PersistenceModel d = defaultModel;
        // The default counts only while it is still listed and active. For example, once the
        // default is removed, the first active model in list order is returned, or null if none is
        // active. The field is not cleared when the model is removed.
        if (d != null && models.contains(d) && d.isActive()) return d;
        for (PersistenceModel model : models) if (model.isActive()) return model;
        return null;
    }

    /** @return the structure with the id from the first model that has it, or null */
    public static PersistenceStructure fetch(String id) throws PersistenceException {
        return fetch(id, null);
    }

    /** @return the structure with the id, looked for first in the preferred model, or null */
    public static PersistenceStructure fetch(String id, PersistenceModel preferred) throws PersistenceException {
        if (id == null) return null;
        // A null id returns null without asking any model. The preferred model is tried first, and
        // the loop skips it so it is not asked twice. For example, if both the preferred model A
        // and another model B hold the id, A's structure is returned.
        if (preferred != null && preferred.isActive() && preferred.exists(id)) return preferred.fetch(id);
        for (PersistenceModel model : INSTANCE.models) {
            if (model != preferred && model.isActive() && model.exists(id)) return model.fetch(id);
        }
        return null;
    }

    public static boolean exists(String id) {
        for (PersistenceModel model : INSTANCE.models) if (model.isActive() && model.exists(id)) return true;
        return false;
    }

    public String getId() {
        return ROOT_ID;
    }

    public String getName() {
        return "";
    }

    @Override
    public PersistenceContainer getParent() {
        // The root has no parent and no model. As a result the inherited search,
        // fetchLazyByteArray and addLazyObject find a null model and throw.
        return null;
    }

    @Override
    public PersistenceModel getPersistenceModel() {
        return null;
    }

    public Icon getIcon() {
        return null;
    }

    public Icon getOpenIcon() {
        return null;
    }

    public Iterator<PersistenceStructure> list() {
        // This iterates a copy, so models added or removed during iteration do not affect it.
        return new ArrayList<PersistenceStructure>(models).iterator();
    }

    @Override
    public int count() {
        // The override counts the list directly instead of walking an iterator as the inherited
        // count does.
        return models.size();
    }

    private static OperationNotAllowedException notAllowed() {
        return new OperationNotAllowedException("Data locations are added and removed only through the program's settings");
    }

    protected boolean persistenceModelContains(String id) {
        // Through the inherited insertBefore, an id held by an active model leads to moveBefore
        // and any other id leads to writeObjectToMedia. Both throw, so insertion into the root
        // always fails.
        return exists(id);
    }

    protected void writeObjectToMedia(ClcObject clcObject, PersistenceStructure before, Activity activity) throws PersistenceException {
        throw notAllowed();
    }

    public PersistenceContainer createContainerBefore(String name, PersistenceTransaction transaction, PersistenceStructure before)
            throws PersistenceException {
        throw notAllowed();
    }

    public PersistenceStructure insertFileBefore(File file, PersistenceTransaction transaction, PersistenceStructure before)
            throws PersistenceException {
        throw notAllowed();
    }

    public void sort(PersistenceTransaction transaction) throws PersistenceException {
        throw notAllowed();
    }

    @Override
    public void remove(PersistenceStructure structure, PersistenceTransaction transaction) throws PersistenceException {
        // The override throws before any search for a recycle bin, which the inherited version
        // would fail to find here.
        throw notAllowed();
    }

    public void moveBefore(PersistenceStructure structure, PersistenceTransaction transaction, PersistenceStructure before)
            throws PersistenceException {
        throw notAllowed();
    }

    public void update(PersistenceElement element, PersistenceTransaction transaction) throws PersistenceException {
        throw notAllowed();
    }

    public File export(PersistenceStructure structure, File targetDestination, PersistenceTransaction transaction) throws PersistenceException {
        throw notAllowed();
    }

    public void renameChild(PersistenceStructure structure, String name) {
        // The exception is wrapped because this signature declares no checked exception.
        throw new PersistenceExceptionUnchecked(notAllowed());
    }

    public Object fetchLazyObject(LazyReference<?> lazyReference) throws PersistenceExceptionUnchecked {
        throw new PersistenceExceptionUnchecked(notAllowed());
    }

    public int allocateObjectId(PersistenceElement element, Object source) {
        throw new PersistenceExceptionUnchecked(notAllowed());
    }

    /** Searches all active models and joins their hits. */
    public Iterator<PersistenceStructure> search(String query, int timeLimit, int resultLimit) throws PersistenceException {
        List<PersistenceStructure> result = new ArrayList<PersistenceStructure>();
        for (PersistenceModel model : models) {
            if (!model.isActive()) continue;
            // The limit caps the joined total, while each model is still asked with the full
            // limits. For example, with a limit of 10, if the first model yields 7 hits and the
            // second yields 5, only 3 of the second's are added. A zero or negative limit means no
            // cap here.
            for (Iterator<PersistenceStructure> it = model.search(query, timeLimit, resultLimit); it.hasNext(); ) {
                if (resultLimit > 0 && result.size() >= resultLimit) return result.iterator();
                result.add(it.next());
            }
        }
        return result.iterator();
    }

    public int rebuildIndex(Activity activity, RebuildIndexProcess process) throws PersistenceException, InterruptedException {
        int n = 0;
        // Each active model gets a child activity with a share of one over the count of all
        // models, inactive ones included. For example, with 4 models, 1 of them inactive, three
        // shares of 0.25 are used. With no models the loop does not run.
        for (PersistenceModel model : models) if (model.isActive()) n += model.rebuildIndex(activity.getChildActivity(1.0 / models.size()), process);
        return n;
    }

    public List<PersistencePermissions> getPermissions() {
        // Each call returns a new empty list; permissionsSupport stays false as inherited.
        return new ArrayList<PersistencePermissions>();
    }

    public void setPermission(String userGroupUniverse, boolean read, boolean write, boolean adminPrivs) throws PersistenceException {
        throw notAllowed();
    }

    /**
     * The read check passes silently, while the write check below always throws.
     */
    public void checkReadPermission() {
    }

    public void checkWritePermission() throws PersistenceException {
        throw notAllowed();
    }
}
