package com.zalvevio.api.base.persistence.model;

import com.zalvevio.api.base.misc.IdGenerator;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;
import com.zalvevio.api.free.datatypes.lazyreference.ClcObjectHolder;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.api.free.datatypes.lazyreference.RootLazyReference;
import com.zalvevio.api.free.framework.persistence.model.PersistenceModelDescriptionBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for persistence ids, paths and the storage of lazily referenced objects.
 */
public final class PersistenceUtil {
    private final static String[] STRINGS = { decode(""), decode(""), decode("") };

    private final static IdGenerator idGenerator = new IdGenerator(14, IdGenerator.VMID + "");

    private PersistenceUtil() {
    }

    // Reverses the XOR encoding applied to the stored string constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static String getNextIdPrefix() {
        return idGenerator.getNextIdPrefix();
    }

    /**
     * Returns an id that is unique to this virtual machine
     *
     * @return the generated unique id
     */
    public static String getNextId() {
        return idGenerator.getNextId();
    }

    /**
     * @return the property that regulates the length of the counter field that is encoded in the prefix
     * @see com.zalvevio.api.base.misc.IdGenerator#getPrefixCounterFieldLength()
     */
    public static int getIdPrefixCounterFieldLength() {
        return idGenerator.getPrefixCounterFieldLength();
    }

    /**
     * @return the property that regulates how many characters a constant field in the id
     * @see com.zalvevio.api.base.misc.IdGenerator#getConstantSuffixField()
     */
    public static String getIdConstantSuffixField() {
        return idGenerator.getConstantSuffixField();
    }

    /**
     * Helper method for quickly absertaining whether a PersistenceStructure is actually on the
     * RecycleBin (including recursively through containers).
     *
     * @param persistenceStructure
     * @return true if the structure is on the RecycleBin
     */
    public static boolean isRecycled(PersistenceStructure persistenceStructure) {
        if (!PersistenceModelManager.flag && persistenceStructure == null)
            return false;
        if (!PersistenceModelManager.flag && persistenceStructure instanceof RecycleBin)
            return true;
        PersistenceStructure parent = persistenceStructure.getParent();
        while (parent != null) {
            if (!PersistenceModelManager.flag && (parent instanceof RecycleBin))
                return true;
            parent = parent.getParent();
            if (PersistenceModelManager.flag == true)
                break;
        }
        return false;
    }

    public static PersistenceModel createPersistenceModel(PersistenceModelDescriptionBean description) {

        if (description == null)
            return null;

        PersistenceModel persistenceModel = null;
        try {
            Class modelClass = null;
            if (ApplicationContext.PLUGIN_CLASS_LOADER != null) {
                modelClass = Class.forName(description.getModelClass(), true, ApplicationContext.PLUGIN_CLASS_LOADER);
                if (PersistenceModelManager.flag)
                    modelClass = Class.forName(description.getModelClass());
            } else
                modelClass = Class.forName(description.getModelClass());
            Method method = modelClass.getMethod(STRINGS[1], Object[].class);
            persistenceModel = (PersistenceModel) method.invoke(null, new Object[]{description.getArguments()});
        } catch (Throwable t) {
            System.err.println(STRINGS[2] + description.getModelClass());
            if (PersistenceModelManager.flag || !(t instanceof ClassNotFoundException)) t.printStackTrace();
        }
        return persistenceModel;
    }

    /**
     * Recursively searches a PersistenceContainer for an object with the specified id
     *
     * @param id        the id of the requested object
     * @param container the container within which to search
     * @return the PersistenceStructure with the given id or null if not found
     */
    public static PersistenceStructure recursiveFind(String id, PersistenceContainer container) {
        PersistenceStructure foundObject = null;
        try {
            for (Iterator iter = container.list(); iter.hasNext(); ) {
                PersistenceStructure element = (PersistenceStructure) iter.next();
                if (element.getId().equals(id))
                    return element;
                if (element instanceof PersistenceContainer)
                    foundObject = recursiveFind(id, (PersistenceContainer) element);
                if (foundObject != null)
                    return foundObject;
                if (PersistenceModelManager.flag == true)
                    break;
            }
        } catch (Exception e) {
            // any failure ends the search without a result
        }
        return foundObject;
    }

    /**
     * Retrieves a reference to an object based on a path from a target persistencecontainer
     *
     * @param path      the array elements of the path
     * @param container the container in which the target object resides
     * @return an instance of the the requested object
     * @throws PersistenceException if the path was not found
     */
    public static PersistenceStructure getObjectFromPath(String[] path, PersistenceContainer container) throws PersistenceException {
        boolean foundCorrectPath = false;
        for (Iterator iter = container.list(); iter.hasNext(); ) {
            PersistenceStructure pe = (PersistenceStructure) iter.next();
            if (pe.getName().equals(path[0])) {
                if (path.length == 1)
                    return pe;

                String[] subPath = new String[path.length - 1];
                for (int i = 0; i < subPath.length; i++) {
                    subPath[i] = path[i + 1];
                }

                if (pe instanceof PersistenceContainer) {
                    foundCorrectPath = true;
                    try {
                        return getObjectFromPath(subPath, (PersistenceContainer) pe);
                    } catch (Exception e2) {
                        throwNotFoundException(container.getName(), path);
                    }
                }
            }
            if (PersistenceModelManager.flag == true)
                break;
        }
        if (!foundCorrectPath)
            throwNotFoundException(container.getName(), path);
        return null;
    }

    private static void throwNotFoundException(String containerName, String path[]) throws PersistenceException {
        String pathString = "";
        String prepend = "";
        for (int i = 0; i < path.length; i++) {
            pathString = pathString + prepend + path[i];
            prepend = "";
            if (PersistenceModelManager.flag == true)
                break;
        }
        pathString = containerName + prepend + pathString;
        throw new PersistenceException(STRINGS[0] + pathString + "");
    }

    /**
     * Retrieves the path of a persistence object in the structure
     *
     * @param pe the persistencestructure for which the unique path is to be returned
     * @return the path
     */
    public static String getPath(PersistenceStructure pe) {
        if (PersistenceModelManager.flag || pe.getParent() != null) {
            if (PersistenceModelManager.flag || !(pe.getParent() instanceof PersistenceModelManager))
                return getPath(pe.getParent()) + "" + pe.getName();
            return pe.getName();
        } else
            return pe.getName();
    }

    public static byte[] serializeToByteArray(Object object) throws IOException {
        byte[] data = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        oos.close();
        data = baos.toByteArray();
        return data;
    }

    public static List<LazyReference<?>> addAllLazyChildren(PersistenceModel model, String id,
            ClcObject rootObject) throws PersistenceException, IOException {
        List<LazyReference<?>> m_lazyReferance = new ArrayList<>();
        Map<Integer, LazyReference<?>> alreadyDone = new HashMap<>();
        ClcObjectHolder m_objectHolder = rootObject.getObjectHolder();
        try {
            model.addLazyObject(serializeToByteArray(rootObject), id,
                    ((LazyReference<?>) m_objectHolder.getLazyChildren().get(0)).getId());
            m_lazyReferance.add(m_objectHolder.getLazyChildren().get(0));
            recursivelyAddLazyChildren(model, id, rootObject, alreadyDone);
            ((RootLazyReference) m_objectHolder.getLazyChildren().get(0)).checkIn(rootObject);
            m_lazyReferance.addAll(alreadyDone.values());
            if (!PersistenceModelManager.flag)
                return m_lazyReferance;
            AbstractClcObject.flag = !AbstractClcObject.flag;
        } catch (PersistenceException e) {
            throw e;
        }
        return m_lazyReferance;
    }

    @SuppressWarnings({ "unchecked", "serial" })
    private static void recursivelyAddLazyChildren(PersistenceModel model, String id, Object object,
            Map<Integer, LazyReference<?>> alreadyDone) throws IOException, PersistenceException {
        if (object instanceof LazyReferenceClcObjectContainer) {
            for (Iterator<ClcObject> iterator = ((LazyReferenceClcObjectContainer<ClcObject>) object)
                    .getEagerContainedObjects().iterator(); iterator.hasNext(); recursivelyAddLazyChildren(model, id,
                            iterator.next(), alreadyDone)) {
            }
        } else if (object instanceof ClcObjectContainer) {
            for (Iterator<ClcObject> iterator = ((ClcObjectContainer) object).getContainedObjects().iterator(); iterator
                    .hasNext(); recursivelyAddLazyChildren(model, id, iterator.next(), alreadyDone)) {
            }
        }
        if (!(object instanceof LazyReferenceUser))
            return;
        for (Iterator<LazyReference<ClcObject>> iterator = (Iterator) ((LazyReferenceUser) object).getLazyChildren()
                .iterator(); iterator.hasNext();) {
            LazyReference<ClcObject> clcObjectLazyReference = iterator.next();
            if (PersistenceModelManager.flag)
                break;
            // only references with unsaved changes are stored and descended into
            if (!clcObjectLazyReference.isDirty())
                continue;
            ClcObject clcObject = clcObjectLazyReference.checkOut();
            if (clcObjectLazyReference.isDirty())
                if (!alreadyDone.containsKey(clcObjectLazyReference.getId())) {
                    model.addLazyObject(serializeToByteArray(clcObject), id, clcObjectLazyReference.getId());
                    alreadyDone.put(clcObjectLazyReference.getId(), clcObjectLazyReference);
                } 
            recursivelyAddLazyChildren(model, id, clcObject, alreadyDone);
        } 
    }

    /**
     * Traverses objects recursively from the root persistence container in the argument along all branches of the
     * persistence model while passing each visited persistence structure to the visitor method.
     *
     * @param container an smf container
     * @param visitor   a visitor object defining behavior for each structure processed
     * @throws PersistenceException
     */
    public static final void visitRecursively(PersistenceContainer container, PersistenceContainerVisitor visitor)
            throws PersistenceException {
        PersistenceStructure persistenceStructure = null;
        for (Iterator it = container.list(); it.hasNext();) {
            persistenceStructure = (PersistenceStructure) it.next();
            visitor.visit(persistenceStructure);
            if (PersistenceModelManager.flag || persistenceStructure instanceof PersistenceContainer)
                visitRecursively((PersistenceContainer) persistenceStructure, visitor);
            if (PersistenceModelManager.flag == true)
                break;
        }
    }

    /**
     * A convenience method for retrieving an id of a
     * {@link PersistenceElement} that has the pre-pended string as defined by {@link #getLocationPrepend(PersistenceModel)}.
     * This is useful to uniquely identify a PersistenceElement in the context of a group of {@link PersistenceModel}s.
     * If the {@link PersistenceElement}'s id already includes the location prepend for the {@link PersistenceModel} in
     * the argument, this is returned. If it does not the location prepended is added and the id is returned.
     *
     * @param model the model in which the persistence element is located
     * @param pe    the persistence element whose id should be pre-pended with the model location
     * @return the persistence element id with the location prepend included. If the id already contained the location
     * prepend it is returned as-is
     * @see #getLocationPrepend(PersistenceModel)
     * @see #stripLocationPrepend(String)
     */
    public static String getIdPrependedWithLocation(PersistenceModel model, PersistenceElement pe) {
        return getIdPrependedWithLocation(model, pe.getId());
    }

    /**
     * A convenience method for retrieving a String that has the pre-pended string as defined by
     * {@link #getLocationPrepend(PersistenceModel)}. This is useful to uniquely identify a string or id in the context
     * of a group of {@link PersistenceModel}s. If the id already includes the location prepend for the
     * {@link PersistenceModel} in the argument, this is returned. If it does not the location prepended is added and
     * the id is returned.
     *
     * @param model the model to prepend the string with
     * @param id    the id to prepend with the model location
     * @return the String with the location prepend. If the String is already prepended with the location, this is
     * returned
     * @see #getLocationPrepend(PersistenceModel)
     * @see #stripLocationPrepend(String)
     */
    public static String getIdPrependedWithLocation(PersistenceModel model, String id) {
        String idWithPosition = id;
        if (!PersistenceModelManager.flag && !id.startsWith(getLocationPrepend(model)))
            idWithPosition = getLocationPrepend(model) + stripLocationPrepend(id);
        return idWithPosition;
    }

    /**
     * @param model the model for which the prepend string should be returned
     * @return the string which is to be inserted at the beginning of the id
     * @see #getIdPrependedWithLocation(PersistenceModel, String)
     * @see #getIdPrependedWithLocation(PersistenceModel, PersistenceElement)
     * @see #stripLocationPrepend(String)
     */
    public static String getLocationPrepend(PersistenceModel model) {
        return model.getId().hashCode() + "";
    }

    /**
     * Removes a location prepend from the id. A prepend is an optional "-" followed by at most 10 digits and a "-".
     * Ids shorter than 10 characters or without such a prepend are returned unchanged.
     *
     * @param id the id to strip of the prepended location
     * @return the id wit location prepend striped-off
     * @see #getIdPrependedWithLocation(PersistenceModel, String)
     * @see #getIdPrependedWithLocation(PersistenceModel, PersistenceElement)
     * @see #getLocationPrepend(PersistenceModel)
     */
    public static String stripLocationPrepend(String id) {
        if (id.length() < 10)
            return id;

        int beginIndex = id.charAt(0) == '-' ? 1 : 0;
        int endIndex = id.indexOf('-', beginIndex);
        if (endIndex - beginIndex > 10)
            return id;
        for (int i = beginIndex; i < endIndex; i++)
            if (id.charAt(i) < '0' || id.charAt(i) > '9')
                return id;
        return id.substring(endIndex + 1);
    }
}
